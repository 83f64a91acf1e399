package ag.obraria.avvplayer.player.exoplayer

/**
 * Fixed defaults; the holder reads all values once, at construction.
 */
open class AVVPlayerSettings {
    val bufferSettings = AVVBufferSettings()
    val rendererSettings = AVVRendererSettings()

    val preferredSurfaceType = AVVVideoSurfaceType.SURFACE_VIEW
    val showVideoDebugInfo = false
    val customWaterMarkEnabled = false
    val forceDrmSecurityLevel3 = false
    /**
     * Empty by default, so the resolver leaves uris unchanged.
     */
    val customQueryParameters: Map<String, String> = mapOf()
    val additionalDataSourceHeaders = mapOf<String, String>()
}
