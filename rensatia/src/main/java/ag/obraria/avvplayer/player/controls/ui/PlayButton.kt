/*
 * Is the base for a play control. It binds a view to a PlayButtonClickListener and requires
 * subclasses to react to paused and playing states.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.PlayButtonClickListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

abstract class PlayButton<
    ButtonView : View>(
    buttonView: ButtonView,
    val skin: Skin?
) : PlayerControlElement<ButtonView, PlayButtonClickListener>(buttonView) {

    abstract fun onStatePaused()

    abstract fun onStatePlaying()
}
