/*
 * Keeps three lifecycle flags and, while the activity is started, a default-network callback that
 * onStart registers and onStop removes. The system callback is relayed through a main-looper
 * Handler and checked against isRunning there. Subclasses therefore get onNetworkAvailable on the
 * UI thread, and only while started; isNetworkAvailable polls the current connection instead.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: knows whether the activity is running (started) and ready (resumed),
 * whether the device is online, and tells the activity, on the main thread, when a network comes.
 */
public abstract class ThemedActivity extends AppCompatActivity {

    /** True from onStart to onStop. */
    protected boolean isRunning;
    /** True from onResume to onPause. */
    protected boolean ready;
    /** True from onCreate to onDestroy. */
    protected boolean active;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only between registration in onStart and removal in onStop; a non-null value also
     * blocks a second registration.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;
        registerNetworkCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ready = true;
    }

    @Override
    protected void onPause() {
        ready = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        isRunning = false;
        // Unregistered before super.onStop; a runnable already posted to mainHandler still runs,
        // but it finds isRunning false and does nothing.
        unregisterNetworkCallback();
        super.onStop();
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the device is reported offline rather than failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and that also counts as
        // offline.
        return info != null && info.isConnected();
    }

    /** A network became available while the activity was running. */
    public void onNetworkAvailable() {
    }

    private void registerNetworkCallback() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // An existing callback means this start already registered one; registering again would
        // leave a callback that onStop never removes.
        if (manager == null || networkCallback != null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                mainHandler.post(() -> {
                    if (isRunning) {
                        onNetworkAvailable();
                    }
                });
            }
        };
        manager.registerDefaultNetworkCallback(networkCallback);
    }

    private void unregisterNetworkCallback() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null && networkCallback != null) {
            manager.unregisterNetworkCallback(networkCallback);
        }
        // Reset even when no manager was found, so the next onStart registers afresh.
        networkCallback = null;
    }
}
