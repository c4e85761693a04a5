// Stand-in for Firebase Auth's FirebaseAuthException: a failed auth call with the SDK's error
// message.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    /**
     * No error code here; the SDK's constructor takes one.
     */
    FirebaseAuthException(String detailMessage) {
        super(detailMessage);
    }
}
