/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseReference (not
 * served here): a path in FirebaseDatabase's local tree (see FirebaseDatabase for the setting and
 * the threads). Only get() and setValue(Object), as util/GesicaMobileLogger calls them.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The value at this path now. */
    public Task<DataSnapshot> get() {
        try {
            return Tasks.forResult(new DataSnapshot(database.read(path)));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** Replaces the value at this path (null removes it); the Task completes once the file is saved. */
    public Task<Void> setValue(Object value) {
        try {
            database.write(path, value);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        return Tasks.call(database.executor, () -> {
            database.save();
            return null;
        });
    }
}
