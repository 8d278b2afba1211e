// Stand-in for one document of a Firestore query result (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    /**
     * Takes the name as one key; Firestore reads dots as nested paths.
     */
    public Object get(String field) {
        return data.get(field);
    }

    public Map<String, Object> getData() {
        return data;
    }

    public DocumentReference getReference() {
        return reference;
    }
}
