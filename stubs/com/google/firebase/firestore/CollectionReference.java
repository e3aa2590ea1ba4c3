// Stand-in for Firestore's CollectionReference (Firebase not served): names documents.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty()) throw new IllegalArgumentException("Provided document path must not be empty.");
        // Unlike Firestore, paths ending on a collection aren't rejected.
        return new DocumentReference(path + "/" + documentPath);
    }
}
