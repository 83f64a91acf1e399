/*
 * Contract for signing in with email and password, reporting only success or failure.
 */
package us.rensatia.domain.login

interface TCHLoginUseCase {
  suspend operator fun invoke(email: String, password: String): Result<Unit>
}
