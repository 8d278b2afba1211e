// Stand-in for Firebase's Cloud Firestore client, which no registry we reach serves: an in-memory
// document store shared by the whole app, with only the members the app calls.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    // collection name -> document id -> fields
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<EventListener<QuerySnapshot>>> listeners = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    // accepted; the in-memory store keeps every write until the process ends
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    ListenerRegistration addSnapshotListener(final String collectionPath, final EventListener<QuerySnapshot> listener) {
        if (!listeners.containsKey(collectionPath)) {
            listeners.put(collectionPath, new ArrayList<EventListener<QuerySnapshot>>());
        }
        listeners.get(collectionPath).add(listener);
        postEvent(collectionPath, listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                listeners.get(collectionPath).remove(listener);
            }
        };
    }

    // tells every listener of the collection after a write
    void changed(String collectionPath) {
        if (listeners.containsKey(collectionPath)) {
            for (EventListener<QuerySnapshot> listener : listeners.get(collectionPath)) {
                postEvent(collectionPath, listener);
            }
        }
    }

    // events reach the listeners on the main thread, as Firestore delivers them
    private void postEvent(final String collectionPath, final EventListener<QuerySnapshot> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // a removed listener hears of nothing more
                if (listeners.get(collectionPath).contains(listener)) {
                    listener.onEvent(collection(collectionPath).run(), null);
                }
            }
        });
    }
}
