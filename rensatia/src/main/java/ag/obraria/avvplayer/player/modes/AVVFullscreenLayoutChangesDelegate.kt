package ag.obraria.avvplayer.player.modes

import android.view.View
import android.view.ViewGroup

/**
 * Receives player mode changes when the fullscreen layout is handled by the app.
 * [mode] is the mode the player has just changed to.
 */
interface AVVFullscreenLayoutChangesDelegate {
    /**
     * Called only after the mode has already changed, so currentMode on the caller equals mode;
     * playerContainer is null when the player was built without an inline container.
     */
    fun onModeChangedTo(mode: PlayerMode, playerContainer: ViewGroup?, playerView: View)
}
