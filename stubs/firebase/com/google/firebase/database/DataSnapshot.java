/*
 * Node values come back as JSONObject, where Firebase's getValue gives a Map.
 */
package com.google.firebase.database;

import java.util.ArrayList;

import org.json.JSONObject;

/** Stand-in for the realtime database's snapshot (stubs/): a key and its JSON value. */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            ((JSONObject) value).keys().forEachRemaining(name -> children.add(child(name)));
        }
        return children;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(path, value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    public Object getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
