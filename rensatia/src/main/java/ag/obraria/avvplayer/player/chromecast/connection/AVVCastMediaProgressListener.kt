/*
 * Callback that receives each progress report from the cast receiver as AVVCastMediaProgress.
 */
package ag.obraria.avvplayer.player.chromecast.connection

/**
 * Receives the progress the receiver sends on its stream position channel.
 */
interface AVVCastMediaProgressListener {
    fun onCastMediaProgressUpdate(progress: AVVCastMediaProgress)
}
