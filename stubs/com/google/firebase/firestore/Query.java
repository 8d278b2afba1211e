// Stand-in for Firestore's query (see FirebaseFirestore), computed over the stored documents with
// Firestore's rules: orderBy leaves out documents that lack the field, filters are type-strict,
// strings compare lexicographically and case-sensitively, and values of different types order as
// null, booleans, numbers, dates, strings.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final FirebaseFirestore firestore;
    final String collectionPath;
    // each filter is {field, operator, value}
    private final List<Object[]> filters;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, String orderField, Direction direction) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collectionPath, filters, field, direction);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    private Query where(String field, String operator, Object value) {
        List<Object[]> allFilters = new ArrayList<>(filters);
        allFilters.add(new Object[]{field, operator, value});
        // a range filter orders by its field when no order is given
        String order = orderField == null && operator.equals(">=") ? field : orderField;
        return new Query(firestore, collectionPath, allFilters, order, direction);
    }

    /**
     * The task is already complete when returned, whereas Firestore's completes only after the
     * read finishes.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.documents(collectionPath).entrySet()) {
            Map<String, Object> data = entry.getValue();
            if (matches(data) && (orderField == null || data.containsKey(orderField))) {
                documents.add(new QueryDocumentSnapshot(
                        new DocumentReference(firestore, collectionPath, entry.getKey()), new HashMap<>(data)));
            }
        }
        if (orderField != null) {
            Collections.sort(documents, new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot first, QueryDocumentSnapshot second) {
                    int order = compareValues(first.get(orderField), second.get(orderField));
                    return direction == Direction.DESCENDING ? -order : order;
                }
            });
        }
        return new QuerySnapshot(documents);
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            String field = (String) filter[0];
            if (!data.containsKey(field) || typeOrder(data.get(field)) != typeOrder(filter[2])) {
                return false;
            }
            int order = compareValues(data.get(field), filter[2]);
            if (filter[1].equals("==") ? order != 0 : order < 0) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object first, Object second) {
        int order = typeOrder(first) - typeOrder(second);
        if (order != 0 || first == null) {
            return order;
        }
        if (first instanceof Number) {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        return ((Comparable<Object>) first).compareTo(second);
    }

    /**
     * Values other than null, booleans, numbers and dates all share the string rank here, whereas
     * Firestore gives bytes, references, geopoints, arrays and maps ranks of their own after
     * strings.
     */
    private static int typeOrder(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Date) return 3;
        return 4;
    }
}
