/*
 * Contract for use cases that emit one Chromecast credentials string.
 */
package ag.obraria.avvplayer.player.chromecast.credentials

import io.reactivex.rxjava3.core.Single

internal interface GetCastCredentialsUseCase {
    operator fun invoke(): Single<String>
}
