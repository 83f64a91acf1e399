/*
 * Feeds the related-video list to a RecyclerView: each row is inflated from the horizontal item
 * layout and gets a holder that shares one callback, and assigning a new list redraws all rows.
 */
package ag.obraria.avvplayer.player.endscreen.relatedvideo

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.endscreen.AVVEndscreenCallback
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RelatedVideoRecyclerViewAdapter(
    val callback: AVVEndscreenCallback
) : RecyclerView.Adapter<RelatedVideoViewHolder>() {

    /**
     * Null means no items: getItemCount returns 0 and onBindViewHolder binds nothing.
     */
    var relatedVideos: List<AVVRelatedVideo>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedVideoViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.avv_relatedvideo_horizontal, parent, false)
        return RelatedVideoViewHolder(view, callback)
    }

    override fun getItemCount(): Int = relatedVideos?.size ?: 0

    override fun onBindViewHolder(holder: RelatedVideoViewHolder, position: Int) {
        relatedVideos?.let { holder.bind(it[position]) }
    }
}
