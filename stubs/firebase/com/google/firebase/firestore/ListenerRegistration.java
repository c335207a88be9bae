// Stand-in for com.google.firebase.firestore.ListenerRegistration (Cloud Firestore is not served here).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
