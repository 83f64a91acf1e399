// Stand-in for System73's PolyNet P2P SDK (com.system73.polynet.android.sdk), which is not served.
// Written from this tree's callers only (Media3PolynetAdapter): there are no peers here, so every
// segment comes from the CDN; the object reports no P2P and, to a set listener, metrics of zero.
package com.system73.polynet.android.sdk;

import android.os.Handler;
import android.os.Looper;

import com.system73.polynet.android.sdk.core.metrics.PolyNetMetrics;

/** A PolyNet session with no peers. */
public class PolyNet {

    private volatile PolyNetListener listener;

    /** Sets the listener; it gets the session's metrics (all zero) on the main thread. */
    public void setListener(PolyNetListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Unlike the real SDK, metrics come only once here, and no request or error callback
            // is ever made.
            new Handler(Looper.getMainLooper()).post(() -> {
                PolyNetListener current = this.listener;
                if (current != null) {
                    current.onMetrics(new PolyNetMetrics(0.0, 0.0));
                }
            });
        }
    }
}
