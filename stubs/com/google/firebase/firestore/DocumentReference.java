/* Stand-in for Firebase Firestore (not served): behaves as offline, so no read ever succeeds. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    /** Fails: no server is reachable. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forException(new Exception("Firestore offline: " + path));
    }
}
