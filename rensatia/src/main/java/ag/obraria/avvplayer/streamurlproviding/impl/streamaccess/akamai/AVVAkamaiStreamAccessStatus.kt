/*
 * Maps the numeric status codes of a stream-access reply onto fixed outcomes. Each outcome carries
 * the AVVError.Type to report, and success carries null.
 */
package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.akamai

import ag.obraria.avvplayer.player.error.AVVError

enum class AVVAkamaiStreamAccessStatus(var errorType: AVVError.Type?) {
    SUCCESS(null),
    /**
     * ACCESS_DENIED has no numeric code here, and the handler sets it directly when an HTML page
     * comes back.
     */
    ACCESS_DENIED(AVVError.Type.AkamaiStreamAccessTokenNotValidError),
    RESTRICTED(AVVError.Type.AkamaiStreamAccessGeoBlockError),
    BLOCKED(AVVError.Type.AkamaiStreamAccessTokenNotValidError),
    ERROR(AVVError.Type.AkamaiStreamAccessStreamNotAvailableError),
    TOKEN_MISMATCH(AVVError.Type.AkamaiStreamAccessTokenExpiredError),
    STREAM_REMOVED(AVVError.Type.AkamaiStreamAccessStreamRemovedError),
    UNKNOWN(AVVError.Type.AkamaiStreamAccessUnknownError);

    companion object {
        fun fromAkamaiStatusCode(statusCode: Int?): AVVAkamaiStreamAccessStatus =
            when (statusCode) {
                // Any code not listed gives UNKNOWN, including -5, positive values and null.
                0 -> SUCCESS
                -1 -> RESTRICTED
                -2 -> BLOCKED
                -3 -> ERROR
                -4 -> TOKEN_MISMATCH
                -6 -> STREAM_REMOVED
                else -> UNKNOWN
            }
    }
}
