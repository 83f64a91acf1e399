/*
 * Concrete expanded Cast controller screen that hands the abstract base the views of its own
 * layout by id, puts a Cast route button in the toolbar area and finishes the activity from a
 * close button. It offers no mute button and leaves the drawable set as it is.
 */
package ag.obraria.avvplayer.player.chromecast.widgets

import ag.obraria.avvplayer.R

import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory

class AVVDefaultCastExpandedController : AVVAbsCastExpandedController() {
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // The route button is set up after super.onCreate, so the layout must already be inflated
        // by then for findViewById to find it.
        CastButtonFactory.setUpMediaRouteButton(this, findViewById<MediaRouteButton>(R.id.mediaRouteButton))
        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            finish()
        }
    }

    override fun getTitleTextView(): TextView {
        return findViewById(R.id.media_title)
    }

    override fun getSubTitleTextView(): TextView {
        return findViewById(R.id.media_subtitle)
    }

    override fun getSeekBar(): SeekBar {
        return findViewById(R.id.seek_bar)
    }

    override fun getPlayPause(): ImageView {
        return findViewById(R.id.button_play_pause_toggle)
    }

    override fun getForwardButton(): ImageView {
        return findViewById(R.id.button_forward)
    }

    override fun getRewindButton(): ImageView {
        return findViewById(R.id.button_rewind)
    }

    override fun getBackgroundImageView(): ImageView {
        return findViewById(R.id.background_image_view)
    }

    override fun getDurationTextView(): TextView {
        return findViewById(R.id.end_text)
    }

    override fun getPositionTextView(): TextView {
        return findViewById(R.id.start_text)
    }

    override fun getLayoutId(): Int {
        return R.layout.avv_cast_expanded_controller
    }

    override fun getDeviceTextView(): TextView {
        return findViewById(R.id.device_information)
    }

    override fun getThemeStyleRes(): Int {
        return R.style.Theme_AppCompat_Light_NoActionBar
    }

    /**
     * Returning null means this screen provides no mute control.
     */
    override fun getMuteButton(): ImageView? {
        return null
    }

    /**
     * Left empty, so the base class's drawable set is used unchanged.
     */
    override fun setDrawables(drawableSet: AVVAbsCastExpandedController.DrawableSet) { }
}
