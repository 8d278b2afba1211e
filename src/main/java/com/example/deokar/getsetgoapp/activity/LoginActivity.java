/*
 * Decides at launch whether to show the sign-in form. With a stored session it goes straight to
 * MainActivity; otherwise it inflates the form and wires the button to signIn. signIn checks both
 * fields and asks Firebase Auth to sign in with email and password. On success it stores the
 * user's name, email and photo URL through UserSessionManager, then opens the task list; on
 * failure it shows a toast. openMainActivity finishes this screen as it starts the list.
 */
package com.example.deokar.getsetgoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.config.ThemeAndStyle;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Sign-in screen, and the app's start: with a stored session it opens the task list directly.
 */
public class LoginActivity extends AppCompatActivity {
    EditText emailEditText, passwordEditText;
    Button loginButton;
    FirebaseAuth mFirebaseAuth;
    UserSessionManager userSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSessionManager = new UserSessionManager(this);
        // The session check runs before setContentView, so a signed-in user never sees the form.
        // The early return leaves the fields and mFirebaseAuth unset, and nothing reaches them
        // because no click listener was attached.
        if (userSessionManager.isUserLoggedIn()) {
            openMainActivity();
            return;
        }
        setContentView(R.layout.activity_login);
        mFirebaseAuth = FirebaseAuth.getInstance();

        emailEditText = findViewById(R.id.input_email);
        passwordEditText = findViewById(R.id.input_password);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void signIn() {
        // The email is trimmed, but the password is passed exactly as typed, spaces included.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // Each empty field stops the sign-in and puts an error on that field. Email is checked
        // first, so when both are empty only the email field is marked.
        if (email.isEmpty()) {
            emailEditText.setError("Enter your email");
            return;
        }
        if (password.isEmpty()) {
            passwordEditText.setError("Enter your password");
            return;
        }

        mFirebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            // A user without a photo stores null instead of a URL. The stored
                            // email is what isUserLoggedIn checks on the next launch and what
                            // names the user's task collection.
                            userSessionManager.createUserLoginSession(user.getDisplayName(), user.getEmail(),
                                    user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
                            openMainActivity();
                        } else {
                            ThemeAndStyle.customToast(LoginActivity.this, "Sign in failed.");
                        }
                    }
                });
    }

    /**
     * finish removes the sign-in screen from the back stack, so Back from the task list leaves the
     * app instead of returning here.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
