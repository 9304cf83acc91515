// Stand-in for the Firebase Realtime Database (a server no registry serves): one in-memory tree for
// the process, with only the members that the app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Children in key order; a child is either a nested TreeMap or a leaf value. */
    final TreeMap<String, Object> root = new TreeMap<>();
    /** Each listener with the place it watches, in the order they were added. */
    final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /**
     * Delivers the value now at ref to the listener on the main thread, after the caller returns,
     * unless the listener is removed by then.
     */
    void deliver(DatabaseReference ref, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(copy(ref.read()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.containsKey(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    /** Nested maps are copied so that a snapshot keeps the values of its moment. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            copy.put(e.getKey(), copy(e.getValue()));
        }
        return copy;
    }
}
