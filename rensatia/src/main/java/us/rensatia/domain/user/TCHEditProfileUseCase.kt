/*
 * Contract for updating first name, last name and zip code.
 */
package us.rensatia.domain.user

interface TCHEditProfileUseCase {
    suspend operator fun invoke (firstName: String, lastName: String, zipCode: String): Result<Unit>
}
