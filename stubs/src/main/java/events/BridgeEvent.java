// Stand-in for the EaseLive SDK's bridge event names, which are not served; the project imports
// them as events.BridgeEvent. Only the members the project uses are declared here.
package events;

/** Event names carried in the "event" field of the messages the app sends to the bridge. */
public final class BridgeEvent {
    public static final String APP_DEVICEINFO = "app.deviceinfo";

    private BridgeEvent() {
    }
}
