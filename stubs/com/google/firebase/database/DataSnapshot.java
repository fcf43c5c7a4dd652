/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.DataSnapshot (not served
 * here): the value read at a path of FirebaseDatabase's local tree. A node is a Map of its children;
 * leaves are String, Long, Double or Boolean.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }
}
