// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google ID token (issued by the Google
// Sign-In stand-in) as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    static final String PROVIDER_ID = "google.com";

    /**
     * The access token is dropped here; the SDK's credential keeps both tokens.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
