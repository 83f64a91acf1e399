package ag.obraria.avvplayer.player.modes

import android.content.res.Configuration

/**
 * Mode Listener for controlling player mode (INLINE / PRESENTATION)
 */

interface ModeControllable {
    /**
     * changes current mode from INLINE to PRESENTATION or vice versa.
     */
    fun toggleMode()

    /**
     * enters presentation mode
     */
    fun enterPresentationMode()

    /**
     * exits presentation mode
     */
    fun exitPresentationMode()

    /**
     * get the current player mode (INLINE / PRESENTATION)
     */
    val currentMode : PlayerMode

    /**
     * Forwarded so the fullscreen layout can adapt to the new configuration.
     */
    fun onConfigurationChanged(config: Configuration)

    /**
     * True when there is no inline container, so the player can only be shown in presentation
     * mode.
     */
    fun presentationModeOnly(): Boolean
}
