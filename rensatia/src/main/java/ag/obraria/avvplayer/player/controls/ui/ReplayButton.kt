package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.ReplayButtonClickListener
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View

/**
 * Abstract class for replay button core functionality.
 * If you need a custom implementation of this, make sure to extend it.
 *
 * @param T Subtype of [View] responsible for getting the listener's [ReplayButtonClickListener].
 * @property skin A styling configuration
 */
abstract class ReplayButton<out T : View>(
	buttonView: T, val skin: Skin?
) : PlayerControlElement<T, ReplayButtonClickListener>(buttonView)
