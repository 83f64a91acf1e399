/*
 * Controls overlay layers keyed by OverlayType: clearing, showing, hiding or querying them, and
 * returning the video surface view.
 */
package ag.obraria.avvplayer.player.ui

import android.view.View

interface LayerControllable {
    fun removeLayer(layerType: OverlayType)
    fun setLayerVisibility(layerType: OverlayType, visibility: Int)
    fun isLayerVisible(layerType: OverlayType): Boolean
    fun removeErrorView()
    fun setPlayerControlVisibility(visibility: Int)
    fun getVideoSurfaceView(): View?
}
