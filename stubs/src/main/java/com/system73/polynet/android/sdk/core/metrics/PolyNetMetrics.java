// Stand-in for System73's PolyNet P2P SDK metrics (com.system73.polynet.android.sdk.core.metrics),
// which are not served. Written from this tree's callers only (Media3PolynetAdapter reads the two
// accumulated figures).
package com.system73.polynet.android.sdk.core.metrics;

/** Accumulated downloads of a PolyNet session, from peers and from the CDN. */
public class PolyNetMetrics {
    private final Double accumulatedP2pDownThroughput;
    private final Double accumulatedCdnDownThroughput;

    public PolyNetMetrics(Double accumulatedP2pDownThroughput, Double accumulatedCdnDownThroughput) {
        this.accumulatedP2pDownThroughput = accumulatedP2pDownThroughput;
        this.accumulatedCdnDownThroughput = accumulatedCdnDownThroughput;
    }

    public Double getAccumulatedP2pDownThroughput() {
        return accumulatedP2pDownThroughput;
    }

    public Double getAccumulatedCdnDownThroughput() {
        return accumulatedCdnDownThroughput;
    }
}
