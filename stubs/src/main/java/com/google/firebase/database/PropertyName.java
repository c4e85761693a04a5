// Stand-in for the Firebase Realtime Database SDK (not served): an in-process tree; see README.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the stored key of a model field, getter or setter, as in the SDK. Here a field's name also
 * names its getter and setter; the SDK reads it from the public getters and setters themselves.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
