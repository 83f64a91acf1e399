/*
 * Builds the large end screen. The countdown, watch-again and watch-next views are bound by the
 * base class helpers. A horizontal RecyclerView is filled with the related videos returned by
 * getRelatedVideosWithoutNextVideo, and item clicks go to the same callback.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.endscreen.relatedvideo.RelatedVideoRecyclerViewAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LargeEndScreenInflater : EndScreenInflater() {

    override fun endScreenLayoutId(): Int = R.layout.avv_endscreen_large

    override fun bindLayout(view: View, avvConfig: AVVConfig, callback: AVVEndscreenCallback): View {
        val relatedVideoList = view.findViewById<RecyclerView>(R.id.relatedVideoList)

        bindCountdownView(view, callback)
        bindWatchAgainView(view, avvConfig, callback)
        bindWatchNextVideoView(view, avvConfig, callback)

        val relatedVideos = avvConfig.endScreen.getRelatedVideosWithoutNextVideo()
        // checkLayoutParams is used as a hook that overwrites each child's width with a quarter of
        // this layout manager's width before accepting the params; with a list 1200 px wide, each
        // item gets 300 px.
        val layoutManager = object : LinearLayoutManager(view.context) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                lp?.width = width / 4  // Four items per row
                return true
            }
        }
        layoutManager.orientation = RecyclerView.HORIZONTAL
        relatedVideoList.layoutManager = layoutManager
        val recyclerViewAdapter = RelatedVideoRecyclerViewAdapter(callback)
        recyclerViewAdapter.relatedVideos = relatedVideos
        relatedVideoList.adapter = recyclerViewAdapter

        return view
    }
}
