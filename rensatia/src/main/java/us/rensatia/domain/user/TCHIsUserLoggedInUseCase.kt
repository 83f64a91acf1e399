/*
 * Contract for checking whether a user login token is stored.
 */
package us.rensatia.domain.user

interface TCHIsUserLoggedInUseCase {
    suspend operator fun invoke(): Result<Boolean>
}
