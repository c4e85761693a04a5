// Stand-in for Firebase Storage's FirebaseStorage: the storage bucket is a folder on this
// machine, the system property "firebase.storage.standin.dir" or else
// <java.io.tmpdir>/storage-standin.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    /** Stand-in only: system property naming the folder that holds the stored files. */
    private static final String ROOT_DIR_PROPERTY = "firebase.storage.standin.dir";

    private static FirebaseStorage instance;

    private final File rootDir;

    private FirebaseStorage(File rootDir) {
        this.rootDir = rootDir;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty(ROOT_DIR_PROPERTY);
            instance = new FirebaseStorage(dir != null
                    ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "storage-standin"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** Stand-in only: the folder that holds the stored files. */
    public File getRootDirectory() {
        return rootDir;
    }
}
