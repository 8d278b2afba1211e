// Stand-in for Firestore's settings (see FirebaseFirestore): the in-memory store needs none.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    public static class Builder {
        public Builder setPersistenceEnabled(boolean persistenceEnabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
