/*
 * Tests that the sign-in form refuses empty fields, that a good sign-in through signIn stores the
 * session, and UserSessionManager's defaults and logout. The session is read back through new
 * UserSessionManager instances on the same context.
 */
package com.example.deokar.getsetgoapp;

import android.widget.EditText;

import com.example.deokar.getsetgoapp.activity.LoginActivity;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    @Test
    public void emptyEmailOrPasswordIsRefusedOnTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.input_email);
        EditText password = login.findViewById(R.id.input_password);

        // First attempt: password only, so the email field must carry an error.
        password.setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertNotNull(email.getError());

        // Second attempt: email filled but password emptied, so the error must now sit on the
        // password field.
        email.setText("refused@example.com");
        password.setText("");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertNotNull(password.getError());
        // Neither refused attempt may open another screen or store a session email.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new UserSessionManager(login).getUserEmailId());
    }

    @Test
    public void goodInputSignsInStoresTheSessionAndOpensTheList() {
        signIn("ann@example.com");
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        assertEquals("ann@example.com", session.getUserEmailId());
        assertEquals("ann", session.getUserName());
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void sessionStartsWithTimestampSortAndNoFilterAndLogoutClearsIt() {
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        // A fresh session sorts by option 0 and does not filter to completed tasks.
        assertEquals(0, session.getSelectedSortOption());
        assertEquals(false, session.getIsCompletedList());

        session.createUserLoginSession("bo", "bo@example.com", null);
        // 222 is just a non-default sort value; after logout the option must read 0 again, along
        // with a null email.
        session.setSelectedSortOption(222);
        session.logoutUser();
        assertNull(session.getUserEmailId());
        assertEquals(0, session.getSelectedSortOption());
    }
}
