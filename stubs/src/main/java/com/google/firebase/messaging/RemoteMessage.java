// Stand-in for Firebase Cloud Messaging's RemoteMessage: made from the message Bundle as the SDK
// does; "from" is the sender (e.g. "/topics/public"), keys not starting with "google." or "gcm."
// (and other than "from", "collapse_key", "message_type") are the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public final String getFrom() {
        return bundle.getString("from");
    }

    public final Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
