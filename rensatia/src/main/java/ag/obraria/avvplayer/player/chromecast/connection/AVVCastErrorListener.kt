/*
 * Callback carrying the numeric error codes the cast receiver reports.
 */
package ag.obraria.avvplayer.player.chromecast.connection

/**
 * Receives the error codes the receiver sends on its error channel.
 */
interface AVVCastErrorListener {
    fun onCastError(code: Int)
}
