/*
 * Looks the font file name up in a static cache and otherwise builds the typeface from
 * assets/fonts. The result is stored even when it is the default for a missing file, so each name
 * is tried only once per process; synchronized guards the shared map.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces that the theme names by their font files ("montserrat_regular.otf"), from the app's
 * assets/fonts; a font the app does not ship gives the default typeface. Each is made once.
 */
public final class EpgFontLoader {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private EpgFontLoader() {
    }

    public static synchronized Typeface getTypeface(Context context, String fontFile) {
        if (fontFile == null) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = CACHE.get(fontFile);
        if (typeface == null) {
            String path = "fonts/" + fontFile;
            typeface = Typeface.DEFAULT;
            // The stream is opened only to test that the asset exists; createFromAsset reads the
            // file itself, and try-with-resources closes the probe.
            try (InputStream ignored = context.getAssets().open(path)) {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (IOException | RuntimeException e) {
                // Not shipped: the default typeface.
            }
            CACHE.put(fontFile, typeface);
        }
        return typeface;
    }
}
