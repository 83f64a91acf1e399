// Stand-in for the EaseLive SDK's log helper (tv.ixlelor.easelivesdk.util.LogUtils), which is not
// served. Only the members the project uses are declared here.
package tv.ixlelor.easelivesdk.util;

import android.util.Log;

public final class LogUtils {
    private static final String PREFIX = "EaseLive.";
    /** android.util.Log rejects tags longer than this on older releases. */
    private static final int MAX_TAG_LENGTH = 23;

    private LogUtils() {
    }

    /** The SDK's tag for a component, e.g. "EaseLive.IxleLor". */
    public static String createTag(String name) {
        String tag = PREFIX + name;
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
