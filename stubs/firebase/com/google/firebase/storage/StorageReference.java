// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase is not served here): a
// path in the in-memory file store of the FirebaseStorage stand-in.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public UploadTask putFile(Uri uri) {
        try (InputStream in = new FileInputStream(new File(uri.getPath()))) {
            return putStream(in);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    public UploadTask putStream(InputStream stream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
            storage.put(path, out.toByteArray());
            return new UploadTask(new UploadTask.TaskSnapshot(this, out.size()), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    public FileDownloadTask getFile(Uri destination) {
        return getFile(new File(destination.getPath()));
    }

    public FileDownloadTask getFile(File destination) {
        byte[] bytes = storage.get(path);
        if (bytes == null) return new FileDownloadTask(null, notFound());
        try (OutputStream out = new FileOutputStream(destination)) {
            out.write(bytes);
            return new FileDownloadTask(new FileDownloadTask.TaskSnapshot(bytes.length), null);
        } catch (IOException e) {
            return new FileDownloadTask(null, e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        if (storage.get(path) == null) return Tasks.forException(notFound());
        return Tasks.forResult(Uri.parse("gs://" + FirebaseStorage.BUCKET + "/" + Uri.encode(path, "/")));
    }

    /**
     * The real client fails with a StorageException whose code is ERROR_OBJECT_NOT_FOUND; here a
     * plain FirebaseException is used.
     */
    private FirebaseException notFound() {
        return new FirebaseException("Object does not exist at location: /" + path);
    }
}
