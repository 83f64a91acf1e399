/*
 * Shows either the duration text or a localized live label in a TextView. Click handling is
 * switched on or off together with the live-indicator state.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View
import android.widget.TextView

/**
 * Implementation of the [DurationLabel] using a [TextView]. "LIVE" indication is shown using
 * a text as well.
 */
class DurationLabelTextView(
    textView: TextView,
    skin: Skin?
) : DurationLabel<TextView>(textView, skin) {

    /**
     * Tints the text once with the skin's label color. With no skin or no colors, the TextView
     * keeps its own color.
     */
    init {
        this.skin?.colors?.let { colors ->
            view.setTextColor(colors.label.graphicalColor)
        }
    }

    override fun onStateDisabled() {
        view.visibility = View.GONE
    }

    override fun onStateEnabled() {
        view.visibility = View.VISIBLE
    }

    override fun onDurationUpdate(
        durationText: String,
        liveIndicatorState: LiveIndicatorState
    ) {
        // Only DISABLED shows the duration and clears the click handler. Any other state shows the
        // live string and forwards clicks.
        if (liveIndicatorState == LiveIndicatorState.DISABLED) {
            view.text = durationText
            view.setOnClickListener(null)
        } else {
            view.text = view.context.getString(R.string.avv_live)
            view.setOnClickListener {
                // The listener is looked up at click time, so with no listener set the click does
                // nothing.
                listener?.onLiveIndicatorClick(view)
            }
        }
    }
}
