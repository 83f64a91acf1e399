/*
 * Contract for the end screen overlay. The view is built once, the countdown callbacks follow at
 * countDownIntervalMs, and a chosen related video is turned into a config to play.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.config.AVVPlayerConfigConvertible
import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideo
import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.View
import android.view.ViewGroup

/**
 * Builds the view shown when playback has ended and follows the countdown to the next video.
 */
interface AVVEndScreenOverlayDelegate : OverlayDelegate {
    /**
     * How often onCountdownTick is called.
     */
    val countDownIntervalMs: Long

    /**
     * Through callback the view reports replay, a stop of the countdown or a chosen related video.
     */
    fun onCreateEndscreen(parent: ViewGroup, avvConfig: AVVConfig, callback: AVVEndscreenCallback): View

    /**
     * The config to play for the chosen video; null plays nothing.
     */
    fun onRelatedVideoSelected(relatedVideo: AVVRelatedVideo): AVVPlayerConfigConvertible?

    fun onCountdownStarted()

    /**
     * milliesUntilNextVideo is the time left before the next video, given on each tick.
     */
    fun onCountdownTick(milliesUntilNextVideo: Long)

    fun onCountdownNotAvailable()
}
