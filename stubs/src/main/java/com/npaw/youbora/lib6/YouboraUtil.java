// Stand-in for the NPAW Youbora library's YouboraUtil (com.npaw.youbora.lib6), which is not served.
// Written from this tree's callers only; each helper computes what its name says.
package com.npaw.youbora.lib6;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/** Helpers of the library: rendition text, JSON trees and the CDN balancer's stats file. */
public final class YouboraUtil {

    /**
     * The file, under the app's files directory, where a CDN balancer leaves its stats as JSON. In
     * this build nothing writes it, so readBalancerStatsFile answers null until something does.
     */
    public static final String BALANCER_STATS_FILE = "youbora-balancer-stats.json";

    private static final Gson GSON = new Gson();

    private YouboraUtil() {
    }

    /**
     * "WIDTHxHEIGHT@BITRATE", e.g. 1280x720@2.50Mbps; either half is left out when unknown (not
     * positive), and null when both are.
     */
    public static String buildRenditionString(int width, int height, double bitrate) {
        StringBuilder rendition = new StringBuilder();
        if (width > 0 && height > 0) {
            rendition.append(width).append('x').append(height);
        }
        if (bitrate > 0) {
            if (rendition.length() > 0) {
                rendition.append('@');
            }
            if (bitrate < 1e3) {
                rendition.append(String.format(Locale.US, "%.0fbps", bitrate));
            } else if (bitrate < 1e6) {
                rendition.append(String.format(Locale.US, "%.0fKbps", bitrate / 1e3));
            } else {
                rendition.append(String.format(Locale.US, "%.2fMbps", bitrate / 1e6));
            }
        }
        return rendition.length() == 0 ? null : rendition.toString();
    }

    /** The object as a Gson JSON tree (its fields under their serialized names). */
    public static JsonElement toJsonTree(Object object) {
        return GSON.toJsonTree(object);
    }

    /**
     * Reads the balancer stats file as {@code type}; null when the file is absent, unreadable or
     * not valid JSON for that type.
     */
    public static <T> T readBalancerStatsFile(Context context, Class<T> type) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), BALANCER_STATS_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            YouboraLog.error("Balancer stats file unreadable: " + e);
            return null;
        }
    }
}
