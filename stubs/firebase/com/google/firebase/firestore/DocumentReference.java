// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore is not served here): a path in
// the in-memory store of the FirebaseFirestore stand-in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public Task<Void> set(Object data) {
        return write(new FirebaseFirestore.Write(this, FirebaseFirestore.dataOf(data), false, false));
    }

    public Task<Void> set(Object data, SetOptions options) {
        // The options are ignored and every field is merged, while Firestore's
        // SetOptions.mergeFields writes only the fields it names.
        return write(new FirebaseFirestore.Write(this, FirebaseFirestore.dataOf(data), true, false));
    }

    public Task<Void> update(Map<String, Object> data) {
        return write(new FirebaseFirestore.Write(this, FirebaseFirestore.dataOf(data), false, true));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // An odd trailing argument is dropped here, while Firestore throws
        // IllegalArgumentException when a field has no value after it.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<Void> delete() {
        return write(new FirebaseFirestore.Write(this, null, false, false));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, null, () -> listener.onEvent(snapshot(), null));
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.read(path));
    }

    private Task<Void> write(FirebaseFirestore.Write write) {
        try {
            firestore.commit(Collections.singletonList(write));
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
