// Stand-in for com.google.firebase.firestore.SetOptions (Cloud Firestore is not served here).
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    /**
     * No mergeFields here, unlike Firestore.
     */
    public static SetOptions merge() {
        return MERGE;
    }
}
