// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore is not served here): a copy of one
// document of the in-memory store as it was when read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) DocumentMapper.copy(data);
    }

    /** A field by its dotted path, or null. */
    @SuppressWarnings("unchecked")
    public Object get(String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<String, Object>) value).get(part);
        }
        return DocumentMapper.copy(value);
    }

    public String getString(String field) {
        Object value = get(field);
        // A value that is not a string gives null here, while Firestore throws a RuntimeException
        // naming the field.
        return value instanceof String ? (String) value : null;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DocumentMapper.toObject(data, valueType, reference);
    }
}
