/*
 * Contract for requesting a password reset for an email.
 */
package us.rensatia.domain.user

interface TCHTriggerPasswordResetUseCase {
    suspend operator fun invoke(email: String): Result<Unit>
}
