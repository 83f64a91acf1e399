/*
 * Renders a track list for audio or subtitle selection. onUpdateTracks rebuilds one inflated row
 * per track and styles it by the track's isSelected flag. Enable and disable toggle the layout and
 * the optional title together.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.controls.listeners.TrackSelectionListener
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTrack

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

/**
 * Helper class for handling audio and subtitle tracks.
 *
 * @param linearLayout To implement [LinearLayout].
 * @param skin A styling configuration
 * @param titleView optional title view, shown and hidden together with the track list
 * @param viewResource layout resource inflated for each track, used to show the track name and indicate selection.
 */
class TrackSelectionLinearLayoutHelper(
    val linearLayout: LinearLayout,
    val skin: Skin?,
    val titleView: View?,
    val viewResource: Int,
) {
    fun onStateDisabled() {
        linearLayout.visibility = View.GONE
        titleView?.visibility = View.GONE
    }

    fun onStateEnabled() {
        linearLayout.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
    }

    fun onUpdateTracks(
        trackList: List<AVVTrack>,
        listener: TrackSelectionListener?
    ) {
        // Old rows are cleared first, so an empty list leaves the layout empty.
        linearLayout.removeAllViews()
        trackList.forEach { track ->
            val child = LayoutInflater.from(linearLayout.context)
                .inflate(viewResource, linearLayout, false)

            // A row is either a single TextView or a LinearLayout. In a LinearLayout, direct
            // TextView children get the name and ImageView children are visible only for the
            // selected track. Other root types get only the click handler.
            when (child) {
                is TextView -> child.prepareTextView(track)
                is LinearLayout -> {
                    for (i in 0 until child.childCount) {
                        val v = child.getChildAt(i)
                        when (v) {
                            is TextView -> v.prepareTextView(track)
                            is ImageView -> v.visibility =
                                if (!track.isSelected) View.INVISIBLE else View.VISIBLE
                        }
                    }
                }
            }

            // This captures the listener passed to this call, so a new listener only applies after
            // the next onUpdateTracks.
            child.setOnClickListener {
                listener?.onTrackSelected(track)
            }

            linearLayout.addView(child)
        }
    }

    private fun TextView.prepareTextView(track: AVVTrack) {
        skin?.let { it ->
            val colors = it.colors
            colors?.let { textColor ->
                this.setTextColor(
                    if (!track.isSelected) ContextCompat.getColor(linearLayout.context, R.color.avv_grey)
                    else textColor.label.graphicalColor
                )
            }
        }
        // Blank names, such as empty or whitespace-only ones, show as Unknown. Text color changes
        // only when a skin with colors exists, and unselected tracks are grey.
        this.text = track.name.ifBlank { "Unknown" }
    }
}
