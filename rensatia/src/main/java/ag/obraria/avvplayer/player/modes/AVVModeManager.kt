/*
 * Moves the player view between an inline container and a fullscreen dialog, so the view always
 * sits under the parent that matches the current mode. Every mode change goes through changeMode,
 * which stores the mode, publishing it to the state observable, and then reparents the view in
 * setPlayerView. setPlayerViewToContainer replays the stored mode, which lets the first attachment
 * use the initial mode. Key presses inside the dialog are forwarded to the player, and closing the
 * dialog either releases the media session or falls back to inline.
 */
package ag.obraria.avvplayer.player.modes

import ag.obraria.avvplayer.player.AVVPlayer
import ag.obraria.avvplayer.player.mediasession.MediaSessionControllerListener
import ag.obraria.avvplayer.player.states.AVVStateObservable
import ag.obraria.avvplayer.player.ui.AVVPlayerFullscreenDialog

import android.content.Context
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

internal class AVVModeManager(
    context: Context,
    private val initialMode: PlayerMode,
    private val playerContainer: ViewGroup?,
    private val playerView: View,
    private val stateObservable: AVVStateObservable,
    private val mediaSession: MediaSessionControllerListener,
    avvPlayer: AVVPlayer
) : ModeManager {

    /**
     * Only later assignments reach the state observable; the initial mode is stored without being
     * published.
     */
    private var currentPlayerMode = initialMode
        set(value) {
            field = value
            stateObservable.changeState(value)
        }

    private val presentationModeOnly = playerContainer == null

    private val fullscreenDialog: AVVPlayerFullscreenDialog =
        AVVPlayerFullscreenDialog(context, object : AVVPlayerFullscreenDialog.FullScreenDialogOnKeyDownListener {
            override fun onKeyDown(keyCode: Int, event: KeyEvent?) =
                avvPlayer.onKeyDown(keyCode, event)
        }).also { dialog ->
        dialog.setOnDismissListener {
            // A player that only exists in presentation mode ends its session when the dialog closes
            if (initialMode == PlayerMode.PRESENTATION && presentationModeOnly) {
                mediaSession.release()
            } else {
                // When setPlayerView dismisses the dialog while switching to inline, the mode is
                // already INLINE, so this call changes nothing.
                exitPresentationMode()
            }
        }
    }

    override fun setPlayerViewToContainer() {
        setPlayerView(currentPlayerMode)
    }

    override val currentMode : PlayerMode
        get() = currentPlayerMode

    override fun presentationModeOnly(): Boolean = presentationModeOnly

    override fun onConfigurationChanged(config: Configuration) {
        fullscreenDialog.onConfigurationChanged()
    }

    override fun toggleMode() {
        // A player that started in presentation mode cannot be toggled back to inline.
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
        // Repeating the current mode is ignored, so observers are not told about a change that did
        // not happen.
        if (currentMode == newMode) {
            return
        }
        currentPlayerMode = newMode
        setPlayerView(newMode)
    }

    private fun setPlayerView(newMode: PlayerMode) {
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        when(newMode) {
            PlayerMode.INLINE -> {
                playerContainer?.addView(playerView)
                fullscreenDialog.dismiss()
                fullscreenDialog.showSystemUI()
            }
            PlayerMode.PRESENTATION -> {
                fullscreenDialog.show()
                fullscreenDialog.contentView.addView(playerView)
            }
        }
    }

    override fun release() {
        fullscreenDialog.dismiss()
    }
}
