package ag.obraria.avvplayer.authorization

/**
 * Each constant selects which header set the token use case builds; adding one means every
 * implementation must handle it.
 */
enum class TokenPurpose {
    /**
     * get stream access url authorized
     */
    Streamaccess,

    /**
     * start a heartbeat session
     */
    HeartbeatInit,

    /**
     * check the current heartbeat session
     */
    HeartbeatValidate,

    /**
     * initialize casting on another device
     */
    Chromecast,
}
