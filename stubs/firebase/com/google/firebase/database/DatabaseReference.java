package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONObject;

/** Stand-in for a realtime database location and its query (stubs/); the tree never changes. */
public class DatabaseReference extends DataSnapshot {

    private String orderBy;
    private String value;

    DatabaseReference(String key, Object value) {
        super(key, value);
    }

    public DatabaseReference orderByChild(String path) {
        orderBy = path;
        return this;
    }

    public DatabaseReference equalTo(String value) {
        this.value = value;
        return this;
    }

    /** Hands the listener, at once, the children whose child orderBy equals value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        LinkedHashMap<String, Object> matches = new LinkedHashMap<>();
        for (DataSnapshot child : getChildren()) {
            if (Objects.equals(value, child.child(orderBy).getValue())) {
                matches.put(child.getKey(), child.getValue());
            }
        }
        listener.onDataChange(new DataSnapshot(getKey(), new JSONObject(matches)));
    }
}
