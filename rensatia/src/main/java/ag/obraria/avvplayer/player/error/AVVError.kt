/*
 * Defines the player's error type: an Error whose message is the localized description, carrying
 * an internal code, an optional technical description and an external code. The constructor is
 * private, so every instance comes from a companion create overload. The Throwable overload maps
 * media3 ExoPlaybackException types to ExoplayerError with a matching ExternalType code, and maps
 * every other throwable to UnknownError. AVVDefaultErrorOverlay reads these fields to build its
 * user and technical messages.
 */
package ag.obraria.avvplayer.player.error

import androidx.media3.exoplayer.ExoPlaybackException

/**
 * Unset fields default to an empty description, an empty technical text and external code -1, so
 * create(Type) fills in only the internal code.
 */
class AVVError private constructor(
    val internalErrorCode: Int,
    val localizedDescription: String = "",
    val technicalDescription: String = "",
    val externalErrorCode: Int = -1
) : Error(localizedDescription) {

    /**
     * Codes are grouped in hundreds by source, as the comments below mark; errorCode, not the
     * ordinal, is what create stores as internalErrorCode.
     */
    enum class Type(val errorCode: Int) {
        // Config errors
        ConfigLoadError(100),
        ConfigError(101),
        NoValidLicence(103),

        // Stream access errors
        StreamAccessLoadError(200),
        StreamNotAllowedOnMultipleDevices(201),
        StreamNotAllowedOnMobile(202),
        StreamAccessError(203),
        StreamAccessResourceNotFound(204),
        StreamAccessMethodNotAllowed(205),
        StreamAccessApplicationError(206),
        StreamAccessBadRequest(207),
        StreamAccessStreamNotAvailable(208),
        StreamAccessGeoBlock(209),
        StreamAccessStreamNotFound(210),
        StreamAccessConfigInputError(220),

        // Akamai stream access errors
        AkamaiStreamAccessStreamDataLoadError(300),
        AkamaiStreamAccessGeoBlockError(301),
        AkamaiStreamAccessTokenNotValidError(302),
        AkamaiStreamAccessStreamNotAvailableError(303),
        AkamaiStreamAccessTokenExpiredError(304),
        AkamaiStreamAccessStreamRemovedError(306),
        AkamaiStreamAccessStreamDataError(307),
        AkamaiStreamAccessUnknownError(308),

        // Heartbeat errors
        HeartbeatInitError(500),
        HeartbeatValidationError(501),
        HeartbeatCancelError(502),
        HeartbeatIOError(505),

        // Chromecast error
        ChromecastCredentialsNotLoaded(604),
        ChromecastError(605),

        // Exoplayer
        ExoplayerError(600),

        UnknownError(6001),
    }

    /**
     * In this file only create(Throwable) uses these, as externalErrorCode values for
     * ExoPlaybackException failures.
     */
    @Suppress("unused")
    enum class ExternalType(val errorCode: Int) {
        ExoPlayerUnknownError(2000),
        ExoPlayerSourceError(2001),
        ExoPlayerRendererError(2002),
        ExoPlayerUnexpectedError(2003),
        ExoPlayerRemoteError(2004)
    }

    companion object {
        fun create(type: Type): AVVError = AVVError(type.errorCode)
        fun create(type: Type, externalErrorCode: Int): AVVError =
            AVVError(type.errorCode, externalErrorCode = externalErrorCode)
        fun create(type: Type, errorLocalized: String, externalErrorCode: Int): AVVError =
            AVVError(type.errorCode, errorLocalized, externalErrorCode = externalErrorCode)
        /**
         * The only overload that takes a raw internal code instead of a Type, so it can carry
         * codes outside the enum.
         */
        fun create(internalErrorCode: Int, errorLocalized: String, errorTechnical: String, externalErrorCode: Int): AVVError =
            AVVError(internalErrorCode, errorLocalized, errorTechnical, externalErrorCode)

        /**
         * Example: an ExoPlaybackException of TYPE_SOURCE becomes internal code 600 and external
         * code 2001, with the source exception's message as technical description and an empty
         * localized description.
         */
        fun create(t: Throwable): AVVError {
            return if (t is ExoPlaybackException) {
                val errorCode = Type.ExoplayerError.errorCode
                when (t.type) {
                    ExoPlaybackException.TYPE_SOURCE -> {
                        // Each branch reads only the cause accessor that matches t.type, falling
                        // back from localizedMessage to message to a fixed text.
                        AVVError(errorCode, localizedDescription = "",
                            technicalDescription = t.sourceException.localizedMessage
                                ?: t.sourceException.message
                                ?: "Unknown TYPE_SOURCE error",
                            externalErrorCode = ExternalType.ExoPlayerSourceError.errorCode)
                    }
                    ExoPlaybackException.TYPE_RENDERER -> {
                        AVVError(errorCode, localizedDescription = "",
                            technicalDescription = t.rendererException.localizedMessage
                                ?: t.rendererException.message
                                ?: "Unknown TYPE_RENDERER error",
                            externalErrorCode = ExternalType.ExoPlayerRendererError.errorCode)
                    }
                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        AVVError(errorCode, localizedDescription = "",
                            technicalDescription = t.unexpectedException.localizedMessage
                                ?: t.unexpectedException.message
                                ?: "Unknown TYPE_UNEXPECTED error",
                            externalErrorCode = ExternalType.ExoPlayerUnexpectedError.errorCode)
                    }
                    // The remote branch reads the exception's own messages rather than a wrapped
                    // cause.
                    ExoPlaybackException.TYPE_REMOTE -> {
                        AVVError(errorCode, localizedDescription = "",
                            technicalDescription = t.localizedMessage
                                ?: t.message
                                ?: "Unknown TYPE_REMOTE error",
                            externalErrorCode = ExternalType.ExoPlayerRemoteError.errorCode)
                    }
                    else -> {
                        // Unrecognised types are the only ExoPlayer case given a non-empty
                        // localized description.
                        AVVError(errorCode, localizedDescription = "Unknown error",
                            technicalDescription = "Unknown ExoPlayer error",
                            externalErrorCode = ExternalType.ExoPlayerUnknownError.errorCode)
                    }
                }
            } else {
                // Other throwables get code 6001, their message as localized description (empty if
                // there is none), an empty technical text and external code -1.
                AVVError(Type.UnknownError.errorCode, t.localizedMessage ?: t.message ?: "")
            }
        }
    }
}
