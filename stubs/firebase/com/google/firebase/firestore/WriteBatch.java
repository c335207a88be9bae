// Stand-in for com.google.firebase.firestore.WriteBatch (Cloud Firestore is not served here): the writes are
// applied together on commit, or none of them when an update names a missing document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(new FirebaseFirestore.Write(ref, FirebaseFirestore.dataOf(data), false, false));
        return this;
    }

    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(new FirebaseFirestore.Write(ref, FirebaseFirestore.dataOf(data), true, false));
        return this;
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        writes.add(new FirebaseFirestore.Write(ref, FirebaseFirestore.dataOf(data), false, true));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(new FirebaseFirestore.Write(ref, null, false, false));
        return this;
    }

    /**
     * The writes list is never cleared, so a second commit applies the same writes again, where
     * the real WriteBatch throws IllegalStateException once committed.
     */
    public Task<Void> commit() {
        try {
            firestore.commit(new ArrayList<>(writes));
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
