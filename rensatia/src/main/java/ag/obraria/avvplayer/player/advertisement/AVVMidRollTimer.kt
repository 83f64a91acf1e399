/*
 * Fires mid-roll ads on the Handler of the thread that builds it. start runs update at once, which
 * reports the first ad whose time equals the second count, increments the count and reposts itself
 * after 1000 ms; reset also rewinds the count.
 */
package ag.obraria.avvplayer.player.advertisement

import android.os.Handler

class AVVMidRollTimer(private val updateListener: AVVAdTimerUpdateListener, private var midRolls: List<AVVAdvertisement>) {

    interface AVVAdTimerUpdateListener {
        fun onMidRollTimeReached(ad: AVVAdvertisement)
    }

    private var seconds: Long = 0
    private val handler = Handler()
    private val runnable = Runnable {
        run {
            if (isStarted) {
                update()
            }
        }
    }

    private var isStarted = false

    private fun update() {

        // An ad with time 30 fires about 30 s after start; ads sharing a time report only the
        // first.
        val midRoll = midRolls.firstOrNull{ it.time == seconds }
        midRoll?.let {
            updateListener.onMidRollTimeReached(midRoll)
        }
        seconds++

        handler.postDelayed(runnable, 1000)
    }

    fun pause() {
        if (isStarted) {
            isStarted = false
            handler.removeCallbacks(runnable)
        }
    }

    fun start() {
        if (!isStarted) {
            isStarted = true
            update()
        }
    }

    fun reset() {
        pause()
        seconds = 0
    }
}
