/*
 * Checks where the app opens: with no stored session LoginActivity stays on its form, and once
 * signIn has stored one, a newly launched LoginActivity forwards to MainActivity and finishes
 * itself.
 */
package com.example.deokar.getsetgoapp;

import com.example.deokar.getsetgoapp.activity.LoginActivity;
import com.example.deokar.getsetgoapp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void freshInstallShowsSignInAndStoredSessionOpensList() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.login_btn));
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        // Seeded before sign-in, so the list already holds "Buy milk" when it first shows.
        seed("start@example.com", "t1", "Buy milk", "01-01-2030", "09:00 AM", "High", false, 1);
        MainActivity main = signIn("start@example.com");
        assertEquals(Arrays.asList("Buy milk"), shownTitles(main));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Finishing keeps the sign-in screen off the back stack behind the list.
        assertTrue(again.isFinishing());
    }
}
