/*
 * Shared helpers for Robolectric tests that drive the real screens. signIn fills and submits the
 * sign-in form, then builds MainActivity from the intent LoginActivity started. It keeps that
 * activity's controller in mainController so a test can cycle its lifecycle. seed writes task
 * documents with the field names the app reads, and stored reads one user's collection back as
 * plain maps. shown finds a fragment by class, and shownTitles lays the list out to read its row
 * titles.
 */
package com.example.deokar.getsetgoapp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.deokar.getsetgoapp.activity.LoginActivity;
import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

// Starts the app as a user does; each test signs in as its own user, so each has its own collection.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Advances fake time by half a second and runs the main-looper work that falls due, letting
     * Auth and Firestore callbacks and fragment transactions finish. Every wait in these helpers
     * uses this one fixed span.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // the task list signIn opened, to take it through its lifecycle
    public static ActivityController<MainActivity> mainController;

    // signs in on the launcher screen and opens the task list it starts
    public static MainActivity signIn(String email) {
        // setup runs create, start and resume, so onCreate's session check runs before the form is
        // filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText("secret");
        // The click only starts an asynchronous sign-in. idle lets its completion listener run,
        // store the session and start MainActivity.
        login.findViewById(R.id.login_btn).performClick();
        idle();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back and MainActivity is built from it by hand. If nothing was started, this intent is
        // null.
        Intent next = shadowOf(login).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return mainController.get();
    }

    // writes a task document as the forms do, with a timestamp that orders it
    public static void seed(String email, String id, String title, String date, String time, String priority,
                            boolean status, long timestamp) {
        Map<String, Object> task = new HashMap<>();
        task.put("task_id", id);
        // Stored as a Date, the value the timestamp sort orders by.
        task.put("task_timestamp", new Date(timestamp));
        task.put("task_title", title);
        task.put("task_date", date);
        task.put("task_description", title + " notes");
        task.put("task_priority", priority);
        task.put("task_time", time);
        task.put("task_status", status);
        // An empty JSON array, so the seeded task has no sub-tasks.
        task.put("task_sub_task_array", "[]");
        FirebaseFirestore.getInstance().collection(email).document(id).set(task);
    }

    public static List<Map<String, Object>> stored(String email) {
        List<Map<String, Object>> documents = new ArrayList<>();
        // getResult is read without waiting on the task, and the Task API throws if the get has
        // not completed by then.
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection(email).get().getResult()) {
            documents.add(document.getData());
        }
        return documents;
    }

    /**
     * Returns the first fragment of the given class that the activity's fragment manager holds, or
     * null when there is none.
     */
    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    // the titles the list shows, top to bottom
    public static List<String> shownTitles(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.task_list_recycler_view);
        // Nothing lays the list out in a test, so it is measured and laid out by hand. The tall
        // fixed height lets every seeded row be bound as a child; rows beyond 4000 px would be
        // missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        // Children come in layout order, which gives the titles top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.task_title_tv)).getText().toString());
        }
        return titles;
    }
}
