/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served): the one
 * instance of an app, which keeps whether collection is on and reports nothing anywhere. Only the
 * members that the programs call.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
