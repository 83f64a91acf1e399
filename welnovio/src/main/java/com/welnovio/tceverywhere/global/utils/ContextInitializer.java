/*
 * Stores the Application in a static field that get returns; get gives null until install runs,
 * and a later install replaces the stored context.
 */
package com.welnovio.tceverywhere.global.utils;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for helpers that run before any component exists; installed from
 * attachBaseContext.
 */
public final class ContextInitializer {

    private static Context context;

    private ContextInitializer() {
    }

    public static void install(Application application) {
        context = application;
    }

    public static Context get() {
        return context;
    }
}
