package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.LiveIndicatorClickListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * A button to toggle the DVR mode of the [ObrariaAVVPlayer] resp. to jump to the live edge.
 */
abstract class LiveIndicatorButton<
    ButtonView : View>(
    buttonView: ButtonView,
    val skin: Skin?
) : PlayerControlElement<ButtonView, LiveIndicatorClickListener>(buttonView) {

    /**
     * Starts as true; nothing in this class reads it.
     */
    var allowUpdates: Boolean = true

    abstract fun onStateLive()
    abstract fun onStateDVR()
}
