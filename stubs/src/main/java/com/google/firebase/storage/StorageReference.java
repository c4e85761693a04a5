// Stand-in for Firebase Storage's StorageReference: a path in the stand-in bucket, i.e. a file
// under FirebaseStorage's root folder.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    // Path without leading or trailing slash; "" is the root.
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (childPath.length() > 0) {
                    childPath.append('/');
                }
                childPath.append(segment);
            }
        }
        return new StorageReference(storage, childPath.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    /**
     * Unlike the SDK, which uploads in the background, the copy runs on the calling thread before
     * this returns, and only the outcome is posted. Failures carry the raw IOException or
     * RuntimeException, not the SDK's StorageException.
     */
    public UploadTask putFile(final Uri uri) {
        final UploadTask task = new UploadTask();
        Exception error = null;
        try {
            InputStream in = open(uri);
            try {
                File target = file();
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            error = e;
        }
        // Like the SDK, the outcome is delivered on the main looper.
        final Exception failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    task.fail(failure);
                } else {
                    task.succeed(task.new TaskSnapshot(new StorageMetadata(path)));
                }
            }
        });
        return task;
    }

    /**
     * The task completes before this returns. A missing file fails with a FileNotFoundException
     * here, where the SDK fails with a StorageException for an object that was not found.
     */
    public StreamDownloadTask getStream() {
        StreamDownloadTask task = new StreamDownloadTask();
        try {
            task.succeed(task.new TaskSnapshot(new FileInputStream(file())));
        } catch (FileNotFoundException e) {
            task.fail(new FileNotFoundException("Object does not exist at location. " + getPath()));
        }
        return task;
    }

    private File file() {
        return new File(storage.getRootDirectory(), path);
    }

    private static InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }
}
