// Stand-in for System73's PolyNet P2P SDK listener (com.system73.polynet.android.sdk), which is not
// served. Written from this tree's callers only (Media3PolynetAdapter implements it).
package com.system73.polynet.android.sdk;

import com.system73.polynet.android.sdk.core.metrics.PolyNetMetrics;
import com.system73.polynet.android.sdk.exception.PolyNetException;

/** What a PolyNet session tells, and asks of, the app. */
public interface PolyNetListener {
    void onMetrics(PolyNetMetrics metrics);

    void onDroppedFramesRequest(PolyNet polyNet);

    void onPlayBackStartedRequest(PolyNet polyNet);

    void onBufferHealthRequest(PolyNet polyNet);

    void onError(PolyNet polyNet, PolyNetException exception);
}
