/*
 * Defaults read once when AVVExoplayerHolder is built; subclasses may override the open members,
 * while the others stay fixed.
 */
package ag.obraria.avvplayer.player.exoplayer

open class AVVPlayerSettings {
    open val bufferSettings = AVVBufferSettings()
    open val rendererSettings = AVVRendererSettings()

    val preferredSurfaceType = AVVVideoSurfaceType.SURFACE_VIEW
    val showVideoDebugInfo = false
    val customWaterMarkEnabled = false
    open val forceDrmSecurityLevel3 = false
    val customQueryParameters: Map<String, String> = mapOf()
    open val additionalDataSourceHeaders = mapOf<String, String>()
}
