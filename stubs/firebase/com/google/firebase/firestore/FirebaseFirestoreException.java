// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore is not served here).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/**
 * Unlike Firestore's exception, this one carries no Code and has no getCode.
 */
public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
