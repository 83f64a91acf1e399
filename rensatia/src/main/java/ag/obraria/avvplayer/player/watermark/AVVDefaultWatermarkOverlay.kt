/*
 * Builds the watermark view. It picks one of four corner layouts from the watermark's position and
 * inflates it without attaching it to the parent. When an image URL is set, it asks Picasso to
 * load that image into the layout's watermark ImageView. The returned view is not yet added to
 * parent.
 */
package ag.obraria.avvplayer.player.watermark

import ag.obraria.avvplayer.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.squareup.picasso.Picasso

class AVVDefaultWatermarkOverlay: AVVWatermarkOverlayDelegate {

    override fun onCreateView(context: Context, parent: ViewGroup, watermark: AVVWaterMark): View {
        val watermarkLayout = getLayoutFromPosition(watermark.position)
        val view: View = LayoutInflater.from(context).inflate(watermarkLayout, parent, false)
        // With an empty URL no load is started, so the ImageView shows only what its layout gives
        // it.
        if(watermark.imageUrl.isNotEmpty()) {
            // Each of the four layouts needs a view with id watermark that is an ImageView, or
            // this cast throws.
            Picasso.get().load(watermark.imageUrl).into(view.findViewById<View>(R.id.watermark) as ImageView)
        }
        return view
    }

    @LayoutRes
    private fun getLayoutFromPosition(position: AVVWaterMark.Position): Int  = when(position) {
        AVVWaterMark.Position.BottomRight -> {
            R.layout.avv_watermark_br
        }
        AVVWaterMark.Position.TopRight -> {
            R.layout.avv_watermark_tr
        }
        AVVWaterMark.Position.BottomLeft -> {
            R.layout.avv_watermark_bl
        }
        AVVWaterMark.Position.TopLeft -> {
            R.layout.avv_watermark_tl
        }
    }

}
