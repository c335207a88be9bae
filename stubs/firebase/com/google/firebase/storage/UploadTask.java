// Stand-in for com.google.firebase.storage.UploadTask (Cloud Storage for Firebase is not served here).
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(TaskSnapshot snapshot, Exception error) {
        super(snapshot, error);
    }

    public static class TaskSnapshot {
        private final StorageReference storage;
        private final long bytes;

        TaskSnapshot(StorageReference storage, long bytes) {
            this.storage = storage;
            this.bytes = bytes;
        }

        public StorageReference getStorage() {
            return storage;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * Returns the same count as getBytesTransferred here; in Firebase it is the whole upload's
         * size.
         */
        public long getTotalByteCount() {
            return bytes;
        }
    }
}
