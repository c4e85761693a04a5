// Stand-in for Firebase Auth's FacebookAuthProvider: wraps a Facebook access token (issued by the
// Facebook Login stand-in) as a credential.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
