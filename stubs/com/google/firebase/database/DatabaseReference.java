// Stand-in for the Firebase Realtime Database (a server no registry serves): a place in the
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /** A / in key walks down a path; . # $ [ ] are refused, as the real database refuses them. */
    public DatabaseReference child(String key) {
        // Throws IllegalArgumentException here, where the real SDK throws DatabaseException for
        // these characters.
        if (key.matches("(?s).*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + key);
        }
        List<String> childPath = new ArrayList<>(path);
        for (String part : key.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(db, childPath);
    }

    /** Writes value here (null removes it and the parents it leaves empty) and tells the listeners. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        if (path.isEmpty()) {
            db.root.clear();
            if (value instanceof Map) {
                db.root.putAll((Map<String, Object>) FirebaseDatabase.copy(value));
            }
        } else {
            write(db.root, 0, FirebaseDatabase.copy(value));
        }
        // Every listener on this place, an ancestor or a descendant is told on each write, even
        // when the value did not change; the real SDK raises onDataChange only on a change.
        for (Map.Entry<ValueEventListener, DatabaseReference> e : db.listeners.entrySet()) {
            List<String> other = e.getValue().path;
            if (startsWith(path, other) || startsWith(other, path)) {
                db.deliver(e.getValue(), e.getKey());
            }
        }
        // The Task is already complete, unlike the real SDK, whose Task completes once the server
        // accepts the write.
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.put(listener, this);
        db.deliver(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    private void write(TreeMap<String, Object> node, int depth, Object value) {
        String key = path.get(depth);
        if (depth == path.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object next = node.get(key);
        if (!(next instanceof TreeMap)) {
            if (value == null) {
                return;
            }
            next = new TreeMap<String, Object>();
            node.put(key, next);
        }
        write((TreeMap<String, Object>) next, depth + 1, value);
        if (((TreeMap<String, Object>) next).isEmpty()) {
            node.remove(key);
        }
    }

    /** The value at this place, or null. */
    Object read() {
        Object node = db.root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static boolean startsWith(List<String> a, List<String> prefix) {
        return a.size() >= prefix.size() && a.subList(0, prefix.size()).equals(prefix);
    }
}
