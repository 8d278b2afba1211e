/*
 * Tests the task list screen: it shows only the signed-in user's tasks, newest first, reloads as
 * documents are written and stops once the activity is destroyed. It also hides and shows the add
 * button with scrolling, filters by search and asks before the app closes. Tasks are written with
 * seed, whose last argument sets their order, and titles are read with shownTitles.
 */
package com.example.deokar.getsetgoapp;

import android.app.Dialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.fragment.TaskListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskListTest extends AppTestBase {

    @Test
    public void listShowsTheUsersTasksNewestFirstAndFollowsChanges() {
        MainActivity main = signIn("list@example.com");
        // Before any task exists the empty-state view is visible; it must be gone once tasks
        // arrive.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_task_list_state).getVisibility());

        // Seeded after sign-in, so these show only if the list follows writes; 2000 lists before
        // 1000, and the other user's collection never appears.
        seed("list@example.com", "a", "Older", "01-01-2030", "09:00 AM", "Low", false, 1000);
        idle();
        seed("list@example.com", "b", "Newer", "02-01-2030", "10:00 AM", "High", false, 2000);
        seed("other@example.com", "c", "Not mine", "02-01-2030", "10:00 AM", "High", false, 3000);
        idle();
        assertEquals(Arrays.asList("Newer", "Older"), shownTitles(main));
        assertEquals(View.GONE, main.findViewById(R.id.empty_task_list_state).getVisibility());
    }

    @Test
    public void twoWritesTogetherListEachTaskOnce() {
        MainActivity main = signIn("together@example.com");
        seed("together@example.com", "a", "First", "01-01-2030", "09:00 AM", "Low", false, 1);
        // Two writes with no idle between them must still list each task once, not twice.
        seed("together@example.com", "b", "Second", "01-01-2030", "09:00 AM", "Low", false, 2);
        idle();
        assertEquals(Arrays.asList("Second", "First"), shownTitles(main));
    }

    @Test
    public void aClosedListNoLongerReloads() {
        MainActivity main = signIn("closed@example.com");
        RecyclerView list = main.findViewById(R.id.task_list_recycler_view);
        // The list is captured before the activity is destroyed; a write afterwards must not reach
        // its adapter.
        mainController.pause().stop().destroy();
        seed("closed@example.com", "a", "Later", "01-01-2030", "09:00 AM", "Low", false, 1);
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void addButtonHidesScrollingDownAndShowsScrollingUp() {
        // Thirty rows give the list content to scroll through.
        for (int i = 0; i < 30; i++) {
            seed("scroll@example.com", "t" + i, "Task " + i, "01-01-2030", "09:00 AM", "Low", false, i);
        }
        MainActivity main = signIn("scroll@example.com");
        RecyclerView list = main.findViewById(R.id.task_list_recycler_view);
        FloatingActionButton add = main.findViewById(R.id.add_task_fab_button);
        // Measured and laid out by hand at 480 by 400 pixels, so scrollBy has a laid-out list to
        // move.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);

        list.scrollBy(0, 300);
        idle();
        // Scrolling down 300 pixels shrinks the add button to scale 0; scrolling back up 100
        // restores scale 1, each within 0.01.
        assertEquals(0f, add.getScaleX(), 0.01f);
        list.scrollBy(0, -100);
        idle();
        assertEquals(1f, add.getScaleX(), 0.01f);
    }

    @Test
    public void searchListsTitlesAtOrAfterTheQueryAndClosingReloads() {
        seed("search@example.com", "a", "Apple", "01-01-2030", "09:00 AM", "Low", false, 1);
        seed("search@example.com", "b", "Call mom", "01-01-2030", "09:00 AM", "Low", false, 2);
        seed("search@example.com", "c", "buy milk", "01-01-2030", "09:00 AM", "Low", false, 3);
        MainActivity main = signIn("search@example.com");
        main.findViewById(R.id.search_visibility_btn).performClick();
        SearchView search = main.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());

        // Search keeps titles that compare at or after "Bz" by character code, in ascending order:
        // "Apple" drops out ('A' before 'B'), "Call mom" stays ('C' after 'B'), and "buy milk"
        // stays because lowercase letters sort after all capitals, so it lists after "Call mom".
        search.setQuery("Bz", true);
        idle();
        assertEquals(Arrays.asList("Call mom", "buy milk"), shownTitles(main));

        search.setQuery("", false);
        // Clearing the query and collapsing the search view reloads the full list, newest first
        // again.
        search.setIconified(true);
        idle();
        assertEquals(Arrays.asList("buy milk", "Call mom", "Apple"), shownTitles(main));
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        MainActivity main = signIn("back@example.com");
        // Back is sent as a key-down to the list fragment's view; confirming the prompt must
        // finish the activity.
        shown(main, TaskListFragment.class).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to close this app?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
