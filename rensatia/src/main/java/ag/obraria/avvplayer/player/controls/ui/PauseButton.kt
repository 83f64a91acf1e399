/*
 * Is the base for a pause control. It binds a view to a PauseButtonClickListener and requires
 * subclasses to react to paused and playing states.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.PauseButtonClickListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

abstract class PauseButton<
    ButtonView : View>(
    buttonView: ButtonView,
    val skin: Skin?
) : PlayerControlElement<ButtonView, PauseButtonClickListener>(buttonView) {

    abstract fun onStatePaused()

    abstract fun onStatePlaying()
}
