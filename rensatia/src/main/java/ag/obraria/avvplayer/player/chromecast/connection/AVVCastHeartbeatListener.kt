/*
 * Deprecated callback, with no arguments, for a receiver heartbeat that is not valid.
 */
package ag.obraria.avvplayer.player.chromecast.connection

/**
 * Told when the receiver reports an invalid heartbeat.
 */
@Deprecated("Will be removed. Heartbeat Errors will be delivered over CastErrorListener ")
interface AVVCastHeartbeatListener {
    fun onCastHeartbeatInvalid()
}
