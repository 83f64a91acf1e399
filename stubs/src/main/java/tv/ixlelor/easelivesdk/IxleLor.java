// Stand-in for the EaseLive SDK's main object (tv.ixlelor.easelivesdk.IxleLor), which is not
// served. Only the members the project uses are declared here.
package tv.ixlelor.easelivesdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import tv.ixlelor.easelivesdk.errors.IxleLorError;
import tv.ixlelor.easelivesdk.player.PlayerPlugin;
import tv.ixlelor.easelivesdk.util.BroadcastUtils;

/**
 * An interactive overlay over the player for one project and channel. Here the overlay is an
 * empty view in the given frame: create adds it and reports "ixlelor.ready", pause hides it,
 * resume shows it and reports the stage with the player's controls as the plugin sees them. create
 * refuses only a missing (null or empty) account or project, with "ixlelor.error" and code 100;
 * any other account or project loads. Every message goes through the app's local broadcasts.
 */
public class IxleLor {

    public static final String ACTION_READY = "ixlelor.ready";
    public static final String ACTION_ERROR = "ixlelor.error";
    public static final String ACTION_STAGE = "ixlelor.bridge.stage";
    public static final String ACTION_BRIDGE_READY = "ixlelor.bridge.ready";

    private final Context context;
    private final ViewGroup frame;
    private final String accountId;
    private final PlayerPlugin playerPlugin;
    private String projectId;
    private View overlay;

    /**
     * The stub keeps only context, frame, account, project and plugin: channelId, env and params
     * are dropped here, while the SDK's own object passes them on to the overlay it loads.
     */
    public IxleLor(Context context, ViewGroup frame, String accountId, String projectId, String channelId,
                   String env, Map<String, Object> params, PlayerPlugin playerPlugin) {
        this.context = context;
        this.frame = frame;
        this.accountId = accountId;
        this.projectId = projectId;
        this.playerPlugin = playerPlugin;
    }

    /** The actions the SDK sends. */
    public static IntentFilter intentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_READY);
        filter.addAction(ACTION_ERROR);
        return filter;
    }

    /** Loads the overlay for the project and channel. */
    public void create() {
        if (isEmpty(accountId) || isEmpty(projectId)) {
            Intent error = new Intent(ACTION_ERROR);
            error.putExtra("error", new IxleLorError(100, "No account or project."));
            BroadcastUtils.send(context, error);
            return;
        }
        if (overlay == null) {
            overlay = new View(context);
            frame.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.setVisibility(View.VISIBLE);
        BroadcastUtils.send(context, new Intent(ACTION_BRIDGE_READY));
        BroadcastUtils.send(context, new Intent(ACTION_READY));
    }

    /** Loads another project or channel into the overlay. */
    public void load(String projectId, String channelId, String env, Map<String, Object> params) {
        this.projectId = projectId;
        create();
    }

    public void resume() {
        if (overlay == null) {
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        Intent stage = new Intent(ACTION_STAGE);
        stage.putExtra("controls", playerPlugin == null || playerPlugin.isControlsVisible() ? "visible" : "hidden");
        BroadcastUtils.send(context, stage);
    }

    public void pause() {
        if (overlay != null) {
            overlay.setVisibility(View.INVISIBLE);
        }
    }

    public void destroy() {
        if (overlay != null) {
            frame.removeView(overlay);
            overlay = null;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
