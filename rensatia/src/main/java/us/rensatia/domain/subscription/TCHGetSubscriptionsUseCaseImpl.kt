/*
 * Implements that contract with an empty body, so invoking it returns immediately.
 */
package us.rensatia.domain.subscription

class TCHGetSubscriptionsUseCaseImpl : TCHGetSubscriptionsUseCase {

    override suspend fun invoke() {
    }
}
