/*
 * Robolectric tests of DeviceInfoUtils. A receiver on the local broadcast manager parses the
 * jsonString extra of every app message into a list. Each test fires the bridge-ready broadcast or
 * a configuration change, then checks what arrived. Every test gets a fresh manager and registers
 * its receiver before DeviceInfoUtils is built. Teardown releases DeviceInfoUtils before
 * unregistering the receiver.
 */
package tv.ixlelor.easelivesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The device report the app gives the EaseLive overlay: sent once the bridge is ready, and again
 * on configuration changes after that.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Messages are kept in arrival order, so index 0 is the first report sent after the bridge
     * became ready.
     */
    private final List<JSONObject> messages = new ArrayList<>();
    private final BroadcastReceiver appMessages = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                messages.add(new JSONObject(intent.getStringExtra("jsonString")));
            } catch (Exception e) {
                // onReceive cannot throw the checked JSON exception, so a missing or malformed
                // extra is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }
    };
    private DeviceInfoUtils deviceInfo;

    @Before
    public void setUp() throws Exception {
        // The manager keeps the first test's application in a static field; each test needs its own.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private; clearing it makes the next getInstance build a manager on this
        // test's context.
        instance.setAccessible(true);
        instance.set(null, null);
        // The receiver is registered before DeviceInfoUtils exists, so no message it sends is
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(appMessages, new IntentFilter("ixlelor.app.message"));
        deviceInfo = new DeviceInfoUtils(context);
    }

    @After
    public void tearDown() {
        deviceInfo.release();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(appMessages);
    }

    private void bridgeReady() {
        // sendBroadcastSync dispatches to receivers before returning, so messages can be checked
        // right after this call.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("ixlelor.bridge.ready"));
    }

    private void rotate(int orientation) {
        // The current configuration is copied, so only the orientation differs.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.orientation = orientation;
        RuntimeEnvironment.getApplication().onConfigurationChanged(configuration);
        // Running the work queued on the main looper delivers any report from the change before
        // the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBridgeGetsTheDeviceReportWhenReady() throws Exception {
        bridgeReady();

        assertEquals(1, messages.size());
        JSONObject message = messages.get(0);
        assertEquals("app.deviceinfo", message.getString("event"));
        JSONObject metadata = message.getJSONObject("metadata");
        assertEquals("android", metadata.getJSONObject("os").getString("name"));
        // With no qualifiers, Robolectric's default screen is reported as a phone.
        assertEquals("phone", metadata.getString("type"));
        assertTrue(metadata.getBoolean("active"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTabletIsReportedAsSuch() throws Exception {
        bridgeReady();

        JSONObject metadata = messages.get(0).getJSONObject("metadata");
        assertEquals("tablet", metadata.getString("type"));
        assertEquals("landscape", metadata.getString("orientation"));
    }

    @Test
    public void configurationChangesAreReportedOnlyOnceTheBridgeIsReady() throws Exception {
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(0, messages.size());

        bridgeReady();
        rotate(Configuration.ORIENTATION_LANDSCAPE);

        // One report comes from bridgeReady and one from the rotation after it; the first rotation
        // added none.
        assertEquals(2, messages.size());
        assertEquals("landscape", messages.get(1).getJSONObject("metadata").getString("orientation"));
    }
}
