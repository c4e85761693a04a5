package com.jaldanix.rider.app.util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads several references once each and completes one Task when all of them have answered. The
 * result maps each added reference (the same instance) to its snapshot. The first cancelled read
 * fails the Task.
 */
public class ListenerManager {
    private List<DatabaseReference> references = new ArrayList<>();
    private List<ValueEventListener> listeners = new ArrayList<>();
    private Map<DatabaseReference, DataSnapshot> snapshots = new LinkedHashMap<>();
    private TaskCompletionSource<Map<DatabaseReference, DataSnapshot>> taskSource = new TaskCompletionSource<>();
    private boolean started;
    /**
     * Counts down once per answered reference. It is not synchronized, so it relies on the SDK
     * delivering every callback on the main thread.
     */
    private int pending;

    public void addReference(DatabaseReference reference) {
        references.add(reference);
    }

    /**
     * Starts the reads on the first call; later calls return the same Task without reading again.
     * References added after the first call are not read.
     */
    public Task<Map<DatabaseReference, DataSnapshot>> fetchSnapshots() {
        if (!started) {
            started = true;
            pending = references.size();
            if (pending == 0) {
                // With no references, the Task completes at once with an empty map.
                taskSource.trySetResult(snapshots);
            }
            for (final DatabaseReference reference : references) {
                ValueEventListener listener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The same reference instance added twice counts down twice but keeps one
                        // entry.
                        snapshots.put(reference, dataSnapshot);
                        pending--;
                        if (pending == 0) {
                            taskSource.trySetResult(snapshots);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // The try variants ignore anything after the first outcome, so a late
                        // answer or a second error does not throw.
                        taskSource.trySetException(databaseError.toException());
                    }
                };
                listeners.add(listener);
                reference.addListenerForSingleValueEvent(listener);
            }
        }
        return taskSource.getTask();
    }

    public void removeListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            // Index i of listeners belongs to index i of references, since both lists were filled
            // in the same order.
            references.get(i).removeEventListener(listeners.get(i));
        }
        listeners.clear();
    }
}
