// Stand-in for Firebase Auth's FirebaseAuthException.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    public FirebaseAuthException(String errorCode, String detailMessage) {
        // The error code is dropped here; Firebase keeps it for getErrorCode().
        super(detailMessage);
    }
}
