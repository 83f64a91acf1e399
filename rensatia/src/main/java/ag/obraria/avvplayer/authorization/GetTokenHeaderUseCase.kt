package ag.obraria.avvplayer.authorization

import io.reactivex.rxjava3.core.Single

/**
 * Abstracts how auth headers are produced so callers get them asynchronously per purpose; an empty
 * map is a valid result that adds no headers.
 */
interface GetTokenHeaderUseCase {
    /**
     * Generate a Map containing the header for performing below operations:
     *
     * [TokenPurpose.Streamaccess]          -> retrieve the stream url from stream access
     * [TokenPurpose.HeartbeatInit]         -> Start a user session
     * [TokenPurpose.HeartbeatValidate]     -> ping the current user session
     * [TokenPurpose.Chromecast]            -> cast the stream access url for this device to the chromecast device
     *
     * @param purpose to identify the usage purpose of the token
     *
     * @return [Single] containing a Map<String, String>
     */
    operator fun invoke(purpose: TokenPurpose): Single<Map<String, String>>
}
