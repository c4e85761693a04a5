// Stand-in for the Facebook SDK's AccessToken. The tokens handed out are remembered with the
// profile they belong to, which the Graph "me" request and the Firebase Auth stand-in look up
// (as Facebook's servers do for the real ones).
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class AccessToken {

    private static final Map<String, JSONObject> PROFILES = new HashMap<>();

    private final String token;

    /** Stand-in constructor (the real one also takes application and user ids, permissions, source and dates). */
    public AccessToken(String accessToken) {
        this.token = accessToken;
    }

    public String getToken() {
        return token;
    }

    /** Stand-in only: remembers whose profile (id, name, email) a token belongs to. */
    public static synchronized void standInRegister(String token, String userId, String name, String email) {
        JSONObject profile = new JSONObject();
        try {
            profile.put("id", userId);
            if (name != null) {
                profile.put("name", name);
            }
            if (email != null) {
                profile.put("email", email);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PROFILES.put(token, profile);
    }

    /** Stand-in only: a copy of the profile a token belongs to, or null for an unknown token. */
    public static synchronized JSONObject standInProfile(String token) {
        JSONObject profile = token == null ? null : PROFILES.get(token);
        if (profile == null) {
            return null;
        }
        try {
            return new JSONObject(profile.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
