// Stand-in for com.google.firebase.firestore.FirebaseFirestoreSettings (Cloud Firestore is not served here): the
// in-memory store has nothing to configure.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    /**
     * Unlike Firestore's Builder, this one takes no options.
     */
    public static final class Builder {
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
