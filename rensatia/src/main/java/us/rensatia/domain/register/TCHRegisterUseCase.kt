/*
 * Declares registration from nullable form fields. A success carries no value.
 */
package us.rensatia.domain.register

/**
 * Interface for registration use case
 */
interface TCHRegisterUseCase {
    suspend operator fun invoke(
        email: String?,
        password: String?,
        locale: String?,
        country: String?,
        currency: String?,
        termsChecked: Boolean?,
        broadcasterMarketingChecked: Boolean?
    ): Result<Unit>
}
