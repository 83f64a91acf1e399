package ag.obraria.avvplayer.player.manifest

/**
 * Base class of manifest information.
 */
interface AVVManifestObservable {
    /**
     * Holds reference to all manifest observer
     */
    val manifestObservers: List<AVVManifestObserver>

    /**
     * Add listener [AVVManifestObserver] @param [observer] to listen to manifest changes.
     */
    fun attachManifestObserver(observer: AVVManifestObserver)

    /**
     * Remove listener [AVVManifestObserver] @param [observer] to listen to manifest changes.
     */
    fun detachManifestObserver(observer: AVVManifestObserver)

    /**
     * Notify all attached listeners ([AVVManifestObserver]) that manifest data is available or was changed.
     *
     * @param [manifest] contains provider specific manifest data (Source co-relates to StreamType: HLS -> HlsManifest, DASH -> DashManifest, SmoothStreaming -> SmoothStreamingManifest etc).
     */
    fun notifyManifestLoaded(manifest: kotlin.Any?)
}
