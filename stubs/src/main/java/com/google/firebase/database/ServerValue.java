// Stand-in for the Firebase Realtime Database SDK (not served): an in-process tree; see README.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    /** Replaced by the current time in milliseconds when written (see CustomClassMapper.toNode). */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
