/*
 * Abstract base for Firestore documents with a name, default color, owner uid and document id;
 * each subclass supplies its collection path.
 */
package app.activity;

public abstract class BaseDocument {
    public static final String FIELD_NAME = "name";
    public static final String FIELD_DEFAULT_COLOR = "defaultColor";
    public String name;
    /**
     * A server timestamp sentinel, which Firestore swaps for the server's time when the document
     * is written.
     */
    public Object created = com.google.firebase.firestore.FieldValue.serverTimestamp();
    public String defaultColor;

    /**
     * Firestore fills this from the snapshot's document id when reading.
     */
    @com.google.firebase.firestore.DocumentId
    public String documentId;

    public String uid;

    public BaseDocument() {
    }

    public abstract String collectionPath();
}
