// Stand-in for the EaseLive SDK's player plugin interface (tv.ixlelor.easelivesdk.player), which is
// not served. Only the members the project uses are declared here.
package tv.ixlelor.easelivesdk.player;

/** The app's player as the overlay sees it. */
public interface PlayerPlugin {

    /** Whether the player's own controls show, so the overlay can make room for them. */
    boolean isControlsVisible();
}
