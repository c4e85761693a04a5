// Stand-in for the Facebook SDK's GraphRequest: only the "me" request, answered on the main
// looper with the profile the access token belongs to (restricted to the "fields" parameter).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public final GraphRequestAsyncTask executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = me();
                // An unknown token gets no object, like the SDK's error response.
                callback.onCompleted(object, new GraphResponse());
            }
        });
        return new GraphRequestAsyncTask();
    }

    private JSONObject me() {
        JSONObject profile = AccessToken.standInProfile(accessToken == null ? null : accessToken.getToken());
        String fields = parameters == null ? null : parameters.getString("fields");
        // With no fields parameter this stub returns the whole stored profile, email included,
        // whereas the Graph API's "me" gives only id and name.
        if (profile == null || fields == null) {
            return profile;
        }
        // Like the Graph API, only the asked fields (and the id) come back.
        JSONObject object = new JSONObject();
        try {
            object.put("id", profile.get("id"));
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (profile.has(name)) {
                    object.put(name, profile.get(name));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
