// Stand-in for the NPAW Youbora library's Plugin (com.npaw.youbora.lib6.plugin), which is not
// served. Written from this tree's callers only (TCHApp, TCHYouboraVideoAnalytics,
// TCHPlayerActivity): it keeps its Options and content adapter, listens to the adapter's events,
// pings while a view runs, and records in memory the analytics requests it would send (service and
// parameters) so that they can be inspected; nothing leaves the device.
package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.npaw.youbora.lib6.Timer;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.BaseAdapter;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The analytics plugin: Options, one content adapter, and the events of its views. */
public class Plugin {

    /** Milliseconds between the pings of a running view. */
    public static final long PING_INTERVAL_MS = 5000;

    /** One analytics request the plugin would have sent. */
    public static final class Event {
        private final String service;
        private final Map<String, String> params;
        private final long time;

        Event(String service, Map<String, String> params, long time) {
            this.service = service;
            this.params = Collections.unmodifiableMap(params);
            this.time = time;
        }

        /** The request's service, e.g. "/start", "/joinTime", "/ping", "/stop", "/error". */
        public String getService() {
            return service;
        }

        public Map<String, String> getParams() {
            return params;
        }

        /** SystemClock.elapsedRealtime() when it was made. */
        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            return service + " " + params;
        }
    }

    private final Options options;
    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private final Timer pingTimer;
    private final BaseAdapter.EventListener adapterListener = this::onAdapterEvent;
    private volatile PlayerAdapter<?> adapter;
    private Activity activity;
    private Application.ActivityLifecycleCallbacks backgroundDetector;

    /** {@code context} is the app's; the stand-in needs nothing of it. */
    public Plugin(Options options, Context context) {
        this.options = options != null ? options : new Options();
        // The interval stays fixed at PING_INTERVAL_MS in this stub, while the library's plugin
        // takes its ping interval from the configuration the analytics service sends back.
        this.pingTimer = new Timer(deltaTime -> ping(deltaTime), PING_INTERVAL_MS);
    }

    public Options getOptions() {
        return options;
    }

    public String getAppName() {
        return options.getAppName();
    }

    public PlayerAdapter<?> getAdapter() {
        return adapter;
    }

    /** Sets the content adapter; a previous one has its view stopped and is let go. */
    public void setAdapter(PlayerAdapter<?> newAdapter) {
        PlayerAdapter<?> old = adapter;
        if (old == newAdapter) {
            return;
        }
        if (old != null) {
            old.fireStop();
            old.removeEventListener(adapterListener);
            old.unregisterListeners();
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.addEventListener(adapterListener);
        }
    }

    /**
     * The activity that plays. With Options.autoDetectBackground on, the view is stopped when
     * that activity stops (goes to the background).
     */
    public void setActivity(Activity newActivity) {
        if (backgroundDetector != null && activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(backgroundDetector);
            backgroundDetector = null;
        }
        activity = newActivity;
        if (newActivity != null && options.getAutoDetectBackground()) {
            backgroundDetector = new BackgroundDetector();
            newActivity.getApplication().registerActivityLifecycleCallbacks(backgroundDetector);
        }
    }

    /** Stops the content view, if one runs. */
    public void fireStop() {
        PlayerAdapter<?> current = adapter;
        if (current != null) {
            current.fireStop();
        }
    }

    /** Reports an error, through the adapter when there is one. */
    public void fireError(String code, String message, String errorMetadata) {
        PlayerAdapter<?> current = adapter;
        if (current != null) {
            current.fireError(code, message, errorMetadata);
        } else {
            Map<String, String> params = viewParams(null, true);
            putIfNotNull(params, "errorCode", code);
            putIfNotNull(params, "msg", message);
            putIfNotNull(params, "errorMetadata", errorMetadata);
            record("/error", params);
        }
    }

    /** The requests recorded so far, oldest first. */
    public List<Event> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void clearRecordedEvents() {
        events.clear();
    }

    private void onAdapterEvent(BaseAdapter<?> source, String event, Map<String, String> eventParams) {
        if (source != adapter) {
            return;
        }
        Map<String, String> params;
        switch (event) {
            case BaseAdapter.EVENT_START:
                params = viewParams(source, true);
                params.putAll(eventParams);
                record("/start", params);
                pingTimer.start();
                break;
            case BaseAdapter.EVENT_JOIN:
                record("/joinTime", merge(viewParams(source, false), eventParams));
                break;
            case BaseAdapter.EVENT_PAUSE:
                record("/pause", merge(viewParams(source, false), eventParams));
                break;
            case BaseAdapter.EVENT_RESUME:
                record("/resume", merge(viewParams(source, false), eventParams));
                break;
            case BaseAdapter.EVENT_BUFFER_END:
                record("/bufferUnderrun", merge(viewParams(source, false), eventParams));
                break;
            case BaseAdapter.EVENT_STOP:
                pingTimer.stop();
                record("/stop", merge(viewParams(source, false), eventParams));
                break;
            case BaseAdapter.EVENT_ERROR:
                record("/error", merge(viewParams(source, true), eventParams));
                break;
            default:
                // Buffer begin is reported with its end; other events are not requests.
                break;
        }
    }

    private void ping(long deltaTime) {
        PlayerAdapter<?> current = adapter;
        if (current == null || !current.getFlags().isStarted()) {
            pingTimer.stop();
            return;
        }
        Map<String, String> params = viewParams(current, false);
        params.put("pingTime", String.valueOf(deltaTime));
        putIfNotNull(params, "bitrate", read(current::getBitrate));
        putIfNotNull(params, "p2pDownloadedTraffic", read(current::getP2PTraffic));
        putIfNotNull(params, "cdnDownloadedTraffic", read(current::getCdnTraffic));
        putIfNotNull(params, "uploadTraffic", read(current::getUploadTraffic));
        putIfNotNull(params, "p2pEnabled", read(current::getIsP2PEnabled));
        record("/ping", params);
    }

    /** Parameters of a request; the full set of options and media ones when {@code full}. */
    private Map<String, String> viewParams(BaseAdapter<?> source, boolean full) {
        Map<String, String> params = new LinkedHashMap<>();
        putIfNotNull(params, "accountCode", options.getAccountCode());
        if (source != null) {
            putIfNotNull(params, "playhead", read(source::getPlayhead));
        }
        if (!full) {
            return params;
        }
        putIfNotNull(params, "appName", options.getAppName());
        putIfNotNull(params, "appReleaseVersion", options.getAppReleaseVersion());
        putIfNotNull(params, "deviceCode", options.getDeviceCode());
        putIfNotNull(params, "username", options.getUsername());
        putIfNotNull(params, "title", options.getContentTitle());
        putIfNotNull(params, "title2", options.getContentEpisodeTitle());
        putIfNotNull(params, "package", options.getContentPackage());
        putIfNotNull(params, "saga", options.getContentSaga());
        putIfNotNull(params, "genre", options.getContentGenre());
        putIfNotNull(params, "contentType", options.getContentType());
        putIfNotNull(params, "cdn", options.getContentCdn());
        putIfNotNull(params, "contentId", options.getContentId());
        putIfNotNull(params, "live", options.getContentIsLive());
        putIfNotNull(params, "offline", options.isOffline());
        for (int i = 1; i <= Options.CUSTOM_DIMENSIONS; i++) {
            putIfNotNull(params, "param" + i, options.getContentCustomDimension(i));
        }
        putIfNotNull(params, "contentMetrics", toJson(options.getContentMetrics()));
        putIfNotNull(params, "sessionMetrics", toJson(options.getSessionMetrics()));
        String resource = options.getContentResource();
        if (source != null) {
            if (resource == null) {
                resource = read(source::getResource);
            }
            if (options.getContentTitle() == null) {
                putIfNotNull(params, "title", read(source::getTitle));
            }
            putIfNotNull(params, "mediaDuration", read(source::getDuration));
            putIfNotNull(params, "rendition", read(source::getRendition));
            putIfNotNull(params, "player", read(source::getPlayerName));
            putIfNotNull(params, "playerVersion", read(source::getPlayerVersion));
            putIfNotNull(params, "pluginVersion", read(source::getVersion));
        }
        putIfNotNull(params, "mediaResource", resource);
        return params;
    }

    private void record(String service, Map<String, String> params) {
        Event event = new Event(service, params, SystemClock.elapsedRealtime());
        events.add(event);
        YouboraLog.notice("Request " + event);
    }

    /** An adapter getter's answer; null when the player can't answer from this thread. */
    private static <T> T read(Callable<T> getter) {
        try {
            return getter.call();
        } catch (Exception e) {
            YouboraLog.debug("Adapter getter failed: " + e);
            return null;
        }
    }

    private static Map<String, String> merge(Map<String, String> base, Map<String, String> more) {
        base.putAll(more);
        return base;
    }

    private static void putIfNotNull(Map<String, String> params, String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    private static String toJson(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                @SuppressWarnings("deprecation")
                Object value = bundle.get(key);
                json.put(key, value == null ? JSONObject.NULL : String.valueOf(value));
            } catch (JSONException e) {
                YouboraLog.error("Metric " + key + " left out: " + e);
            }
        }
        return json.toString();
    }

    /** Stops the view when the plugin's activity stops. */
    private final class BackgroundDetector implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStopped(Activity stopped) {
            if (stopped == activity) {
                YouboraLog.notice("Activity went to the background: stopping the view");
                fireStop();
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity) {
                setActivity(null);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
