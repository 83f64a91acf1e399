/*
 * Contract for the preview overlay. The view is built once, and the player then feeds it countdown
 * ticks at countDownIntervallMs and stream status results at statusUpdateIntervalMs until the
 * overlay calls finishPreview.
 */
package ag.obraria.avvplayer.player.preview

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.metadata.StreamStatus
import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

/**
 * Builds the view shown before playback (title, image, start date or countdown) and follows the
 * stream status until the preview ends.
 */
interface AVVPreviewOverlayDelegate : OverlayDelegate {
    /**
     * How often the stream status is asked for once the countdown has run out.
     */
    val statusUpdateIntervalMs: Long

    /**
     * How often onCountdownTick is called.
     */
    val countDownIntervallMs: Long

    fun onCreatePreview(parent: ViewGroup, avvConfig: AVVConfig, callback: AVVPreviewCallback): View

    fun onCountdownStarted()

    fun onCountdownTick(millisUntilStart: Long)

    fun onStreamStatusUpdate(status: StreamStatus)

    fun onStreamStatusUpdateFailed()

    /**
     * Key presses passed to the preview overlay; event may be null.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?)
}
