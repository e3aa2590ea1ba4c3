// Stand-in for Firebase Auth's AuthResult (Firebase not served): the result type of a sign-in, which never succeeds here.
package com.google.firebase.auth;

public interface AuthResult {
}
