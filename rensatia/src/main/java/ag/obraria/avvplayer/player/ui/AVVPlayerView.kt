/*
 * Stacks one empty FrameLayout per overlay type inside a single frame, so each overlay is found at
 * its type's index and later layers draw above earlier ones. Callers fill, clear, show or hide
 * layers through the LayerControllable methods, which do nothing until createEmptyLayers has added
 * the layers. As a global layout listener it tells layoutObservers when the view first gets a size
 * and after each later change. destroy unregisters it and removes it from its parent.
 */
package ag.obraria.avvplayer.player.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.media3.ui.AspectRatioFrameLayout

internal class AVVPlayerView(context: Context) : FrameLayout(context), LayerControllable, OnGlobalLayoutListener {

    /**
     * Both start at 0 because the view has not been measured when it is constructed.
     */
    private var lastKnownWidth: Int = width
    private var lastKnownHeight: Int = height

    val isDrawn
        get() = lastKnownHeight > 0 || lastKnownWidth > 0

    val layoutObservers = mutableListOf<PlayerViewLayoutObserver>()

    init {
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun createEmptyLayers() {
        removeAllViews()
        // Every index from 0 to 12 maps to a type, so this adds 13 layers in index order.
        OverlayType.values().forEachIndexed { i, _ ->
            if (OverlayType.get(i) != null) {
                addView(FrameLayout(context))
            }
        }
    }

    fun addLayer(layerType: OverlayType, view: View, visibility: Int) {
        setLayerVisibility(layerType, visibility)
        getLayer(layerType)?.removeAllViews()
        getLayer(layerType)?.addView(view)
    }

    fun addLayer(layerType: OverlayType, view: View) {
        addLayer(layerType, view, View.VISIBLE)
    }

    private fun getLayer(layerType: OverlayType): ViewGroup? {
        if (childCount > layerType.index) {
            // Assumes each child is a layer from createEmptyLayers; any other child at this index
            // would fail the cast.
            val view = this[layerType.index] as ViewGroup
            return view
        }
        return null
    }

    fun destroy() {
        layoutObservers.clear()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun removeLayer(layerType: OverlayType) {
        getLayer(layerType)?.removeAllViews()
    }

    override fun setLayerVisibility(layerType: OverlayType, visibility: Int) {
        getLayer(layerType)?.takeIf { it.visibility != visibility }?.apply {
            this.visibility = visibility
        }
    }

    override fun isLayerVisible(layerType: OverlayType): Boolean {
        return getLayer(layerType)?.visibility == View.VISIBLE
    }

    override fun removeErrorView() {
        removeLayer(OverlayType.ERROR)
    }

    override fun setPlayerControlVisibility(visibility: Int) {
        getLayer(OverlayType.CONTROLS)?.run {
            this.visibility = visibility
        }
    }

    override fun getVideoSurfaceView(): View? {
        return getLayer(OverlayType.EXO_PLAYER)?.let {
            val childLayerView = it.getChildAt(0)
            // Expects the layer's first child to be an AspectRatioFrameLayout that holds the
            // surface as its own first child; anything else gives null.
            when (childLayerView) {
                is AspectRatioFrameLayout -> childLayerView.getChildAt(0)
                else -> null
            }
        }
    }

    override fun onGlobalLayout() {
        if (width != lastKnownWidth || height != lastKnownHeight) {
            // Example: going from 0x0 to 1080x608 calls onPlayerViewSizeKnown, and a later change
            // to 1920x1080 calls onPlayerViewSizeChanged. If the view returns to 0x0 and then gets
            // a new size, that size is reported as known again.
            if (lastKnownHeight == 0 && lastKnownWidth == 0) {
                layoutObservers.forEach { observer ->
                    observer.onPlayerViewSizeKnown(width, height)
                }
            } else {
                layoutObservers.forEach { observer ->
                    observer.onPlayerViewSizeChanged(width, height)
                }
            }

            lastKnownHeight = height
            lastKnownWidth = width
        }
    }
}
