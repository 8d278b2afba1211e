// Stand-in for Firebase Authentication, which no registry we reach serves; a sign-in service is
// not rebuilt. It keeps no user list: a sign-in with a non-empty email and password succeeds as
// that email. Listeners are told on each sign-in and each sign-out.
package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        final FirebaseUser user = new FirebaseUser(email);
        currentUser = user;
        notifyListeners();
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
