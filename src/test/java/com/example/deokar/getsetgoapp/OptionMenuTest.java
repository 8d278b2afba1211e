/*
 * Drives the task list's option sheet and action bar menu as a user would. Each test seeds tasks
 * under its own email, signs in, clicks a view in the sheet or a menu item, and idles. It then
 * checks the shown rows, the stored documents, the session preferences or the started intent.
 * openMenu clicks option_menu and treats the latest dialog Robolectric recorded as the sheet.
 */
package com.example.deokar.getsetgoapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.deokar.getsetgoapp.activity.LoginActivity;
import com.example.deokar.getsetgoapp.activity.MainActivity;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptionMenuTest extends AppTestBase {

    static Dialog openMenu(MainActivity main) {
        main.findViewById(R.id.option_menu).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sortChoiceReordersIsStoredAndHighlightedNextTime() {
        // With the priority sort, the expected order Medium, Low, High is the priority text in
        // reverse alphabetical order.
        seed("sort@example.com", "1", "High one", "01-01-2030", "09:00 AM", "High", false, 3);
        seed("sort@example.com", "2", "Low one", "01-01-2030", "09:00 AM", "Low", false, 2);
        seed("sort@example.com", "3", "Medium one", "01-01-2030", "09:00 AM", "Medium", false, 1);
        MainActivity main = signIn("sort@example.com");
        Dialog sheet = openMenu(main);
        // The sheet shows sort, the part of the email before the @, as the user name, and must
        // have some drawable in the profile image.
        assertEquals("sort", ((TextView) sheet.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("sort@example.com", ((TextView) sheet.findViewById(R.id.user_email_text_view)).getText().toString());
        assertNotNull(((ImageView) sheet.findViewById(R.id.profile_image_view)).getDrawable());

        sheet.findViewById(R.id.sort_by_priority_tv).performClick();
        idle();
        assertEquals(Arrays.asList("Medium one", "Low one", "High one"), shownTitles(main));
        // The raw id stored after choosing the priority sort, read back through a fresh manager to
        // prove it was persisted.
        assertEquals(222, new UserSessionManager(main).getSelectedSortOption());

        // Reopening builds the sheet again from the stored choice. The chosen row must get
        // colorPrimaryDark and the others white.
        sheet = openMenu(main);
        int highlight = main.getResources().getColor(R.color.colorPrimaryDark);
        assertEquals(highlight, ((ColorDrawable) sheet.findViewById(R.id.sort_by_priority_tv).getBackground()).getColor());
        assertEquals(main.getResources().getColor(R.color.white),
                ((ColorDrawable) sheet.findViewById(R.id.sort_by_date_tv).getBackground()).getColor());
    }

    @Test
    public void completedSwitchShowsTheListItsLabelNames() {
        seed("switch@example.com", "1", "Done one", "01-01-2030", "09:00 AM", "Low", true, 2);
        seed("switch@example.com", "2", "Open one", "01-01-2030", "09:00 AM", "Low", false, 1);
        MainActivity main = signIn("switch@example.com");
        Switch completed = openMenu(main).findViewById(R.id.completed_tasks_tv);
        // The switch is put in the pressed state a touch would give it before it is clicked.
        completed.setPressed(true);

        // Each click flips the switch. The first shows only tasks with status true, the second
        // only those with status false, and each time the label names the list shown.
        completed.performClick();
        idle();
        assertEquals("Completed Tasks", completed.getText().toString());
        assertEquals(Arrays.asList("Done one"), shownTitles(main));

        completed.performClick();
        idle();
        assertEquals("Not Completed Tasks", completed.getText().toString());
        assertEquals(Arrays.asList("Open one"), shownTitles(main));
    }

    @Test
    public void deleteAllDeletesEveryTaskOfTheUser() {
        // A task under another email must survive, showing that delete-all touches only the
        // signed-in user's collection.
        seed("wipe@example.com", "1", "One", "01-01-2030", "09:00 AM", "Low", false, 1);
        seed("wipe@example.com", "2", "Two", "01-01-2030", "09:00 AM", "Low", false, 2);
        seed("keep@example.com", "3", "Kept", "01-01-2030", "09:00 AM", "Low", false, 3);
        MainActivity main = signIn("wipe@example.com");
        openMenu(main).findViewById(R.id.delete_all_layout).performClick();
        idle();
        assertTrue(stored("wipe@example.com").isEmpty());
        assertEquals(1, stored("keep@example.com").size());
        // The list must also empty on screen, not only in storage.
        assertTrue(shownTitles(main).isEmpty());
    }

    @Test
    public void brandOpensTheBrowsableLink() {
        // No tasks are seeded; the brand row needs only a signed-in list.
        MainActivity main = signIn("brand@example.com");
        openMenu(main).findViewById(R.id.brand_layout).performClick();
        // The row must start a view intent with the browsable category, so a browser can open the
        // link.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://brand.example", link.getDataString());
        assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void logoutSignsOutClearsTheSessionAndOpensSignIn() {
        MainActivity main = signIn("out@example.com");
        // Logout is an action bar item, reached through the options menu rather than the sheet.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        idle();
        // Three effects are checked: Firebase Auth has no current user, the session email is gone,
        // and the sign-in screen is started while the list finishes.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(new UserSessionManager(main).getUserEmailId());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterTheAppComesBackLogoutOpensSignInOnce() {
        MainActivity main = signIn("return@example.com");
        // A full trip to the background and back comes before logout. The second read of the next
        // started activity being null shows that exactly one sign-in screen was started.
        mainController.pause().stop().restart().start().resume();
        shadowOf(main).clickMenuItem(R.id.action_logout);
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
