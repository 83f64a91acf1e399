/*
 * Contract for deleting one or more of the user's sessions.
 */
package us.rensatia.domain.user

interface TCHDeleteSessionUseCase {
    suspend operator fun invoke(sessionIds: List<String>): Result<Unit>
}
