package ag.obraria.avvplayer.player.manifest

/**
 * Base class of manifest information.
 */
interface AVVManifestObserver {
    /**
     * OnManifestLoaded is called when manifest data is available or was changed.
     *
     * @param [manifest] contains provider specific manifest data (Source co-relates to StreamType: HLS -> HlsManifest, DASH -> DashManifest, SmoothStreaming -> SmoothStreamingManifest etc).
     */
    fun onManifestLoaded(manifest: kotlin.Any?)
}
