// Stand-in for the Firebase Realtime Database's DataSnapshot: a copy of one node of the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Maps, lists, strings, numbers (as Double) and booleans, or null when the node is empty. */
    public Object getValue() {
        // Whole numbers come back as Double here, while Firebase gives Long for them.
        return value == null ? null : GSON.fromJson(value, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(value, valueType);
    }
}
