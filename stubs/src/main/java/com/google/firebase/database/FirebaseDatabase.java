// Stand-in for the Firebase Realtime Database SDK and its server (not served): one in-process JSON
// tree per process (sorted maps and leaves, never changed in place) and the listeners on it; see
// README. As in the SDK, every callback is posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Firebase key order: keys that are 32-bit integers first, by number, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object NOTHING_SENT = new Object();

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Stand-in only (not in the SDK): empties the tree and drops every listener; tests call it between tests. */
    public static void resetStandIn() {
        synchronized (INSTANCE) {
            INSTANCE.root = null;
            for (Registration registration : INSTANCE.registrations) {
                registration.removed = true;
            }
            INSTANCE.registrations.clear();
        }
    }

    /**
     * Empty body, so no disk cache is kept and a late call raises no error, unlike the SDK, which
     * throws if this follows other use of the instance.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /**
     * No path check, unlike the SDK, which throws on a path with invalid characters.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        // Only the URL's path is used, and the host is not checked against the app's database as
        // the SDK checks it.
        return new DatabaseReference(URI.create(url).getPath());
    }

    static Integer intKey(String key) {
        try {
            return key.matches("-?(0|[1-9][0-9]*)") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException tooLong) {
            return null;
        }
    }

    static String[] segments(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    static Object nodeAt(Object node, String path) {
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Writes each node (already converted, null removes) at its path, then tells the listeners. */
    synchronized void write(Map<String, Object> nodesByPath) {
        // Overlapping paths in one update are applied in map order, with later ones winning,
        // unlike the SDK's updateChildren, which throws when one path is an ancestor of another.
        for (Map.Entry<String, Object> entry : nodesByPath.entrySet()) {
            root = put(root, segments(entry.getKey()), 0, entry.getValue());
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int depth, Object value) {
        if (depth == path.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        Object child = put(map.get(path[depth]), path, depth + 1, value);
        if (child == null) {
            map.remove(path[depth]);
        } else {
            map.put(path[depth], child);
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void addListener(Query query, ValueEventListener valueListener,
                                  ChildEventListener childListener, boolean once) {
        Registration registration = new Registration(query, valueListener, childListener, once);
        registrations.add(registration);
        registration.refresh();
    }

    /** As in the SDK, removing from a plain reference removes the listener from every query at that path. */
    synchronized void removeListener(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.valueListener == valueListener && registration.childListener == childListener
                    && (registration.query.spec().equals(query.spec())
                    || query.isDefault() && registration.query.path.equals(query.path))) {
                registration.removed = true;
                registrations.remove(registration);
            }
        }
    }

    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        Object sent = NOTHING_SENT;
        boolean removed;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }

        /** Sends the events that lead from the view last sent to the query's view of the tree now. */
        void refresh() {
            Object view = query.view(root);
            if (Objects.equals(view, sent)) {
                return;
            }
            List<Runnable> events = valueListener != null
                    ? Collections.singletonList(() -> valueListener.onDataChange(new DataSnapshot(query.getRef(), view)))
                    : childEvents(children(sent), children(view));
            sent = view;
            if (once) {
                registrations.remove(this);
            }
            post(() -> {
                for (Runnable event : events) {
                    if (!removed) {
                        event.run();
                    }
                }
            });
        }

        @SuppressWarnings("unchecked")
        private Map<String, Object> children(Object view) {
            return view instanceof Map ? (Map<String, Object>) view : Collections.emptyMap();
        }

        /** Removed, added, moved, changed, in that order, as the SDK raises them. */
        private List<Runnable> childEvents(Map<String, Object> before, Map<String, Object> after) {
            List<Runnable> removed = new ArrayList<>(), added = new ArrayList<>(),
                    moved = new ArrayList<>(), changed = new ArrayList<>();
            List<String> keptBefore = new ArrayList<>(), keptAfter = new ArrayList<>();
            for (String key : before.keySet()) {
                if (after.containsKey(key)) {
                    keptBefore.add(key);
                } else {
                    DataSnapshot snapshot = snapshot(key, before.get(key));
                    removed.add(() -> childListener.onChildRemoved(snapshot));
                }
            }
            for (String key : after.keySet()) {
                if (before.containsKey(key)) {
                    keptAfter.add(key);
                }
            }
            String previous = null;
            for (String key : after.keySet()) {
                DataSnapshot snapshot = snapshot(key, after.get(key));
                String previousKey = previous;
                if (!before.containsKey(key)) {
                    added.add(() -> childListener.onChildAdded(snapshot, previousKey));
                } else if (!Objects.equals(before.get(key), after.get(key))) {
                    if (!Objects.equals(keyBefore(keptBefore, key), keyBefore(keptAfter, key))) {
                        moved.add(() -> childListener.onChildMoved(snapshot, previousKey));
                    }
                    changed.add(() -> childListener.onChildChanged(snapshot, previousKey));
                }
                previous = key;
            }
            removed.addAll(added);
            removed.addAll(moved);
            removed.addAll(changed);
            return removed;
        }

        private String keyBefore(List<String> keys, String key) {
            int index = keys.indexOf(key);
            return index > 0 ? keys.get(index - 1) : null;
        }

        private DataSnapshot snapshot(String key, Object node) {
            return new DataSnapshot(query.getRef().child(key), node);
        }
    }
}
