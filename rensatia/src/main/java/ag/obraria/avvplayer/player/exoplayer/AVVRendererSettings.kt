package ag.obraria.avvplayer.player.exoplayer

open class AVVRendererSettings {
    val useExtensionRenderer = false
    val preferExtensionRenderer = false

    /**
     * Not read by the holder's renderer setup.
     */
    val synchronizeCodecInteractionsWithQueueingEnabled = false

    // Forces asynchronous queueing of buffers to the media codecs on or off, or leaves the library default.
    open val mediaCodecAsyncQueueing = AVVMediaCodecAsyncQueuing.ASYNC_QUEUING_DEFAULT
}
