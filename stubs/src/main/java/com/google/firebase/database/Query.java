// Stand-in for the Firebase Realtime Database SDK (not served): an in-process tree; see README.
// A query is a path plus its ordering, bounds and limit; it reads its view of the tree from
// FirebaseDatabase, which sends the listeners their events.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final String path;
    private final String orderByChild;
    private final String startAt;
    private final String endAt;
    private final int limitToLast;

    Query(String path, String orderByChild, String startAt, String endAt, int limitToLast) {
        this.path = String.join("/", FirebaseDatabase.segments(path));
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().addListener(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().addListener(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().addListener(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().removeListener(this, listener, null);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().removeListener(this, null, listener);
    }

    public Query orderByChild(String path) {
        return new Query(this.path, path, startAt, endAt, limitToLast);
    }

    public Query startAt(String value) {
        return new Query(path, orderByChild, value, endAt, limitToLast);
    }

    public Query endAt(String value) {
        return new Query(path, orderByChild, startAt, value, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(path, orderByChild, value, value, limitToLast);
    }

    /**
     * The SDK rejects a limit of zero or less with an IllegalArgumentException; here any such
     * limit just means no limit.
     */
    public Query limitToLast(int limit) {
        return new Query(path, orderByChild, startAt, endAt, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    boolean isDefault() {
        return orderByChild == null && startAt == null && endAt == null && limitToLast == 0;
    }

    String spec() {
        return path + "|" + orderByChild + "|" + startAt + "|" + endAt + "|" + limitToLast;
    }

    /**
     * The node at the path, or for a query its matching children in query order (null if none).
     * Without orderByChild the children keep key order and the bounds apply to the keys.
     */
    @SuppressWarnings("unchecked")
    Object view(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        if (isDefault() || !(node instanceof Map)) {
            return isDefault() ? node : null;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            Object value = sortValue(child);
            if ((startAt == null || compare(value, startAt) >= 0) && (endAt == null || compare(value, endAt) <= 0)) {
                children.add(child);
            }
        }
        if (orderByChild != null) {
            children.sort((a, b) -> {
                int order = compare(sortValue(a), sortValue(b));
                return order != 0 ? order : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        Map<String, Object> view = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            view.put(child.getKey(), child.getValue());
        }
        return view.isEmpty() ? null : view;
    }

    private Object sortValue(Map.Entry<String, Object> child) {
        return orderByChild == null ? child.getKey() : FirebaseDatabase.nodeAt(child.getValue(), orderByChild);
    }

    /** Firebase value order: null, false, true, numbers, strings, objects. */
    private static int compare(Object a, Object b) {
        int byKind = Integer.compare(kind(a), kind(b));
        if (byKind != 0 || a == null) {
            return byKind;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int kind(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}
