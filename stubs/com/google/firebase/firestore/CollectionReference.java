/* Stand-in for Firebase Firestore (not served): behaves as offline, so no read ever succeeds. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }

    /** Fails: no server is reachable. */
    public Task<QuerySnapshot> get() {
        return Tasks.forException(new Exception("Firestore offline: " + path));
    }
}
