/*
 * Contract for fetching the user's sessions from the server.
 */
package us.rensatia.domain.user

import ott.api.entities.OTTUserSessions

interface TCHGetSessionUseCase {
    suspend operator fun invoke(): Result<OTTUserSessions>
}
