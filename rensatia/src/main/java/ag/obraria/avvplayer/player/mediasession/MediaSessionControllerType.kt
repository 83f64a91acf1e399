package ag.obraria.avvplayer.player.mediasession

/**
 * Holds information about MediaSessionController type.
 */
enum class MediaSessionControllerType {
    /**
     * Controls and retrieves information from media playing locally (on phone).
     */
    EXOPLAYER,

    /**
     * Controls and retrieves information from media playing on removable receivers.
     */
    CHROMECAST
}
