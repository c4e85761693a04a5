// Stand-in for the Firebase Realtime Database SDK (not served): an in-process tree; see README.
// A subclass names the wanted type as its type argument; DataSnapshot.getValue reads it from there.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
