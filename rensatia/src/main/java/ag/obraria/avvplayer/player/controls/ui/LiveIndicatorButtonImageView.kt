/*
 * Renders the live/DVR indicator in an ImageView in one of two modes, fixed by the public
 * constructor used. With separate drawables, the state changes swap images. With a single
 * drawable, the image stays and the tint changes to the slider color for live or grey for DVR.
 * Clicks are forwarded to the listener.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.AVVColor
import ag.obraria.avvplayer.player.skin.Skin

import android.view.View
import android.widget.ImageView

/**
 * Implementation of the [LiveIndicatorButton] that provides an [ImageView].
 */
class LiveIndicatorButtonImageView private constructor(
    liveIndicatorButton: ImageView,
    skin: Skin?
) : LiveIndicatorButton<ImageView>(liveIndicatorButton, skin) {

    /**
     * These are initialized before the init block runs. The secondary constructor bodies overwrite
     * them only afterwards.
     */
    private var separateDrawables: Boolean = false
    private var dvrDrawable: Int = 0
    private var liveDrawable: Int = 0
    private var defaultDrawable: Int = 0

    /**
     * Separate-drawable mode starts out showing the live image.
     */
    constructor(
        liveIndicatorButton: ImageView,
        liveDrawable: Int,
        dvrDrawable: Int,
        skin: Skin?
    ) : this(liveIndicatorButton, skin) {
        separateDrawables = true
        this.dvrDrawable = dvrDrawable
        this.liveDrawable = liveDrawable
        liveIndicatorButton.setImageResource(this.liveDrawable)
    }

    /**
     * Single-drawable mode shows liveness only through the color filter.
     */
    constructor(
        liveIndicatorButton: ImageView,
        drawable: Int,
        skin: Skin?
    ) : this(liveIndicatorButton, skin) {
        separateDrawables = false
        defaultDrawable = drawable
        liveIndicatorButton.setImageResource(defaultDrawable)
    }

    /**
     * Runs inside the primary constructor, before either secondary body. Here separateDrawables is
     * still false and defaultDrawable is 0, so the image actually shown is the one the secondary
     * constructor sets next.
     */
    init {
        liveIndicatorButton.setOnClickListener {
            listener?.onLiveIndicatorClick(liveIndicatorButton)
        }

        skin?.let {
            liveIndicatorButton.setColorFilter(it.colors.iconButtonPrimary.graphicalColor)
        }

        if (!separateDrawables) {
            liveIndicatorButton.setImageResource(defaultDrawable)
        } else {
            liveIndicatorButton.setImageResource(liveDrawable)
        }
    }

    /**
     * Checking first skips a redundant visibility change when the state is reported repeatedly.
     */
    override fun onStateDisabled() {
        if (view.visibility != View.GONE) view.visibility = View.GONE
    }

    override fun onStateEnabled() {
        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
    }

    /**
     * Without skin colors in single-drawable mode, the tint is left as it was.
     */
    override fun onStateLive() {
        if (separateDrawables) {
            view.setImageResource(liveDrawable)
        } else {
            skin?.colors?.let { view.setColorFilter(it.slider.graphicalColor) }
        }
    }

    /**
     * The grey tint is applied regardless of the skin.
     */
    override fun onStateDVR() {
        if (separateDrawables) {
            view.setImageResource(dvrDrawable)
        } else {
            view.setColorFilter(AVVColor.GREY.graphicalColor)
        }
    }
}
