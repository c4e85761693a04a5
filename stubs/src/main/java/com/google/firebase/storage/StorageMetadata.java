// Stand-in for Firebase Storage's StorageMetadata: the stored object's path.
package com.google.firebase.storage;

public class StorageMetadata {

    private final String path;

    StorageMetadata(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
