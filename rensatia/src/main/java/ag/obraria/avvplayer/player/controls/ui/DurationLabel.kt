package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.LiveIndicatorClickListener
import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * Displays the current playback position and the total video duration. Additionally a "LIVE"
 * indicator should be displayed when the video is non-seekable (=live).
 */
abstract class DurationLabel<
    ButtonView : View>(
    view: ButtonView,
    val skin: Skin?
) : PlayerControlElement<ButtonView, LiveIndicatorClickListener>(
    view
) {

    /**
     * Called with the formatted time and live state; implementations decide whether the text or a
     * live marker is shown.
     */
    abstract fun onDurationUpdate(
        durationText: String,
        liveIndicatorState: LiveIndicatorState
    )
}
