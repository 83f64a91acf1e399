/*
 * Inflates a layout chosen by the subclass, attaches a fade-in/fade-out visibility helper to a
 * container inside it when one is found, and then lets the subclass bind its controls. The view
 * and the helper are kept in fields so that later callbacks can use them. Scrubbing the time bar
 * keeps the controls shown and then schedules a hide. The other observer callbacks are empty
 * defaults.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.modes.ModeControllable
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTracks

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class AVVDefaultControlOverlayDelegate : AVVControlOverlayDelegate {

    /**
     * Null until onCreateControls runs; it then holds the last overlay that was inflated.
     */
    var view: View? = null
    /**
     * Stays null when controlViewContainer returns null, and the scrub callbacks then do nothing.
     */
    var avvPlayerControlVisibilityV2: AVVPlayerControlVisibilityV2? = null

    /**
     * Returns the group that fades. Returning null turns off auto-hide and tap-to-toggle.
     */
    abstract fun controlViewContainer(view: View): ViewGroup?

    abstract fun getLayoutId(): Int

    abstract fun bindControls(
        view: View,
        controlBinding: PlayerControlBinding,
        skin: Skin
    )

    override fun onCreateControls(
        parent: ViewGroup,
        controlBinding: PlayerControlBinding,
        mediaControllable: MediaControllable,
        modeControllable: ModeControllable,
        config: AVVConfig
    ): View {
        // The view is not attached to parent (attachToRoot is false), so the caller must add the
        // returned view.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        this.view = view

        val overlayView = view ?: throw RuntimeException("DefaultControlOverlay view is null")
        val containerView = controlViewContainer(overlayView)

        // is not fatal error when this == null, so it is fine to just skip the control behavior
        containerView?.let {
            // The overlay root is cast to ViewGroup as the tap target, so a layout whose root is
            // not a ViewGroup throws here. Building the helper already schedules its first hide
            // after the delay from config.
            avvPlayerControlVisibilityV2 = AVVPlayerControlVisibilityV2(
                overlayView as ViewGroup,
                it,
                500,
                config.timeSkip.controlBarHideDelayMs,
            ).apply {
                // Setting the listener reports the current visibility at once, so controlsVisible
                // is in sync before any animation runs.
                visibilityChangeListener = object : AVVPlayerControlVisibilityV2.ControlVisibilityListener {
                    override fun onVisibilityChanged(visible: Boolean) {
                        controlBinding.controlsVisible = visible
                    }
                }
            }
        }
        // Runs after the helper is built, so the subclass can already read
        // avvPlayerControlVisibilityV2.
        bindControls(overlayView, controlBinding, config.skin)
        return overlayView
    }

    override fun onChromeCastButtonAvailable(available: Boolean) {
    }

    override fun onTimeBarUpdated(progressMs: Long, durationMs: Long) {
    }

    override fun onPlayClicked() {
    }

    override fun onPauseClicked() {
    }

    override fun onTimeBarScrubStart(progressMs: Long) {
        // show(true) fades in without scheduling a hide. If the controls are already visible, it
        // cancels any pending hide so they stay up while scrubbing.
        avvPlayerControlVisibilityV2?.show(true)
    }

    override fun onTimeBarScrubStop(progressMs: Long) {
        // Schedules the hide again after controlBarHideDelayMs. This does nothing when that delay
        // is zero or negative.
        avvPlayerControlVisibilityV2?.hideAfterDelay()
    }

    override fun onDVRState(isLive: Boolean) {
    }

    override fun onDVRStateUpdated(state: LiveIndicatorState) {
    }

    override fun onTracksChanged(tracks: AVVTracks) {
    }

    override fun onControlVisibilityChanged(visible: Boolean) {
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
        mediaControllable: MediaControllable,
        config: AVVConfig?
    ) {}
}
