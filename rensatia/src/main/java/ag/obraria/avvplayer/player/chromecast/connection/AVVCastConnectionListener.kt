/*
 * Callbacks for the cast session lifecycle; the connect callback also carries the device name.
 */
package ag.obraria.avvplayer.player.chromecast.connection

import com.google.android.gms.cast.framework.CastSession

/**
 * Told when a cast session starts or resumes, and when it ends or fails.
 */
interface AVVCastConnectionListener {
    fun onCastApplicationConnected(session: CastSession, castDeviceName: String)

    fun onCastApplicationDisconnected(castSession: CastSession)
}
