/*
 * Tracks the player mode in the same way as AVVModeManager but leaves the fullscreen layout to the
 * app. The view is only ever attached to the inline container here. Each real mode change is
 * published to the state observable and then handed to the layout delegate together with the
 * container and view.
 */
package ag.obraria.avvplayer.player.modes

import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.states.AVVStateObservable

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

internal class AVVModeManagerCustom(
    private val initialMode: PlayerMode,
    private val playerContainer: ViewGroup?,
    private val playerView: View,
    private val stateObservable: AVVStateObservable,
    private val mediaSession: MediaControllable,
    private val layoutChangesDelegate: AVVFullscreenLayoutChangesDelegate
) : ModeManager {

    /**
     * Only later assignments are published; the initial mode is stored without notifying
     * observers.
     */
    private var currentPlayerMode = initialMode
        set(value) {
            field = value
            stateObservable.changeState(value)
        }

    private val presentationModeOnly = playerContainer == null

    /**
     * Attaches to the inline container whatever the current mode is; with a null container the
     * view is only detached.
     */
    override fun setPlayerViewToContainer() {
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        playerContainer?.addView(playerView)
    }

    override val currentMode : PlayerMode
        get() = currentPlayerMode

    override fun presentationModeOnly(): Boolean = presentationModeOnly

    override fun onConfigurationChanged(config: Configuration) {
        // implementation not needed here
    }

    override fun toggleMode() {
        // A player that started in presentation mode cannot be toggled.
        if(initialMode == PlayerMode.PRESENTATION) {
            return
        }
        val modeToSelect =
            if (currentMode == PlayerMode.INLINE) PlayerMode.PRESENTATION  else PlayerMode.INLINE
        changeMode(modeToSelect)
    }

    override fun enterPresentationMode() {
        if(currentMode == PlayerMode.INLINE) {
            changeMode(PlayerMode.PRESENTATION)
        }
    }

    override fun exitPresentationMode() {
        if(currentMode == PlayerMode.PRESENTATION) {
            changeMode(PlayerMode.INLINE)
        }
    }

    private fun changeMode(newMode: PlayerMode) {
        if (currentMode == newMode) {
            return
        }
        currentPlayerMode = newMode
        // The mode is stored before the delegate runs, so the delegate receives the new mode and
        // currentMode already reports it.
        layoutChangesDelegate.onModeChangedTo(currentMode, playerContainer, playerView)
    }

    // custom fullscreen layout doesn't need release function.
    override fun release() = Unit

}
