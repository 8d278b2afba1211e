// Stand-in for Firestore's document reference (see FirebaseFirestore): writes apply at once, and
// their Tasks complete on a later turn of the main thread, as the server's acknowledgement does.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String documentId;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String documentId) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.documentId = documentId;
    }

    // replaces the whole document
    public Task<Void> set(Map<String, Object> data) {
        Map<String, Object> document = new HashMap<>();
        for (Map.Entry<String, Object> field : data.entrySet()) {
            document.put(field.getKey(), stored(field.getValue()));
        }
        firestore.documents(collectionPath).put(documentId, document);
        firestore.changed(collectionPath);
        return acknowledged();
    }

    public Task<Void> update(String field, Object value) {
        Map<String, Object> document = firestore.documents(collectionPath).get(documentId);
        if (document == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + documentId));
        }
        // The field is taken as one literal key; Firestore reads dots as a nested path.
        document.put(field, stored(value));
        firestore.changed(collectionPath);
        return acknowledged();
    }

    public Task<Void> delete() {
        firestore.documents(collectionPath).remove(documentId);
        firestore.changed(collectionPath);
        return acknowledged();
    }

    private static Task<Void> acknowledged() {
        final TaskCompletionSource<Void> acknowledgement = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                acknowledgement.setResult(null);
            }
        });
        return acknowledgement.getTask();
    }

    // a server timestamp is the time of the write
    private static Object stored(Object value) {
        // Every FieldValue becomes a Date here; in Firestore only serverTimestamp does, and delete
        // removes the field.
        return value instanceof FieldValue ? new Date() : value;
    }
}
