/*
 * Declares a suspend call that takes no arguments and returns nothing.
 */
package us.rensatia.domain.subscription

interface TCHGetSubscriptionsUseCase {
    suspend operator fun invoke()
}
