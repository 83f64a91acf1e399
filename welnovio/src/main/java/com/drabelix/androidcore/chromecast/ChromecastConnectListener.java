/*
 * Callback interface for cast session connect and disconnect events (with an error code) and for
 * saving the current playback position.
 */
package com.drabelix.androidcore.chromecast;

import com.google.android.gms.cast.framework.CastSession;

public interface ChromecastConnectListener {
    void onApplicationConnected(CastSession castSession);
    void onApplicationDisconnected(CastSession castSession, int error);
    void saveCurrentCastVideoPosition(long videoTimestamp);
}
