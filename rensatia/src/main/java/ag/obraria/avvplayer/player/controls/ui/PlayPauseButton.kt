/*
 * Is the base for a combined play/pause control. It binds a view to a PlayPauseButtonClickListener
 * and requires subclasses to react to paused and playing states.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.PlayPauseButtonClickListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

abstract class PlayPauseButton<ButtonView : View>(
    buttonView: ButtonView,
    val skin: Skin?
) : PlayerControlElement<ButtonView, PlayPauseButtonClickListener>(buttonView) {

    abstract fun onStatePaused()

    abstract fun onStatePlaying()
}
