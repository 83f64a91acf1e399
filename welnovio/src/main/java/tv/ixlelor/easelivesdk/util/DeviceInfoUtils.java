/*
 * Collects device facts and broadcasts them through BroadcastUtils as a device-info event to a
 * bridge. The constructor wires three triggers. A lifecycle observer resends when the app moves
 * between foreground and background, and configuration callbacks resend once the bridge is ready.
 * A receiver for the bridge-ready broadcast sets that flag and sends the first report. Each report
 * is assembled fresh except for CPU and memory data, which are computed once and cached in fields,
 * and release undoes all three registrations.
 */
package tv.ixlelor.easelivesdk.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.RandomAccessFile;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import errors.BridgeError;
import events.BridgeEvent;

@Instrumented
public class DeviceInfoUtils {
    private final String logTag = LogUtils.createTag("IxleLor");
    private       JSONObject cpuInfo;
    private       String     memoryGb;
    private final Context    context;
    /**
     * Uses decimal gigabytes, not 1024-based ones, so 4,000,000,000 bytes become "4.00".
     */
    private final long       bytesPerGb  = 1000L * 1000L * 1000L;
    /**
     * cpuinfo_max_freq is given in kHz, so dividing by a million gives GHz; for example, 2400000
     * becomes 2.40.
     */
    private final long  khzPerGhz        = 1000L * 1000L;
    private final ComponentCallbacks configCallbacks;
    private final BroadcastReceiver  bridgeReceiver;
    /**
     * Starts true, so the first onStart sends nothing; only a stop followed by a start produces a
     * foreground report.
     */
    boolean inForeground   = true;
    /**
     * Set only by the bridge-ready broadcast and never cleared, so configuration changes that
     * happen before it are not reported.
     */
    boolean bridgeReady;

    LifecycleObserver lifecycleObserver;

    public DeviceInfoUtils(Context context) {
        this.context = context;

        // Monitor app lifecycle
        if (this.context instanceof LifecycleOwner) {
            lifecycleObserver = new DefaultLifecycleObserver() {
                @Override
                public void onStart(LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onStart(owner);
                    // The guard ignores repeated starts, so one report is sent per actual
                    // transition.
                    if(!inForeground) {
                        inForeground = true;
                        sendDeviceInfo(context.getResources().getConfiguration());
                    }
                }

                @Override
                public void onStop(LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onStop(owner);
                    // Lifecycle reports go out even before the bridge is ready, unlike
                    // configuration changes.
                    if(inForeground) {
                        inForeground = false;
                        sendDeviceInfo(context.getResources().getConfiguration());
                    }
                }
            };

            ((LifecycleOwner) this.context).getLifecycle().addObserver(lifecycleObserver);
        } else {
            LogUtils.error(logTag, "Context not instance of LifecycleOwner, cannot determine app focus");
        }

        // Monitor app configuration
        configCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if(bridgeReady) sendDeviceInfo(newConfig);
            }

