// Stand-in for the Firebase Realtime Database (a server no registry serves): the values at one
// place of its in-memory tree, as they were when read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in key order; none for a leaf or a missing value. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /**
     * Unlike Firebase, a slash-separated path is not walked here.
     */
    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    /** A leaf value, a Map of the children, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }
}
