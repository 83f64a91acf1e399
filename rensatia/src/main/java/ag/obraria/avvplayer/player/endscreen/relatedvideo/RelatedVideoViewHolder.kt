/*
 * Binds one related video to a recycled row: sets the title, loads the thumbnail with Picasso and
 * routes row clicks to callback.selectRelatedVideo.
 */
package ag.obraria.avvplayer.player.endscreen.relatedvideo

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.endscreen.AVVEndscreenCallback
import ag.obraria.avvplayer.util.AVVUrlUtil
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

class RelatedVideoViewHolder(itemView: View, val callback: AVVEndscreenCallback) : RecyclerView.ViewHolder(itemView) {

    fun bind(avvRelatedVideo: AVVRelatedVideo) {
        // Set again on every bind, so a recycled row reports the video it now shows, not one it
        // showed earlier.
        itemView.setOnClickListener {
            callback.selectRelatedVideo(avvRelatedVideo)
        }
        val relatedVideoImageView = itemView.findViewById<ImageView>(R.id.relatedVideoImage)
        val relatedVideoTitleView = itemView.findViewById<TextView>(R.id.relatedVideoTitle)
        val imageUrl = avvRelatedVideo.image
        // An empty or invalid image value loads the black 16:9 drawable instead, so the row does
        // not keep the previous item's thumbnail.
        if (imageUrl.isNotEmpty() && AVVUrlUtil.isValidUrl(imageUrl)) {
            Picasso.get().load(imageUrl).into(relatedVideoImageView)
        } else {
            Picasso.get().load(R.drawable.black_16_9).into(relatedVideoImageView)
        }
        relatedVideoTitleView.text = avvRelatedVideo.title
    }

}
