// Stand-in for the NPAW Youbora library's PlayerAdapter (com.npaw.youbora.lib6.adapter), which is
// not served. Written from this tree's callers only: the content adapter the Plugin holds; beyond
// BaseAdapter it answers the P2P/CDN traffic figures (unknown here, so null) that the media3
// P2P adapters of this tree override.
package com.npaw.youbora.lib6.adapter;

/** A content (not ad) adapter of one player. */
public class PlayerAdapter<PlayerT> extends BaseAdapter<PlayerT> {

    public PlayerAdapter(PlayerT player) {
        super(player);
    }

    /** Bytes received from peers, or null when unknown. */
    public Long getP2PTraffic() {
        return null;
    }

    /** Bytes received from the CDN, or null when unknown. */
    public Long getCdnTraffic() {
        return null;
    }

    /** Bytes sent to peers, or null when unknown. */
    public Long getUploadTraffic() {
        return null;
    }

    /** Whether P2P delivery is on, or null when unknown. */
    public Boolean getIsP2PEnabled() {
        return null;
    }
}
