// Stand-in for com.google.firebase.firestore.FieldValue (Cloud Firestore is not served here): sentinels the
// in-memory store resolves when a write is applied.
package com.google.firebase.firestore;

/**
 * Unlike the real FieldValue, this stub has no arrayUnion or arrayRemove.
 */
public class FieldValue {
    enum Kind { DELETE, SERVER_TIMESTAMP, INCREMENT }

    final Kind kind;
    final Number operand;

    private FieldValue(Kind kind, Number operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, null);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, l);
    }

    public static FieldValue increment(double d) {
        return new FieldValue(Kind.INCREMENT, d);
    }
}
