// Stand-in for the Firebase Realtime Database SDK (not served): an in-process tree; see README.
// A reference is a path; writes go to FirebaseDatabase's tree at once and complete on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] lastRandomChars = new int[12];
    private static long lastPushTime;

    DatabaseReference(String path) {
        super(path, null, null, null, 0);
    }

    public DatabaseReference child(String pathString) {
        // No path check here, so keys with '.', '#', '$', '[' or ']' are taken, where the SDK
        // throws a DatabaseException.
        return new DatabaseReference(path + "/" + pathString);
    }

    /** A child with a new key: 8 characters of time, then 12 random ones, so keys sort in time order. */
    public DatabaseReference push() {
        char[] key = new char[20];
        synchronized (lastRandomChars) {
            long now = System.currentTimeMillis();
            if (now == lastPushTime) {
                int i = 11;
                while (lastRandomChars[i] == 63) {
                    lastRandomChars[i--] = 0;
                }
                lastRandomChars[i]++;
            } else {
                for (int i = 0; i < 12; i++) {
                    lastRandomChars[i] = RANDOM.nextInt(64);
                }
            }
            lastPushTime = now;
            for (int i = 7; i >= 0; i--, now /= 64) {
                key[i] = PUSH_CHARS.charAt((int) (now % 64));
            }
            for (int i = 0; i < 12; i++) {
                key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
            }
        }
        return child(new String(key));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, value), null);
    }

    /** Priorities are taken and not kept: nothing here orders by priority. */
    public Task<Void> setValue(Object value, Object priority) {
        return setValue(value);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap(path, value), listener);
    }

    public void setValue(Object value, Object priority, CompletionListener listener) {
        setValue(value, listener);
    }

    /** Keys may be paths ("a/b/c"); a null value removes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(byPath(update), null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(byPath(update), listener);
    }

    private Map<String, Object> byPath(Map<String, Object> update) {
        Map<String, Object> valuesByPath = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            valuesByPath.put(path + "/" + entry.getKey(), entry.getValue());
        }
        return valuesByPath;
    }

    private Task<Void> write(Map<String, Object> valuesByPath, CompletionListener listener) {
        Map<String, Object> nodesByPath = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : valuesByPath.entrySet()) {
            nodesByPath.put(entry.getKey(), CustomClassMapper.toNode(entry.getValue()));
        }
        FirebaseDatabase.getInstance().write(nodesByPath);
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        // Completion never reports an error, unlike the SDK, which completes only once the server
        // accepts the write and passes an error when the write is refused.
        FirebaseDatabase.post(() -> {
            result.setResult(null);
            if (listener != null) {
                listener.onComplete(null, this);
            }
        });
        return result.getTask();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && path.equals(((DatabaseReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // A fixed host, unlike the SDK, which prints the database URL of the app.
        return "https://stand-in.firebaseio.com/" + path;
    }
}
