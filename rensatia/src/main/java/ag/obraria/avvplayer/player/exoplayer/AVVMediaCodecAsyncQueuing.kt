/*
 * Forces renderer codec queueing on or off, or keeps the library default.
 */
package ag.obraria.avvplayer.player.exoplayer

enum class AVVMediaCodecAsyncQueuing {
    ASYNC_QUEUING_ON,
    ASYNC_QUEUING_OFF,
    ASYNC_QUEUING_DEFAULT
}
