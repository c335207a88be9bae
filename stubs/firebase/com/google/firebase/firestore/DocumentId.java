// Stand-in for com.google.firebase.firestore.DocumentId (Cloud Firestore is not served here): the field that
// receives the document id when a snapshot is read into an object; it is not written.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface DocumentId {
}
