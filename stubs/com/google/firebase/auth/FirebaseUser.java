// Stand-in for Firebase Authentication's user (see FirebaseAuth): named by its email's local part,
// with no photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
