/*
 * Contract for a UI delegate that builds and drives the advertisement overlay. onCreateAdView
 * returns the view for one AVVAdvertisement in its AdGroup, reporting through the listener, and
 * the other methods expose its sub-views and let the player pause, resume, switch
 * picture-in-picture and tear it down.
 */
package ag.obraria.avvplayer.player.advertisement

import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.View
import android.view.ViewGroup

interface AVVAdvertisementOverlayDelegate : OverlayDelegate {

    fun onCreateAdView(
        parent: ViewGroup,
        ad: AVVAdvertisement,
        group: AdGroup,
        listener: AVVAdOverlayListener,
        pauseEnabled: Boolean,
        skipEnabled: Boolean,
        skipTimer: Int
    ): View

    fun adContainer(): View?
    fun skipAdTextTextView(): View?
    fun skipAdTimerTextView(): View?
    fun adLayout(): Int?
    fun skipAdContainer(): View?
    fun pauseAdContainer(): View?
    fun playAdContainer(): View?
    fun adIsPlaying(): Boolean
    fun onSkipTimerFinish()
    fun pauseAd(isActivityPaused: Boolean)
    fun resumeAd(isActivityPaused: Boolean)
    fun togglePipMode(isPipMode: Boolean)
    fun destroy()
}
