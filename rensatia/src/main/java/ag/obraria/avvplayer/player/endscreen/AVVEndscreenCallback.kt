/*
 * Actions the end screen view can trigger: stop the countdown, replay, or play a related video.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideo

/**
 * Handed to the end screen overlay for the user's choices.
 */
interface AVVEndscreenCallback {
    fun stopCountdown()

    fun replayVideo()

    fun selectRelatedVideo(relatedVideo: AVVRelatedVideo)
}
