package ag.obraria.avvplayer.player.mediasession.heartbeat

/**
 * HeartbeatType
 * The types of a heartbeat. Can be used to perform specific requests related to a heartbeat
 */
enum class HeartbeatType {
    /**
     * Specifies a default heartbeat
     */
    DEFAULT,

    /**
     * Specifies a heartbeat used to validate the MFA process. (Delivered by server only)
     */
    VALIDATE_ONLY
}
