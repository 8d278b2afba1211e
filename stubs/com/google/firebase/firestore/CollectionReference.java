// Stand-in for Firestore's collection reference (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new ArrayList<Object[]>(), null, Direction.ASCENDING);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    // an event now, and one after each write to this collection until the registration is removed
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.addSnapshotListener(collectionPath, listener);
    }
}
