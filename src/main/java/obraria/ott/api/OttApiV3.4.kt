package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import obraria.ott.api.domain.capture.OttCapture
import obraria.ott.api.domain.extendtoken.OttExtendTokenResponse
import obraria.ott.api.domain.profile.OttProfile
import obraria.ott.api.dto.capture.DtoCleengCapture
import obraria.ott.api.dto.extendtoken.DtoExtendTokenResponse
import obraria.ott.api.dto.profile.DtoCleengProfile
import obraria.ott.api.dto.profile.nhl.DtoNhlProfile
import obraria.ott.api.dto.toDomain.toDomain
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

// Suspending calls that log out, extend the token, fetch the profile and fetch the capture
// status, each sending a request and mapping a failed response to an OttApiException.
class OttApiV3(
    private val userProvider: OttUserProvider?
) : OttApi {

    override suspend fun logout(token: String) {
        val baseUrl = baseUrl()
        val userProviderPath = userProviderPath()
        val client = client()
        val response =
            client.get(baseUrl) {
                url {
                    // Each call builds the path from the base URL plus the provider segment plus
                    // an action name, such as provider/logout.
                    appendPathSegments(userProviderPath, "logout")
                    // The bearer header is set inside the url block but still applies to the whole
                    // request builder.
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
            }
        // Logout returns nothing on success; only the status code is checked and the body is never
        // read.
        if (!response.status.isSuccess()) {
            throw OttApiException(
                code = response.status.value,
                message = response.status.description,
                error = OttApiErrorParser().parse(response.body<JsonElement>())
            )
        }
    }

    override suspend fun extendToken(token: String): OttExtendTokenResponse? {
        val baseUrl = baseUrl()
        val userProviderPath = userProviderPath()
        val client = client()
        val response =
            client.post(baseUrl) {
                url {
                    appendPathSegments(userProviderPath, "extend_token")
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
            }
        if (response.status.isSuccess()) {
            val domain =
                when (userProvider) {
                    // The provider is checked only after a successful response, so a null provider
                    // still sends the request first and fails afterwards.
                    null -> throw IllegalStateException("User provider not set")
                    // Cleeng and NHL share one token DTO; only the profile call needs a distinct
                    // shape per provider.
                    OttUserProvider.Cleeng -> response.body<DtoExtendTokenResponse>()
                    OttUserProvider.NHL -> response.body<DtoExtendTokenResponse>()
                    // OAuth is a known provider that this call rejects, which is distinct from the
                    // unset case above.
                    OttUserProvider.OAuth -> throw IllegalStateException("User provider ${userProvider.name} not supported yet")
                }.toDomain()
            return domain
        } else {
            throw OttApiException(
                code = response.status.value,
                message = response.status.description,
                error = OttApiErrorParser().parse(response.body<JsonElement>())
            )
        }
    }

    override suspend fun getProfile(token: String): OttProfile {
        val baseUrl = baseUrl()
        val userProviderPath = userProviderPath()
        val client = client()
        val response =
            client.get(baseUrl) {
                url {
                    appendPathSegments(userProviderPath, "profile")
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
            }
        if (response.status.isSuccess()) {
            // Each provider decodes its own profile DTO, but both map to the same OttProfile.
            return when (userProvider) {
                null -> throw IllegalStateException("User provider not set")
                OttUserProvider.Cleeng -> response.body<DtoCleengProfile>().toDomain()
                OttUserProvider.NHL -> response.body<DtoNhlProfile>().toDomain()
                OttUserProvider.OAuth -> throw IllegalStateException("User provider ${userProvider.name} not supported yet")
            }
        } else {
            throw OttApiException(
                code = response.status.value,
                message = response.status.description,
                error = OttApiErrorParser().parse(response.body<JsonElement>())
            )
        }
    }

    override suspend fun getCapture(token: String): OttCapture {
        val baseUrl = baseUrl()
        val userProviderPath = userProviderPath()
        val client = client()
        val response =
            client.get(baseUrl) {
                url {
                    appendPathSegments(userProviderPath, "capture-status")
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
            }
        if (response.status.isSuccess())
            return when (userProvider) {
                null -> throw IllegalStateException("User provider not set")
                OttUserProvider.Cleeng -> response.body<DtoCleengCapture>()
                else -> throw IllegalStateException("User provider ${userProvider.name} not supported yet")
            }.toDomain()
        else throw OttApiException(
            code = response.status.value,
            message = response.status.description,
            error = OttApiErrorParser().parse(response.body<JsonElement>())
        )
    }
}
