// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase is not served here): files
// are kept in memory by path for the life of the process; a download URL is the file's gs:// address.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    static final String BUCKET = "lanvevio.appspot.com";
    private static FirebaseStorage instance;

    private final Map<String, byte[]> files = new HashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Accepts the gs:// address of a file (what getDownloadUrl gives). */
    public StorageReference getReferenceFromUrl(String url) {
        String prefix = "gs://" + BUCKET + "/";
        if (url == null || !url.startsWith(prefix)) {
            throw new IllegalArgumentException("The storage Uri is not in the default bucket: " + url);
        }
        return new StorageReference(this, android.net.Uri.decode(url.substring(prefix.length())));
    }

    synchronized void put(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    synchronized byte[] get(String path) {
        return files.get(path);
    }
}
