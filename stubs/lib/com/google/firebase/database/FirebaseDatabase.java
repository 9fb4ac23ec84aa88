// Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process, with value listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static JsonObject root = new JsonObject();
    private static final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        JsonElement delivered;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /** For tests: empties the tree and drops every listener. */
    public static void reset() {
        synchronized (LOCK) {
            root = new JsonObject();
            registrations.clear();
        }
    }

    static void write(List<String> path, Object value) {
        // Gson turns every non-transient field, private ones included, into a key, where the
        // Firebase client maps public fields and getters and honours its @Exclude and
        // @PropertyName annotations, so the stored keys can differ.
        JsonElement tree = value == null ? null : GSON.toJsonTree(value);
        synchronized (LOCK) {
            if (path.isEmpty()) {
                root = tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
            } else if (tree == null || tree.isJsonNull()) {
                remove(root, path, 0);
            } else {
                JsonObject node = root;
                for (String key : path.subList(0, path.size() - 1)) {
                    JsonElement next = node.get(key);
                    if (next == null || !next.isJsonObject()) {
                        next = new JsonObject();
                        node.add(key, next);
                    }
                    node = next.getAsJsonObject();
                }
                node.add(path.get(path.size() - 1), tree);
            }
            // A write touches the listeners at its path, above it and below it.
            for (Registration registration : registrations) {
                if (startsWith(path, registration.path) || startsWith(registration.path, path)) {
                    deliver(registration, false);
                }
            }
        }
    }

    // Removes the node and any parents it leaves empty, as the database keeps no empty nodes.
    private static void remove(JsonObject node, List<String> path, int index) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            node.remove(key);
            return;
        }
        JsonElement next = node.get(key);
        if (next != null && next.isJsonObject()) {
            remove(next.getAsJsonObject(), path, index + 1);
            if (next.getAsJsonObject().size() == 0) node.remove(key);
        }
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static void listen(List<String> path, ValueEventListener listener) {
        synchronized (LOCK) {
            Registration registration = new Registration(path, listener);
            registrations.add(registration);
            deliver(registration, true);
        }
    }

    static void unlisten(List<String> path, ValueEventListener listener) {
        synchronized (LOCK) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).path.equals(path) && registrations.get(i).listener == listener) {
                    registrations.remove(i);
                }
            }
        }
    }

    // Posts the node's current value to the listener if it is the first call or the value changed.
    private static void deliver(final Registration registration, boolean first) {
        JsonElement node = root;
        for (String key : registration.path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        final JsonElement value = node == null || (node.isJsonObject() && node.getAsJsonObject().size() == 0)
                ? null : node.deepCopy();
        if (!first && Objects.equals(value, registration.delivered)) {
            return;
        }
        registration.delivered = value;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (!registrations.contains(registration)) return;
                }
                registration.listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}
