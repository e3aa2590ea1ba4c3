// Stand-in for Firestore's DocumentReference (Firebase not served): reading it fails with Exception("no service") on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<DocumentSnapshot> get() {
        // Always fails; Firestore reads the document.
        return Tasks.forException(new Exception("no service"));
    }
}
