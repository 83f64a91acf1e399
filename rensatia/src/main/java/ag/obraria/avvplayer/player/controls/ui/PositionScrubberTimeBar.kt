/*
 * Connects an AVVTimebar to the scrubber contract. Setup tints the bar from the skin and forwards
 * scrub start, move and stop to the listener. The player then drives the bar through
 * onScrubberUpdate.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.ui.view.AVVTimebar
import ag.obraria.avvplayer.util.AVVLog
import ag.obraria.avvplayer.util.fromMillisToReadableDuration

import android.view.View

import androidx.media3.ui.TimeBar

class PositionScrubberTimeBar(timeBar: AVVTimebar, skin: Skin?) :
	PositionScrubber<AVVTimebar>(timeBar, skin) {

	init {
		skin?.let {
			timeBar.apply {
				setBufferedColor(it.colors.sliderSeekbarBuffer.graphicalColor)
				setUnplayedColor(it.colors.sliderBackground.graphicalColor)
				setPlayedColor(it.colors.slider.graphicalColor)
				setScrubberColor(it.colors.slider.graphicalColor)
			}
		}

		// The listener is read inside each callback, so events go to whichever listener is set at
		// that moment. They are dropped while it is null.
		timeBar.addListener(object : TimeBar.OnScrubListener {
			override fun onScrubStart(timeBar: TimeBar, position: Long) {
				listener?.onStartMoving(view, position)
			}

			override fun onScrubMove(timeBar: TimeBar, position: Long) {
				listener?.onMoving(view, position)
			}

			override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
				listener?.onStopMoving(view, position, canceled)
			}
		})
	}

	override fun onStateDisabled() {
		view.visibility = View.GONE
	}

	override fun onStateEnabled() {
		view.visibility = View.VISIBLE
	}

	/**
	 * All values are in milliseconds. The interactable flag is applied as the view's enabled state
	 * after position, buffer and duration are set.
	 */
	override fun onScrubberUpdate(positionMs: Long, bufferMs: Long, durationMs: Long, interactable: Boolean) {
		AVVLog.d("PositionScrubberTimeBar", "onScrubberUpdate = ${positionMs.fromMillisToReadableDuration()}")
		view.apply {
			setPosition(positionMs)
			setBufferedPosition(bufferMs)
			setDuration(durationMs)
			isEnabled = interactable
		}
	}
}
