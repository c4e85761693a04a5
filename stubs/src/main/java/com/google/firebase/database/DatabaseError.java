// Stand-in for the Firebase Realtime Database SDK (not served): an in-process tree; see README.
package com.google.firebase.database;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DatabaseError {

    public static final int USER_CODE_EXCEPTION = -11;

    private final int code;
    private final String message;
    private final String details;

    private DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public static DatabaseError fromException(Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        return new DatabaseError(USER_CODE_EXCEPTION,
                "User code called from the Firebase Database runloop threw an exception:\n" + trace, "");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
