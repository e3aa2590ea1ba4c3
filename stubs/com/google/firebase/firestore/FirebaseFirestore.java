// Stand-in for Firestore's FirebaseFirestore (Firebase not served): there is no service, so every document read fails.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        // Firestore also rejects even-segment paths; this doesn't.
        if (collectionPath == null || collectionPath.isEmpty()) throw new IllegalArgumentException("Provided collection path must not be empty.");
        return new CollectionReference(collectionPath);
    }
}
