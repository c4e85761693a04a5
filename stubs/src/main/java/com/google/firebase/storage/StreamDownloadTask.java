// Stand-in for Firebase Storage's StreamDownloadTask: opens a stored file for reading (used by
// FirebaseUI's FirebaseImageLoader for Glide).
package com.google.firebase.storage;

import java.io.InputStream;

public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {

    StreamDownloadTask() {
    }

    public class TaskSnapshot {

        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
