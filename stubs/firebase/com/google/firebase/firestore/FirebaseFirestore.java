// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore is not served here): documents
// are kept in memory by path for the life of the process. Writes apply at once and their Tasks complete at once;
// snapshot listeners get the current state and every later change on the main looper, as the real client
// delivers them.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static Object app;

    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        // As in FirebaseAuth: a new Application in the same process drops the listeners before it.
        if (app != android.app.ActivityThread.currentApplication()) {
            app = android.app.ActivityThread.currentApplication();
            for (Registration r : instance.registrations) r.remove();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    /**
     * The real client throws IllegalStateException when settings change after the instance has
     * been used; this stub takes them at any time.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    // ---- the store ----

    static final class Write {
        final DocumentReference ref;
        final Map<String, Object> data; // null for a delete
        final boolean merge;
        final boolean update;

        Write(DocumentReference ref, Map<String, Object> data, boolean merge, boolean update) {
            this.ref = ref;
            this.data = data;
            this.merge = merge;
            this.update = update;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> dataOf(Object data) {
        Object stored = DocumentMapper.toStored(data);
        if (!(stored instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map or a custom object.");
        return (Map<String, Object>) stored;
    }

    /** Applies the writes together; an update of a missing document fails them all. */
    void commit(List<Write> writes) throws FirebaseFirestoreException {
        List<String> changed = new ArrayList<>();
        synchronized (this) {
            for (Write w : writes) {
                if (w.update && !documents.containsKey(w.ref.getPath())) {
                    throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + w.ref.getPath());
                }
            }
            for (Write w : writes) {
                String path = w.ref.getPath();
                if (w.data == null) {
                    documents.remove(path);
                } else if (w.update) {
                    Map<String, Object> doc = documents.get(path);
                    for (Map.Entry<String, Object> e : w.data.entrySet()) {
                        String[] parts = e.getKey().split("\\.");
                        Map<String, Object> target = doc;
                        for (int i = 0; i < parts.length - 1; i++) target = childMap(target, parts[i]);
                        put(target, parts[parts.length - 1], e.getValue());
                    }
                } else if (w.merge && documents.containsKey(path)) {
                    merge(documents.get(path), w.data);
                } else {
                    Map<String, Object> doc = new LinkedHashMap<>();
                    merge(doc, w.data);
                    documents.put(path, doc);
                }
                changed.add(path);
            }
        }
        for (Registration r : registrations) {
            for (String path : changed) {
                if (r.concerns(path)) {
                    r.deliver();
                    break;
                }
            }
        }
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> doc = documents.get(path);
        return doc == null ? null : (Map<String, Object>) DocumentMapper.copy(doc);
    }

    /** The documents directly inside a collection, by path. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Map<String, Object>> readCollection(String collectionPath) {
        Map<String, Map<String, Object>> out = new TreeMap<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String rest = e.getKey().startsWith(prefix) ? e.getKey().substring(prefix.length()) : null;
            if (rest != null && !rest.contains("/")) out.put(e.getKey(), (Map<String, Object>) DocumentMapper.copy(e.getValue()));
        }
        return out;
    }

    ListenerRegistration listen(String documentPath, Query query, Runnable deliver) {
        Registration r = new Registration(documentPath, query, deliver);
        registrations.add(r);
        r.deliver();
        return r;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> childMap(Map<String, Object> parent, String key) {
        Object child = parent.get(key);
        if (!(child instanceof Map)) {
            child = new LinkedHashMap<String, Object>();
            parent.put(key, child);
        }
        return (Map<String, Object>) child;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> data) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Map && target.get(e.getKey()) instanceof Map) {
                merge((Map<String, Object>) target.get(e.getKey()), (Map<String, Object>) value);
            } else if (value instanceof Map) {
                Map<String, Object> child = new LinkedHashMap<>();
                merge(child, (Map<String, Object>) value);
                target.put(e.getKey(), child);
            } else {
                put(target, e.getKey(), value);
            }
        }
    }

    private static void put(Map<String, Object> target, String key, Object value) {
        if (!(value instanceof FieldValue)) {
            target.put(key, DocumentMapper.copy(value));
            return;
        }
        FieldValue fv = (FieldValue) value;
        switch (fv.kind) {
            // A delete sentinel in a set without merge just drops the key here, where Firestore
            // rejects that write with IllegalArgumentException.
            case DELETE:
                target.remove(key);
                break;
            case SERVER_TIMESTAMP:
                // Firestore shows a pending server timestamp as null in local snapshots until the
                // server confirms it; here the device clock is written at once.
                target.put(key, Timestamp.now());
                break;
            case INCREMENT:
                Object old = target.get(key);
                if (old instanceof Long && fv.operand instanceof Long) {
                    target.put(key, (Long) old + (Long) fv.operand);
                } else if (old instanceof Number) {
                    target.put(key, ((Number) old).doubleValue() + fv.operand.doubleValue());
                } else {
                    target.put(key, fv.operand);
                }
                break;
        }
    }

    private static final class Registration implements ListenerRegistration {
        private final String documentPath;
        private final Query query;
        private final Runnable deliver;
        private volatile boolean active = true;

        Registration(String documentPath, Query query, Runnable deliver) {
            this.documentPath = documentPath;
            this.query = query;
            this.deliver = deliver;
        }

        boolean concerns(String path) {
            if (documentPath != null) return documentPath.equals(path);
            int slash = path.lastIndexOf('/');
            // A query listener runs on any change in its collection, even to a document its
            // filters leave out, where Firestore raises an event only when the result changes.
            return slash > 0 && path.substring(0, slash).equals(query.collectionPath);
        }

        void deliver() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) deliver.run();
            });
        }

        @Override
        public void remove() {
            active = false;
            getInstance().registrations.remove(this);
        }
    }
}
