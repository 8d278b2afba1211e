/*
 * Tests reminders end to end: AlarmManagerHelper.setAlarm schedules an alarm on Robolectric's
 * shadow AlarmManager, and fire() hands that alarm's saved broadcast Intent straight to a new
 * AlarmReceiver and takes the newest Notification it posts. open() then builds a fresh
 * MainActivity from the notification's content Intent, and openedTitle() reads the title field of
 * the edit screen it shows, so each check ties a reminder back to its task. The alarm helpers come
 * from TaskFormTest.
 */
package com.example.deokar.getsetgoapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.example.deokar.getsetgoapp.activity.LoginActivity;
import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.broadcastReceiver.AlarmReceiver;
import com.example.deokar.getsetgoapp.fragment.TaskListFragment;
import com.example.deokar.getsetgoapp.fragment.UpdateTaskFragment;
import com.example.deokar.getsetgoapp.helper.AlarmManagerHelper;
import com.example.deokar.getsetgoapp.model.TaskData;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppTestBase {

    /**
     * Every notification the shadow NotificationManager has recorded for this context; fire() and
     * the second test read it after each alarm.
     */
    static List<Notification> posted(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // fires the next scheduled alarm and gives the notification it posts
    static Notification fire(MainActivity main) {
        // getNextScheduledAlarm also removes the alarm from the shadow's list, unlike
        // peekNextScheduledAlarm, so each fire() consumes one alarm and a second call needs a new
        // setAlarm first.
        ShadowAlarmManager.ScheduledAlarm alarm = TaskFormTest.alarms(main).getNextScheduledAlarm();
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the alarm's own Intent instead of through a
        // broadcast, so only onReceive's handling is exercised.
        new AlarmReceiver().onReceive(main, broadcast);
        List<Notification> posted = posted(main);
        // The last entry is taken as the notification just posted; with nothing posted, get(-1)
        // throws IndexOutOfBoundsException.
        return posted.get(posted.size() - 1);
    }

    // taps the notification: the app opens with the intent it carries
    static MainActivity open(Notification notification) {
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        return opened;
    }

    static String openedTitle(Notification notification) {
        MainActivity opened = open(notification);
        EditText title = shown(opened, UpdateTaskFragment.class).getView().findViewById(R.id.input_task_title);
        return title.getText().toString();
    }

    @Test
    public void reminderPostsTheTaskAndTappingItOpensTheEditScreen() throws Exception {
        MainActivity main = signIn("remind@example.com");
        TaskData task = new TaskData("r1", "Dentist", "05-01-2031", "Bring the card", "High", "02:05 PM", false, "[]");
        new AlarmManagerHelper(main).setAlarm(task);
        // "05-01-2031" is day-month-year, so the alarm must trigger on 5 January 2031 at 14:05
        // local time, the task's own date and time.
        assertEquals(TaskFormTest.millis("05-01-2031 02:05 PM"),
                TaskFormTest.alarms(main).peekNextScheduledAlarm().triggerAtTime);

        Notification notification = fire(main);
        assertEquals("Dentist", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bring the card", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Dentist", openedTitle(notification));
    }

    @Test
    public void eachTaskKeepsOneAlarmAndEachReminderOpensItsOwnTask() throws Exception {
        MainActivity main = signIn("two@example.com");
        TaskData late = new TaskData("x", "Late", "05-01-2031", "", "", "09:00 AM", false, "[]");
        // Both tasks share id "x": the second setAlarm must replace the first rather than add to
        // it, leaving one alarm at 09:00, the later task's time.
        new AlarmManagerHelper(main).setAlarm(new TaskData("x", "Early", "05-01-2031", "", "", "08:00 AM", false, "[]"));
        new AlarmManagerHelper(main).setAlarm(late);
        assertEquals(1, TaskFormTest.alarms(main).getScheduledAlarms().size());
        assertEquals(TaskFormTest.millis("05-01-2031 09:00 AM"), TaskFormTest.alarms(main).peekNextScheduledAlarm().triggerAtTime);
        Notification first = fire(main);
        // A task with its own id "y", scheduled only after the first alarm was consumed, so the
        // next fire() takes this one.
        new AlarmManagerHelper(main).setAlarm(new TaskData("y", "Other", "06-01-2031", "", "", "09:00 AM", false, "[]"));
        Notification second = fire(main);
        assertEquals(2, posted(main).size());

        // Tapped only after both notifications exist, so a reminder that opened the other's task
        // would fail here.
        assertEquals("Late", openedTitle(first));
        assertEquals("Other", openedTitle(second));
    }

    @Test
    public void afterTheReminderEditScreenClosesTheListToolbarOffersLogout() throws Exception {
        MainActivity main = signIn("back@example.com");
        new AlarmManagerHelper(main).setAlarm(new TaskData("b1", "Call", "05-01-2031", "", "", "10:00 AM", false, "[]"));
        MainActivity opened = open(fire(main));
        // Updating from the edit screen returns to the task list, whose toolbar is checked next.
        shadowOf(opened).clickMenuItem(R.id.action_update);
        idle();

        Toolbar toolbar = shown(opened, TaskListFragment.class).getView().findViewById(R.id.toolbar);
        assertEquals(opened.getString(R.string.app_name), toolbar.getTitle().toString());
        // Invokes the toolbar's logout item as a tap would; logout must sign out of Firebase,
        // clear the stored session email and start LoginActivity.
        toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(new UserSessionManager(opened).getUserEmailId());
        assertEquals(LoginActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }
}
