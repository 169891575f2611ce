/* Stand-in for Firebase Firestore (not served): behaves as offline, so no read ever succeeds. */
package com.google.firebase.firestore;

/** Never handed out: reads fail before a snapshot exists. */
public abstract class DocumentSnapshot {
    public abstract <T> T toObject(Class<T> valueType);
}
