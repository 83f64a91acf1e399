// Stand-in for the EaseLive SDK's broadcast helper (tv.ixlelor.easelivesdk.util.BroadcastUtils),
// which is not served. Only the members the project uses are declared here.
package tv.ixlelor.easelivesdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The SDK's messages ("ixlelor.*" actions) stay inside the app: they go through the app's local
 * broadcast manager, where the host app registers its own receivers for them too.
 */
public final class BroadcastUtils {

    private BroadcastUtils() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
