// Stand-in for the NPAW Youbora library's YouboraLog (com.npaw.youbora.lib6), which is not served.
// Written from this tree's callers only: messages at or above the set level go to android.util.Log
// and to every added YouboraLogger (program A's BufferLogger implements that interface).
package com.npaw.youbora.lib6;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The library's log: a level threshold, android.util.Log output and pluggable loggers. */
public final class YouboraLog {

    /** Log levels, most severe first; a message is written when its level is at least the set one. */
    public enum Level {
        SILENT(6), ERROR(5), WARNING(4), NOTICE(3), DEBUG(2), VERBOSE(1);

        private final int severity;

        Level(int severity) {
            this.severity = severity;
        }

        /** Whether a message of this level passes the threshold {@code threshold}. */
        public boolean isAtLeast(Level threshold) {
            return threshold != SILENT && this != SILENT && severity >= threshold.severity;
        }
    }

    /** Receives every message that passes the level. */
    public interface YouboraLogger {
        void logYouboraMessage(String message, Level logLevel);
    }

    private static final String TAG = "Youbora";
    private static final List<YouboraLogger> loggers = new CopyOnWriteArrayList<>();
    private static volatile Level debugLevel = Level.ERROR;

    private YouboraLog() {
    }

    public static void setDebugLevel(Level level) {
        debugLevel = level == null ? Level.SILENT : level;
    }

    public static Level getDebugLevel() {
        return debugLevel;
    }

    public static void addLogger(YouboraLogger logger) {
        if (logger != null && !loggers.contains(logger)) {
            loggers.add(logger);
        }
    }

    public static void removeLogger(YouboraLogger logger) {
        loggers.remove(logger);
    }

    public static void error(String message) {
        log(Level.ERROR, message);
    }

    public static void notice(String message) {
        log(Level.NOTICE, message);
    }

    public static void debug(String message) {
        log(Level.DEBUG, message);
    }

    private static void log(Level level, String message) {
        if (!level.isAtLeast(debugLevel)) {
            return;
        }
        String text = String.valueOf(message);
        Log.println(priorityOf(level), TAG, text);
        for (YouboraLogger logger : loggers) {
            logger.logYouboraMessage(text, level);
        }
    }

    private static int priorityOf(Level level) {
        switch (level) {
            case ERROR:
                return Log.ERROR;
            case WARNING:
                return Log.WARN;
            case NOTICE:
                return Log.INFO;
            case DEBUG:
                return Log.DEBUG;
            default:
                return Log.VERBOSE;
        }
    }
}
