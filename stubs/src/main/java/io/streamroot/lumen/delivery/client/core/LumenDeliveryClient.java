// Stand-in for Streamroot's Lumen delivery client (io.streamroot.lumen.delivery.client.core), which
// is not served. Written from this tree's callers only (Media3StreamrootAdapter reads its stats):
// with no peers the stream is passed through to the player as given, so its P2P and upload figures
// stay zero.
package io.streamroot.lumen.delivery.client.core;

/** A delivery client that hands the player the stream's own URL. */
public class LumenDeliveryClient {

    /** Bytes delivered by peers and by the CDN, and bytes uploaded to peers. */
    public static final class Stats {
        private final long p2p;
        private final long cdn;
        private final long upload;

        public Stats(long p2p, long cdn, long upload) {
            this.p2p = p2p;
            this.cdn = cdn;
            this.upload = upload;
        }

        public long getP2p() {
            return p2p;
        }

        public long getCdn() {
            return cdn;
        }

        public long getUpload() {
            return upload;
        }
    }

    private final String manifestUrl;

    public LumenDeliveryClient(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    /** The URL the player should load: the stream's own, since nothing is proxied. */
    public String localManifestUrl() {
        return manifestUrl;
    }

    /** The delivery figures so far (nothing passes through a peer, and no bytes are counted). */
    public Stats getStats() {
        return new Stats(0, 0, 0);
    }
}
