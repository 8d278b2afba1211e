// Stand-in for Firestore's FieldValue (see FirebaseFirestore): DocumentReference stores the time
// of the write in place of a server timestamp.
package com.google.firebase.firestore;

public class FieldValue {
    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
