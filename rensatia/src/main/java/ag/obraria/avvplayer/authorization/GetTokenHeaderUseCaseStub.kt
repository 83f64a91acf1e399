/*
 * Answers every token purpose with an immediately emitted empty header map.
 */
package ag.obraria.avvplayer.authorization

import io.reactivex.rxjava3.core.Single

class GetTokenHeaderUseCaseStub: GetTokenHeaderUseCase {
    override fun invoke(purpose: TokenPurpose): Single<Map<String, String>> {
        return Single.just(emptyMap())
    }
}
