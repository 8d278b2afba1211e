// Stand-in for Firestore's settings (see FirebaseFirestore): the store keeps them and needs none.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    public static class Builder {
        private boolean persistenceEnabled = true;

        public Builder setPersistenceEnabled(boolean persistenceEnabled) {
            this.persistenceEnabled = persistenceEnabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(persistenceEnabled);
        }
    }
}
