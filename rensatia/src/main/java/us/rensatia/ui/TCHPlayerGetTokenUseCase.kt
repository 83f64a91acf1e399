/*
 * Supplies the authorization headers that the player sends with token requests for one content
 * item. Content whose payment id is 1 gets an empty map at once. For other content, a coroutine
 * exposed as an RxJava Single gathers the login token and, when MVPD authentication is recorded,
 * an MVPD token. It then asks the API for an access token and records the login and MVPD state on
 * the no-access overlay view model.
 */
package us.rensatia.ui

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.TokenPurpose

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.models.MetadataKey

import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.delay
import kotlinx.coroutines.rx3.rxSingle

import ott.api.OTTApi
import ott.api.entities.content.OTTContent

import us.rensatia.TCHConstants
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.domain.user.TCHIsUserLoggedInUseCase
import us.rensatia.presentation.viewmodels.player.PlayerNoAccessOverlayViewModel

class TCHPlayerGetTokenUseCase(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore,
    private val isUserLoggedInUseCase: TCHIsUserLoggedInUseCase,
    private val noAccessOverlayViewModel: PlayerNoAccessOverlayViewModel,
    private val content: OTTContent,
): GetTokenHeaderUseCase {



    /**
     * A null payment is not equal to 1, so that content takes the access-check path. The purpose
     * argument is never consulted.
     */
    override fun invoke(purpose: TokenPurpose): Single<Map<String, String>> = content.payment.let { payment ->
        if (payment?.id == 1) {
            Single.just(emptyMap<String, String>())
        } else {

            rxSingle {
                val map = mutableMapOf<String, String>()
                val loggedIn = isUserLoggedInUseCase().getOrDefault(false)
                val mvpdAuth = keyValueStore.getBoolean("mvpd_authenticated")


                val TCH_headers = mutableMapOf<String, String>()
                if (loggedIn) {
                    TCH_headers["Authorization"] = keyValueStore.getString("ott_token") ?: ""
                }
                // These calls only start the AccessEnabler flows. The token is read back from the
                // store after a fixed 1.5 s wait, so the header gets whatever is stored by then,
                // or an empty string.
                if (mvpdAuth == true) {
                    AccessEnabler.getCurrentInstance().checkAuthentication()
                    AccessEnabler.getCurrentInstance().checkAuthorization("tceverywhere")
                    AccessEnabler.getCurrentInstance().getMetadata(MetadataKey(0))
                    // Give the MVPD callbacks time to store the token
                    delay(1500)
                    TCH_headers["X-Mvpd-Token"] = keyValueStore.getString("mvpd_token") ?: ""
                }

                // A failed access check is logged and leaves the map without an Authorization
                // entry rather than failing the Single.
                if (loggedIn||mvpdAuth) {

                    val token = try {
                        api.checkAccess(TCH_headers, content.id).getOrThrow()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (token != null) {
                        map["Authorization"] = token
                    }
                }
                // These flags are set whenever this path runs, whether or not a token was
                // obtained.
                noAccessOverlayViewModel.isLoggedIn = loggedIn
                noAccessOverlayViewModel.isMVPDStream = content.id == TCHConstants.MVPD_STREAM_ID
                noAccessOverlayViewModel.isMVPDAuthenticated = mvpdAuth
                map
            }
        }
    }
}
