// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore is not served here): the documents of one
// collection of the in-memory store, filtered by equality and ordered by fields as the real query does
// (ordering by a field leaves out documents without it; ties go by document id).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Unlike the real Query, only equality filters and ordering exist here: no range filters, limit or
 * cursors.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, DocumentMapper.toStored(value)});
        return new Query(firestore, collectionPath, f, orders);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(firestore, collectionPath, filters, o);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(null, this, () -> listener.onEvent(run(), null));
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        outer:
        for (Map.Entry<String, Map<String, Object>> e : firestore.readCollection(collectionPath).entrySet()) {
            DocumentSnapshot probe = new DocumentSnapshot(null, e.getValue());
            for (Object[] f : filters) {
                if (!e.getValue().containsKey(((String) f[0]).split("\\.")[0]) || !equal(probe.get((String) f[0]), f[1])) continue outer;
            }
            for (Object[] o : orders) {
                // Firestore keeps documents whose ordered field holds an explicit null and sorts
                // them first; here they are left out like missing fields.
                if (probe.get((String) o[0]) == null) continue outer;
            }
            docs.add(new QueryDocumentSnapshot(new DocumentReference(firestore, e.getKey()), e.getValue()));
        }
        Collections.sort(docs, (a, b) -> {
            for (Object[] o : orders) {
                int c = compare(a.get((String) o[0]), b.get((String) o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            return a.getId().compareTo(b.getId());
        });
        return new QuerySnapshot(docs);
    }

    private static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp && b instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        // Values of different types are ordered by Java class name here, where Firestore uses its
        // fixed type order; two maps or lists compare as equal.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }
}
