/*
 * Asks the OTT API to start a password reset for an email and returns success as Unit or the API's
 * failure.
 */
package us.rensatia.domain.user

import ott.api.OTTApi

class TCHTriggerPasswordResetUseCaseImpl(
    private val api: OTTApi
) : TCHTriggerPasswordResetUseCase {
    override suspend operator fun invoke(
        email: String
    ): Result<Unit> {
        val result = api.triggerPasswordResetPUT(email)
        return if (result.isSuccess) {
            Result.success(Unit)
        } else {
            // On failure the API's exception is passed on unchanged rather than wrapped.
            Result.failure(result.exceptionOrNull()!!)
        }
    }
}
