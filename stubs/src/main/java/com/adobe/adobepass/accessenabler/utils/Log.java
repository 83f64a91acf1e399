/*
 * Stand-in for the Adobe Pass AccessEnabler SDK's logger (com.adobe.adobepass.accessenabler.utils.Log),
 * which is not served: it writes to Android's log.
 */
package com.adobe.adobepass.accessenabler.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
