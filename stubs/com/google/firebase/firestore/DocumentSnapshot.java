// Stand-in for Firestore's DocumentSnapshot (Firebase not served): the result type of a document read, which never succeeds here.
package com.google.firebase.firestore;

public class DocumentSnapshot {
    private DocumentSnapshot() {
    }

    public boolean exists() {
        // Fixed false, unlike Firestore.
        return false;
    }

    public <T> T toObject(Class<T> valueType) {
        return null;
    }
}
