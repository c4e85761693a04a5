// Stand-in for play-services-auth's GoogleSignInAccount. The accounts handed out are remembered
// by ID token, so the Firebase Auth stand-in can tell whose token a credential carries (as Google
// does for the real service).
package com.google.android.gms.auth.api.signin;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInAccount {

    private static final Map<String, GoogleSignInAccount> BY_ID_TOKEN = new HashMap<>();

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;

    private GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    /** Stand-in only: makes an account and remembers it by its ID token. */
    public static synchronized GoogleSignInAccount standInAccount(String id, String idToken, String email,
                                                                  String displayName) {
        GoogleSignInAccount account = new GoogleSignInAccount(id, idToken, email, displayName);
        BY_ID_TOKEN.put(idToken, account);
        return account;
    }

    /** Stand-in only: the account an ID token was issued for, or null. */
    public static synchronized GoogleSignInAccount standInFromIdToken(String idToken) {
        return idToken == null ? null : BY_ID_TOKEN.get(idToken);
    }

    public String getId() {
        return id;
    }

    /**
     * Never null here, whereas the real account gives null unless requestIdToken was asked for.
     */
    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
