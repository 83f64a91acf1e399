/*
 * Defines the contract for a player control overlay: it builds the control view from bindings,
 * media and mode controllers and config, reacts to key presses, and also observes player controls
 * as an AVVPlayerControlsObserver.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.modes.ModeControllable
import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

interface AVVControlOverlayDelegate : OverlayDelegate, AVVPlayerControlsObserver {
    fun onCreateControls(parent: ViewGroup, controlBinding: PlayerControlBinding, mediaControllable: MediaControllable, modeControllable: ModeControllable, config: AVVConfig): View

    /**
     * Config may be null here, unlike in onCreateControls.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?, mediaControllable: MediaControllable, config: AVVConfig?)
}
