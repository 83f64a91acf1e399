// Stand-in for the NPAW Youbora library's BaseAdapter (com.npaw.youbora.lib6.adapter), which is not
// served. Written from this tree's callers only (program A's media3 adapters and player code): it
// keeps the view's flags and timings and tells its event listeners (the Plugin) each event, with
// the parameters the event carries.
package com.npaw.youbora.lib6.adapter;

import android.os.SystemClock;

import com.npaw.youbora.lib6.YouboraLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** An adapter of one player: its getters describe the playback, its fire methods report events. */
public class BaseAdapter<PlayerT> {

    /** Hears every event the adapter fires (the Plugin adds one). */
    public interface EventListener {
        void onAdapterEvent(BaseAdapter<?> adapter, String event, Map<String, String> params);
    }

    public static final String EVENT_START = "start";
    public static final String EVENT_JOIN = "join";
    public static final String EVENT_PAUSE = "pause";
    public static final String EVENT_RESUME = "resume";
    public static final String EVENT_BUFFER_BEGIN = "bufferBegin";
    public static final String EVENT_BUFFER_END = "bufferEnd";
    public static final String EVENT_STOP = "stop";
    public static final String EVENT_ERROR = "error";

    private final PlayerT player;
    private final PlaybackFlags flags = new PlaybackFlags();
    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private long startTime;
    private long pauseStartTime;
    private long bufferStartTime;

    public BaseAdapter(PlayerT player) {
        this.player = player;
    }

    public PlayerT getPlayer() {
        return player;
    }

    public PlaybackFlags getFlags() {
        return flags;
    }

    public void addEventListener(EventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    /** Attaches to the player; subclasses add their player listeners here. */
    public void registerListeners() {
    }

    /** Detaches from the player. */
    public void unregisterListeners() {
    }

    // What the adapter knows of the playback; null where it does not know.

    public Double getPlayhead() {
        return null;
    }

    public Double getDuration() {
        return null;
    }

    public Long getBitrate() {
        return null;
    }

    public String getRendition() {
        return null;
    }

    public String getResource() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getPlayerName() {
        return null;
    }

    public String getPlayerVersion() {
        return null;
    }

    public String getVersion() {
        return "6-stand-in-" + getPlayerName();
    }

    // Events. Each is reported only where it makes sense for the view's state.

    public void fireStart() {
        fireStart(new HashMap<>());
    }

    public void fireStart(Map<String, String> params) {
        if (flags.isStarted()) {
            return;
        }
        flags.setStarted(true);
        startTime = now();
        notifyListeners(EVENT_START, params);
    }

    public void fireJoin() {
        if (!flags.isStarted() || flags.isJoined()) {
            return;
        }
        flags.setJoined(true);
        Map<String, String> params = new HashMap<>();
        params.put("joinDuration", String.valueOf(now() - startTime));
        notifyListeners(EVENT_JOIN, params);
    }

    public void firePause() {
        if (!flags.isJoined() || flags.isPaused()) {
            return;
        }
        flags.setPaused(true);
        pauseStartTime = now();
        notifyListeners(EVENT_PAUSE, new HashMap<>());
    }

    public void fireResume() {
        if (!flags.isPaused()) {
            return;
        }
        flags.setPaused(false);
        Map<String, String> params = new HashMap<>();
        params.put("pauseDuration", String.valueOf(now() - pauseStartTime));
        notifyListeners(EVENT_RESUME, params);
    }

    public void fireBufferBegin() {
        if (!flags.isJoined() || flags.isBuffering()) {
            return;
        }
        flags.setBuffering(true);
        bufferStartTime = now();
        notifyListeners(EVENT_BUFFER_BEGIN, new HashMap<>());
    }

    public void fireBufferEnd() {
        if (!flags.isBuffering()) {
            return;
        }
        flags.setBuffering(false);
        Map<String, String> params = new HashMap<>();
        params.put("bufferDuration", String.valueOf(now() - bufferStartTime));
        notifyListeners(EVENT_BUFFER_END, params);
    }

    public void fireStop() {
        fireStop(new HashMap<>());
    }

    public void fireStop(Map<String, String> params) {
        if (!flags.isStarted()) {
            return;
        }
        Map<String, String> stopParams = new HashMap<>(params == null ? new HashMap<>() : params);
        stopParams.put("viewDuration", String.valueOf(now() - startTime));
        flags.reset();
        notifyListeners(EVENT_STOP, stopParams);
    }

    public void fireError(String code, String message) {
        fireError(code, message, null);
    }

    /** A non-fatal error: reported, the view goes on. */
    public void fireError(String code, String message, String errorMetadata) {
        notifyListeners(EVENT_ERROR, errorParams(code, message, errorMetadata));
    }

    /** A fatal error: reported, then the view stops. */
    public void fireFatalError(String code, String message, String errorMetadata) {
        Map<String, String> params = errorParams(code, message, errorMetadata);
        params.put("errorLevel", "fatal");
        notifyListeners(EVENT_ERROR, params);
        fireStop();
    }

    private static Map<String, String> errorParams(String code, String message, String errorMetadata) {
        Map<String, String> params = new HashMap<>();
        if (code != null) {
            params.put("errorCode", code);
        }
        if (message != null) {
            params.put("msg", message);
        }
        if (errorMetadata != null && !errorMetadata.isEmpty()) {
            params.put("errorMetadata", errorMetadata);
        }
        return params;
    }

    /** Tells every event listener; used by the fire methods and by subclasses' own events. */
    protected void notifyListeners(String event, Map<String, String> params) {
        Map<String, String> copy = new HashMap<>(params == null ? new HashMap<>() : params);
        YouboraLog.debug("Adapter event " + event + " " + copy);
        for (EventListener listener : eventListeners) {
            listener.onAdapterEvent(this, event, copy);
        }
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }
}
