package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.modes.ModeControllable
import android.view.View

/**
 * [FullscreenButtonClickListenerImpl] is a [FullscreenButtonClickListener] impl which invokes mode change through a [ModeControllable].
 *
 * @param modeControllable is the [ModeControllable] to trigger mode toggle through
 */
class FullscreenButtonClickListenerImpl(val modeControllable: ModeControllable) : FullscreenButtonClickListener {

    /**
     * Invokes mode toggle upon fullscreen/presentation mode toggle button press, through a [ModeControllable].
     * Mode toggle is ignored in case player is configured to play only in presentation mode, through [ModeControllable.presentationModeOnly].
     */
    override fun onFullscreenButtonClicked(v: View) {
        // The presentation-only check is made on every press rather than once, so a setting
        // changed at runtime takes effect on the next click.
        if (!modeControllable.presentationModeOnly()) {
            // Only toggles; the button press carries no target mode, so the resulting mode depends
            // on the current one.
            modeControllable.toggleMode()
        }
    }
}
