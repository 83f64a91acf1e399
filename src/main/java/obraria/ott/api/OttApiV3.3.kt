package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import obraria.ott.api.domain.login.OttLoginResponse
import obraria.ott.api.domain.register.OttRegisterConsent
import obraria.ott.api.domain.register.OttRegisterParams
import obraria.ott.api.domain.register.OttRegisterResponse
import obraria.ott.api.dto.login.DtoLogin
import obraria.ott.api.dto.login.DtoNHLLogin
import obraria.ott.api.dto.register.DtoRegister
import obraria.ott.api.dto.register.DtoRegisterCleengConsent
import obraria.ott.api.dto.register.DtoRegisterNHL
import obraria.ott.api.dto.register.DtoRegisterRequestBody
import obraria.ott.api.dto.toDomain.toDomain
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

internal class OttApiV3(
    private val userProvider: OttUserProvider?,
) : OttApi {

    /**
     * Replaces the user's consents using the bearer token. Returns true on success and otherwise
     * throws.
     */
    @Throws(OttApiException::class)
    override suspend fun updateConsents(token: String, consents: List<OttRegisterConsent>): Boolean {
        // The base URL and provider path are taken before the request, so any failure in them
        // happens without any network call.
        val url = this.baseUrl()
        val userProviderPath = this.userProviderPath()

        // Here the accepted flag is sent as a JSON boolean under "state". An empty list sends an
        // empty "consents" array.
        val consentsJson = consents.map { consent ->
            JsonObject(
                mapOf(
                    "name" to JsonPrimitive(consent.name),
                    "version" to JsonPrimitive(consent.version),
                    "state" to JsonPrimitive(consent.accepted),
                )
            )
        }

        val body = JsonObject(mapOf(
            "consents" to JsonArray(consentsJson)
        ))

        val response = this.client().put {
            url(url)
            url {
                // The path is appended to the base URL as the provider segment, then "consents".
                appendPathSegments(userProviderPath, "consents")
                setBody(body)
                header("Authorization", "Bearer $token")
            }
        }

        // Any 2xx status counts as success and the reply body is never read.
        if (response.status.isSuccess()) {
            return true
        }

        // On failure the body is read as generic JSON, so a non-JSON error reply makes this call
        // throw before an OttApiException is built.
        val errorJson = response.body<JsonElement>()
        val error = OttApiErrorParser().parse(errorJson)
        // This carries the HTTP status code, its reason phrase and the parsed error details.
        throw OttApiException(response.status.value, response.status.description, error)
    }

    /**
     * Posts the credentials as JSON to the provider's login endpoint.
     */
    @Throws(OttApiException::class)
    override suspend fun login(email: String, password: String): OttLoginResponse {
        val url = this.baseUrl()
        val userProviderPath = this.userProviderPath()

        val body = JsonObject(mapOf(
            "email" to JsonPrimitive(email),
            "password" to JsonPrimitive(password),
        ))

        val response = this.client().post {
            url(url)
            url {
                appendPathSegments(userProviderPath, "login")
            }
            setBody(body)
            contentType(ContentType.Application.Json)
        }

        if(!response.status.isSuccess()) {
            val errorJson = response.body<JsonElement>()
            val error = OttApiErrorParser().parse(errorJson)
            throw OttApiException(response.status.value, response.status.description, error)
        }

        // The reply is decoded into a provider-specific shape, so adding a provider means adding a
        // case here and in register. A null or unsupported provider throws only after the server
        // has already accepted the login.
        return when(this.userProvider) {
            OttUserProvider.Cleeng -> response.body<DtoLogin>().toDomain()
            OttUserProvider.NHL -> response.body<DtoNHLLogin>().toDomain()
            OttUserProvider.OAuth -> throw IllegalStateException("User provider ${this.userProvider.name} not supported yet")
            null -> throw IllegalStateException("User provider not set")
        }
    }

    /**
     * Registers a user with a body shaped for the chosen params type.
     */
    @Throws(OttApiException::class)
    override suspend fun register(
        params: OttRegisterParams
    ): OttRegisterResponse {
        val url = this.baseUrl()
        val userProviderPath = this.userProviderPath()

        // Which body is sent is chosen by the subtype of params, not by userProvider, so a
        // mismatched pair still sends its request.
        val body = when(params) {
            is OttRegisterParams.OttRegisterCleengParams -> {
                // For this provider, the consent flag goes out as the strings "accepted" or
                // "declined" rather than as a boolean.
                val consents = params.consents.map { consent ->
                    DtoRegisterCleengConsent(
                        name = consent.name,
                        state = if (consent.accepted) "accepted" else "declined",
                        version = consent.version,
                    )
                }

                DtoRegisterRequestBody.DtoRegisterCleengRequestBody(
                    email = params.email,
                    firstName = params.firstName,
                    lastName = params.lastName,
                    password = params.password,
                    locale = params.locale,
                    country = params.country,
                    currency = params.currency,
                    consent = consents,
                )
            }
            is OttRegisterParams.OttRegisterNhlParams -> {
                DtoRegisterRequestBody.DtoRegisterNhlRequestBody(
                    email = params.email,
                    firstName = params.firstName,
                    lastName = params.lastName,
                    password = params.password,
                    city = params.city,
                    countryCode = params.countryCode,
                    postalCode = params.postalCode,
                    address1 = params.address1,
                )
            }
        }

        val response = this.client().post {
            url(url)
            url {
                appendPathSegments(userProviderPath, "register")
            }

            contentType(ContentType.Application.Json)
            // The declared type is the sealed parent, so serialization goes through the parent's
            // serializer rather than the concrete subclass.
            setBody<DtoRegisterRequestBody>(body)
        }

        if(!response.status.isSuccess()) {
            val errorJson = response.body<JsonElement>()
            val error = OttApiErrorParser().parse(errorJson)
            throw OttApiException(response.status.value, response.status.description, error)
        }

        // As in login, the provider check comes after a successful response, so an unsupported or
        // missing provider still creates the account before the exception is thrown.
        return when(this.userProvider) {
            OttUserProvider.Cleeng -> response.body<DtoRegister>().toDomain()
            OttUserProvider.NHL -> response.body<DtoRegisterNHL>().toDomain()
            OttUserProvider.OAuth -> throw IllegalStateException("User provider ${this.userProvider.name} not supported yet")
            null -> throw IllegalStateException("User provider not set")
        }
    }

}
