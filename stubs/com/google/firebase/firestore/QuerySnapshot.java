/* Stand-in for Firebase Firestore (not served): behaves as offline, so no read ever succeeds. */
package com.google.firebase.firestore;

import java.util.List;

/** Never handed out: reads fail before a snapshot exists. */
public abstract class QuerySnapshot {
    public abstract <T> List<T> toObjects(Class<T> clazz);
}
