/*
 * Gets Chromecast credentials from the token header use case instead of a credentials request,
 * keeping only the value stored under the header map's first key.
 */
package ag.obraria.avvplayer.player.chromecast.credentials

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.TokenPurpose
import io.reactivex.rxjava3.core.Single

internal class GetCastCredentialsWithTokenUseCase(private val getTokenHeaderUseCase: GetTokenHeaderUseCase) : GetCastCredentialsUseCase {
    override fun invoke(): Single<String> = getTokenHeaderUseCase.invoke(purpose = TokenPurpose.Chromecast)
        .map { tokenHeader ->
            if (tokenHeader.keys.isNotEmpty()) {
                // An empty header map or a null value yields an empty string.
                tokenHeader[tokenHeader.keys.first()].orEmpty()
            } else {
                ""
            }
        }
}
