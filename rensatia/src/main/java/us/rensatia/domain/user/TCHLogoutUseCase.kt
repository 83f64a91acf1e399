/*
 * Contract for logging the user out on the server.
 */
package us.rensatia.domain.user

interface TCHLogoutUseCase {
    suspend operator fun invoke(): Result<Unit>
}
