/*
 * Is the base for cast buttons. It binds a button view to a PlayerControlListener and keeps the
 * Context that subclasses need to set the view up.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.controls.listeners.PlayerControlListener

import android.content.Context
import android.view.View

abstract class ChromecastButton<ButtonView : View>(
    val context: Context,
    buttonView: ButtonView
) : PlayerControlElement<ButtonView, PlayerControlListener>(buttonView)
