/* Stand-in for Firebase Storage (not served): behaves as offline, so no download ever succeeds. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final String bucketUrl;
    private final String path;

    StorageReference(String bucketUrl, String path) {
        this.bucketUrl = bucketUrl;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucketUrl, path + "/" + pathString);
    }

    /** Fails: no server is reachable. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return Tasks.forException(new Exception("Firebase Storage offline: " + this));
    }

    @Override
    public String toString() {
        return bucketUrl + path;
    }
}
