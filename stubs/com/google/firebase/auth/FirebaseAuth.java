// Stand-in for Firebase Auth's FirebaseAuth (Firebase not served): there is no service, so sign-in fails with
// Exception("no service") on the main looper.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(new Exception("no service"));
    }
}