            @Override
            public void onLowMemory() {
                // ignore
            }
        };
        context.registerComponentCallbacks(configCallbacks);

        // Supply device info when bridge is ready
        bridgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A null action is mapped to the empty string, which never matches the ready
                // action.
                final String action = intent.getAction() != null ? intent.getAction() : "";
                if("ixlelor.bridge.ready".equals(action)) {
                    bridgeReady = true;
                    sendDeviceInfo(context.getResources().getConfiguration());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ixlelor.bridge.ready");
        BroadcastUtils.register(context, bridgeReceiver, filter);
    }

    private JSONObject buildCpuInfo() {
        // Computed once per instance; the cached object is returned even if reading failed
        // part-way.
        if (null != cpuInfo) return cpuInfo;
        JSONObject json = new JSONObject();
        try {
            JSONArray coreFreqsJson = new JSONArray();
            String dir = "/sys/devices/system/cpu/";
            int cpuCount = Runtime.getRuntime().availableProcessors();

            //check each file
            for (int i = 0; i < cpuCount; i++) {
                String path = dir + "cpu" + i + "/cpufreq/cpuinfo_max_freq";
                try {
                    RandomAccessFile reader = new RandomAccessFile(path, "r");
                    String line = reader.readLine();
                    long freq = Long.parseLong(line);
                    coreFreqsJson.put(new BigDecimal(freq).divide(new BigDecimal(khzPerGhz), 2, 4));
                    reader.close();
                } catch (Exception ex) {
                    // A missing or unreadable file, or a non-numeric line, records 0 for that core
                    // so the array still holds one entry per core.
                    coreFreqsJson.put(0);
                }
            }
            json.put("cores", coreFreqsJson);

            // Build.SUPPORTED_ABIS lists the ABIs in the platform's order of preference, and that
            // order is kept.
            String supportedAbis[] = Build.SUPPORTED_ABIS;
            JSONArray supportedAbisJson = new JSONArray();
            for(String abi : supportedAbis) {
                supportedAbisJson.put(abi);
            }
            json.put("abis", supportedAbisJson);
        } catch (Exception ignore) {
        }
        // The outer catch swallows failures, so a partial object, for example one without "abis",
        // can be cached and returned from then on.
        return cpuInfo = json;
    }

    private String getTotalMemoryGb() {
        if (null != memoryGb) return memoryGb;
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager, memInfo keeps its default totalMem of 0, which yields
        // "0.00".
        if (activityManager != null)
            activityManager.getMemoryInfo(memInfo);
        // toPlainString avoids exponent notation; the result is cached as a string such as "3.72".
        memoryGb = new BigDecimal(memInfo.totalMem).divide(new BigDecimal(bytesPerGb), 2, 4).toPlainString();
        return memoryGb;
    }

    private String getDeviceModel(){
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // Avoids repeating the manufacturer when the model already starts with it, so manufacturer
        // "Acme" with model "Acme X1" gives "ACME X1", and model "X1" gives the same. The check is
        // case-sensitive.
        if (model.startsWith(manufacturer)){
            return model.toUpperCase();
        }
        return manufacturer.toUpperCase() + " " + model.toUpperCase();
    }

    private String getDeviceType(Configuration conf) {
        // Television mode takes precedence over screen size; otherwise a large or extra-large
        // screen bucket counts as a tablet and everything else as a phone.
        if ((conf.uiMode & Configuration.UI_MODE_TYPE_MASK)== Configuration.UI_MODE_TYPE_TELEVISION)
            return "tv";
        if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            return "tablet";
        return "phone";
    }

    private JSONObject buildOsInfo() {
        JSONObject os = new JSONObject();
        try {
            os.put("name", "android");
            os.put("version", Build.VERSION.RELEASE);
        } catch (JSONException je) {
            // can't happen, bro.
        }
        return os;
    }

    /**
     * Memory and CPU come from caches, while orientation, type and the active flag reflect the
     * moment of the call.
     */
    private void sendDeviceInfo(Configuration conf) {
        try {
            final JSONObject metadata = new JSONObject();
            metadata.put("os", buildOsInfo());
            metadata.put("orientation", getOrientation(conf));
            metadata.put("model", getDeviceModel());
            metadata.put("type", getDeviceType(conf));
            metadata.put("sdk", getSdkVersion());
            metadata.put("memory", getTotalMemoryGb());
            metadata.put("cpu", buildCpuInfo());
            // active mirrors inForeground, which is the field that tells a backgrounding report
            // from a foregrounding one.
            metadata.put("active", inForeground);

            final JSONObject details = new JSONObject();
            details.put("event", BridgeEvent.APP_DEVICEINFO);
            details.put("metadata", metadata);

            Intent intent = new Intent("ixlelor.app.message");
            intent.putExtra("jsonString", JSONObjectInstrumentation.toString(details));
            BroadcastUtils.send(context, intent);

        } catch (JSONException je) {
            BridgeError err = new BridgeError(101, 200, 301, "Error sending device info");
            Intent eventIntent = new Intent("ixlelor.bridge.error");
            eventIntent.putExtra("error", err);
            BroadcastUtils.send(context, eventIntent);
        }
    }

    public void release() {
        BroadcastUtils.unregister(context, bridgeReceiver);
        context.unregisterComponentCallbacks(configCallbacks);

        // lifecycleObserver was only created and added for a LifecycleOwner context, so its
        // removal is guarded the same way.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) this.context).getLifecycle().removeObserver(lifecycleObserver);
        }
    }
    private String getOrientation(Configuration conf) {
        // Any orientation other than landscape, including undefined, is reported as portrait.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape";
        }
        return "portrait";
    }

    private String getSdkVersion() {
        return "2.9.0";
    }


}
