package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlin.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import obraria.ott.api.domain.capture.OttCapture
import obraria.ott.api.domain.capture.OttUpdateCaptureParams
import obraria.ott.api.domain.category.OttCategory
import obraria.ott.api.domain.checkaccess.OttCheckAccessParams
import obraria.ott.api.domain.checkaccess.OttCheckAccessResponse
import obraria.ott.api.domain.config.navigation.OttNavigation
import obraria.ott.api.domain.config.settings.OttSettings
import obraria.ott.api.domain.consent.OttConsentResponse
import obraria.ott.api.domain.content.OttContent
import obraria.ott.api.domain.content.epg.OttEpgChannel
import obraria.ott.api.domain.content.epg.OttEpgChannelAsset
import obraria.ott.api.domain.content.video.OttGetVideosParams
import obraria.ott.api.domain.content.video.OttVideo
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsCountsParams
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsParams
import obraria.ott.api.domain.error.OttApiError
import obraria.ott.api.domain.event.OttEvent
import obraria.ott.api.domain.event.OttGetEventsParams
import obraria.ott.api.domain.extendtoken.OttExtendTokenResponse
import obraria.ott.api.domain.locale.OttLocale
import obraria.ott.api.domain.login.OttLoginResponse
import obraria.ott.api.domain.metadata.OttMetadata
import obraria.ott.api.domain.metadata.OttMetadataValue
import obraria.ott.api.domain.module.OttModule
import obraria.ott.api.domain.notification.OttPushNotifications
import obraria.ott.api.domain.page.OttPage
import obraria.ott.api.domain.password.OttTriggerPasswordResetParams
import obraria.ott.api.domain.password.OttUpdatePasswordParams
import obraria.ott.api.domain.payment.OttPaymentParams
import obraria.ott.api.domain.profile.OttProfile
import obraria.ott.api.domain.register.OttRegisterConsent
import obraria.ott.api.domain.register.OttRegisterParams
import obraria.ott.api.domain.register.OttRegisterResponse
import obraria.ott.api.domain.search.OttSearchParams
import obraria.ott.api.domain.session.OttSession
import obraria.ott.api.domain.translation.OttTranslations
import obraria.ott.api.domain.user.OttUser
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.capture.DtoCleengCapture
import obraria.ott.api.dto.category.DtoCategory
import obraria.ott.api.dto.checkaccess.DtoCheckAccessResponse
import obraria.ott.api.dto.config.navigation.DtoNavigation
import obraria.ott.api.dto.config.settings.DtoSettings
import obraria.ott.api.dto.consent.DtoCleengConsent
import obraria.ott.api.dto.content.DtoContent
import obraria.ott.api.dto.content.collection.DtoCollection
import obraria.ott.api.dto.content.epg.DtoEpgChannel
import obraria.ott.api.dto.content.epg.DtoEpgChannelAsset
import obraria.ott.api.dto.content.promo.DtoPromo
import obraria.ott.api.dto.content.video.DtoVideo
import obraria.ott.api.dto.event.DtoEvent
import obraria.ott.api.dto.extendtoken.DtoExtendTokenResponse
import obraria.ott.api.dto.locale.DtoCleengLocale
import obraria.ott.api.dto.login.DtoLogin
import obraria.ott.api.dto.login.DtoNHLLogin
import obraria.ott.api.dto.metadata.DtoMetadata
import obraria.ott.api.dto.metadata.DtoMetadataValue
import obraria.ott.api.dto.module.DtoModule
import obraria.ott.api.dto.notification.DtoPushChannelsResponse
import obraria.ott.api.dto.page.DtoPage
import obraria.ott.api.dto.profile.DtoCleengProfile
import obraria.ott.api.dto.profile.nhl.DtoNhlProfile
import obraria.ott.api.dto.register.DtoRegister
import obraria.ott.api.dto.register.DtoRegisterCleengConsent
import obraria.ott.api.dto.register.DtoRegisterNHL
import obraria.ott.api.dto.register.DtoRegisterRequestBody
import obraria.ott.api.dto.session.DtoSession
import obraria.ott.api.dto.toDomain.toDomain
import obraria.ott.api.dto.translation.DtoTranslation
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

/**
 * deviceCategory.id becomes the filter[deviceCategory] value of the config, module and settings
 * requests. The same engine and showLogs flag go into every client built by getClient.
 * userProvider may be null, but then every call that reads userProviderPath throws before sending
 * anything.
 */
class OttApiV3(
    private val domain: String,
    // Language used when mapping localized DTOs to domain objects
    private var language: String,
    internal val deviceCategory: OttDeviceCategory,
    internal val deviceName: String?,
    internal val appName: String?,
    internal val appVersion: String?,
    private val userProvider: OttUserProvider?,
    private val engine: HttpClientEngine,
    private val showLogs: Boolean,
) : OttApi {
    /**
     * Filled from the x-country-code response header. getSettings writes it only when the header
     * is non-blank. getNetworkCountryCode writes whatever came back, which may be null, so a later
     * call asks the server again.
     */
    private var networkCountryCode: String? = null
    /**
     * Stays null until setPortal or the first successful getPortal. Once it is non-null, getPortal
     * no longer loads the settings.
     */
    private var portal: String? = null
    /**
     * Recomputed on every read, so domain must be a bare host; the scheme and the /api/v3 prefix
     * are added here.
     */
    private val baseUrl: String
        get() = "https://$domain/api/v3"

    /**
     * A new client is built for every request, so no plugins, cookies or configuration carry over
     * between calls.
     */
    private fun getClient(json: Json? = null) =
        OttHttpClientBuilder(
            engine = engine,
            showLogs = showLogs,
        ).apply {
            // The builder only receives json when one is passed. Otherwise its own serialization
            // setting applies; only getModuleContents passes one.
            if (json != null) json(json)
        }.build()

    /**
     * Chooses the first path part of every account endpoint. Because appendPathSegments splits on
     * "/" by default, "sso/oauth" becomes two segments, so an OAuth login posts to
     * baseUrl/sso/oauth/login.
     */
    private val userProviderPath: String
        get() = when (userProvider) {
            // Callers read this before building a request, so a missing provider fails without any
            // network traffic.
            null -> throw IllegalStateException("User provider not set")
            OttUserProvider.Cleeng -> "cleeng"
            OttUserProvider.NHL -> "sso/nhl"
            OttUserProvider.OAuth -> "sso/oauth"
        }

    // Uses the cached portal, otherwise the default portal from the settings, otherwise the first one.
    private suspend fun getPortal(): String? {
        // A cached or explicitly set portal short-circuits here, and no settings request is made.
        portal?.let { return it }
        // This request also refreshes networkCountryCode as a side effect of getSettings.
        val settings = getSettings()
        // The portal flagged default wins, then the first in the list. For portals [a, b(default)]
        // this gives "b"; for [a, b] with no default it gives "a". An empty list gives null, which
        // is not cached, so the next call loads the settings again.
        portal =
            settings.portals.firstOrNull { it.default }?.name
                ?: settings.portals.firstOrNull()?.name
        return portal
    }

    override fun setPortal(portal: String) {
        // Replaces any cached portal. getNavigation then uses this name without loading the
        // settings.
        this.portal = portal
    }

    override fun setLanguage(language: String) {
        // Nothing is refetched. Only later DTO mapping and later X-Language headers use the new
        // value; objects already returned keep their old texts.
        this.language = language
    }

    override suspend fun getSettings(): OttSettings {
        // Unlike getPortal, this always hits the network and never reads the cache.
        val response = getClient()
            .get("$baseUrl/config/settings?filter[deviceCategory]=${deviceCategory.id}")
        // The error body is not parsed here, so callers see only the status code and its
        // description.
        if (!response.status.isSuccess()) {
            throw IllegalStateException("OttApiError code=${response.status.value} description=${response.status.description}")
        }
        // A blank header is treated as absent, so "" or "  " never overwrites a cached code.
        val countryCode = response.headers["x-country-code"].takeIf { it.isNullOrBlank().not() }
        countryCode?.let { networkCountryCode = it }
        val settings = response.body<DtoApiResponse<DtoSettings>>().data
        // Receives this response's header value, which can be null even when networkCountryCode
        // already holds an older code.
        return settings.toDomain(countryCode = countryCode)
    }

    override suspend fun getNavigation(): OttNavigation {
        // This may send a settings request first when no portal is cached or set yet.
        val portal = getPortal()
        val response = getClient()
            .get("$baseUrl/config/navigation?filter[deviceCategory]=${deviceCategory.id}&filter[portal]=$portal")
        if (!response.status.isSuccess()) {
            throw IllegalStateException("OttApiError code=${response.status.value} description=${response.status.description}")
        }
        val navigation = response.body<DtoApiResponse<DtoNavigation>>().data
        // Navigation labels are localized on the client by passing language to the mapper.
        return navigation.toDomain(language = language)
    }

    override suspend fun getPage(id: Int): OttPage {
        val response = getClient()
            .get("$baseUrl/pages/$id") {
                url {
                    header("X-Language", language)
                }
            }
        if (!response.status.isSuccess()) {
            throw IllegalStateException("OttApiError code=${response.status.value} description=${response.status.description}")
        }
        val page = response.body<DtoApiResponse<DtoPage>>().data
        return page.toDomain()
    }

    override suspend fun getPage(slug: String): OttPage {
        val response = getClient()
            .get("$baseUrl/pages?filter[slug]=$slug") {
                url {
                    header("X-Language", language)
                }
            }

        if (!response.status.isSuccess()) {
            throw IllegalStateException("OttApiError code=${response.status.value} description=${response.status.description}")
        }

        // Only the first match is used, and further pages with the same slug are ignored.
        val page = response.body<DtoApiResponse<List<DtoPage>>>().data.firstOrNull()
        // An empty list becomes an IllegalStateException naming the slug, not an OttApiException.
        return page?.toDomain() ?: throw IllegalStateException("Page with slug $slug not found")
    }

    override suspend fun getPageModules(pageId: Int): List<OttModule> {
        val client = getClient()

        val url = "${baseUrl}/pages/$pageId/modules"
        val response = client.get(url) {
            // parameter here resolves to the request builder's extension and adds
            // filter[deviceCategory] to the query.
            url { parameter("filter[deviceCategory]", deviceCategory.id) }
        }
        // check raises IllegalStateException with this message; the error body is not read.
        check(response.status.isSuccess()) {
            "OttApiError code=${response.status.value} description=${response.status.description}"
        }
        val dto = response.body<DtoApiResponse<List<DtoModule>>>().data

        return dto.mapNotNull { dtoModule -> dtoModule.toDomain(language = language) }
    }

    override suspend fun getModuleContents(moduleId: Int, limit: Int?): List<OttContent> {
        // The contents list mixes kinds, so each element is decoded through this polymorphic
        // module into one of the four registered DtoContent subclasses, chosen by its type
        // discriminator.
        val moduleContentSerializersModule = SerializersModule {
            polymorphic(DtoContent::class) {
                subclass(DtoVideo::class, DtoVideo.serializer())
                subclass(DtoCollection::class, DtoCollection.serializer())
                subclass(DtoEpgChannel::class, DtoEpgChannel.serializer())
                subclass(DtoPromo::class, DtoPromo.serializer())

                // A discriminator that matches no registered subclass is decoded as
                // DtoContent.Unknown, so one new content kind does not make the whole list fail.
                defaultDeserializer { DtoContent.Unknown.serializer() }
            }
        }

        // The module only takes effect through this Json instance, which is built anew on each
        // call.
        val client = getClient(Json { serializersModule = moduleContentSerializersModule })

        val deviceCategoryId = deviceCategory.id

        var url = "${baseUrl}/modules/${moduleId}/contents?filter[deviceCategory]=${deviceCategoryId}"

        // With limit null no limit parameter is sent and the server's default applies; limit 10
        // appends "&limit=10".
        if (limit != null) {
            url += "&limit=$limit"
        }

        val response = client.get(url)
        check(response.status.isSuccess()) {
            "OttApiError code=${response.status.value} description=${response.status.description}"
        }
        val dto = response.body<DtoApiResponse<List<DtoContent>>>().data

        // Elements whose mapping returns null are left out, so callers must not rely on positions
        // matching the response.
        return dto.mapNotNull { dtoContent -> dtoContent.toDomain(language = language) }
    }

    @Throws(OttApiException::class)
    override suspend fun getLocale(): OttLocale {
        // Read into a local before the request so that a null provider throws before anything is
        // sent.
        val userProviderDataPath = userProviderPath

        val response = getClient()
            .get(baseUrl) {
                // The user provider path and "locales" are appended to the base URL passed to get.
                url { appendPathSegments(userProviderDataPath, "locales") }
            }

        // Failed requests carry an error body that is rethrown as OttApiException
        if (!response.status.isSuccess()) {
            // The failure body is read as raw JsonElement so the parser can handle any error
            // shape.
            val error: OttApiError = OttApiErrorParser().parse(response.body<JsonElement>())
            throw OttApiException(response.status.value, response.status.description, error)
        }

        // This endpoint returns a bare object, not a DtoApiResponse wrapper. Only the first branch
        // maps a result; the NHL and OAuth branches call error() even after a successful request.
        // The null branch cannot be reached because userProviderPath already threw.
        return when (userProvider) {
            OttUserProvider.Cleeng -> response.body<DtoCleengLocale>().toDomain()
            OttUserProvider.NHL -> error("User provider ${userProvider.name} not supported yet")
            OttUserProvider.OAuth -> error("User provider ${userProvider.name} not supported yet")
            null -> error("User provider not set")
        }
    }

    @Throws(OttApiException::class)
    override suspend fun getConsents(): List<OttConsentResponse> {
        val userProviderDataPath = userProviderPath

        val response = getClient()
            .get(baseUrl) {
                // Same URL pattern as getLocale: baseUrl, then the provider segment(s), then
                // "publisher-consents".
                url { appendPathSegments(userProviderDataPath, "publisher-consents") }
            }

        // Failed requests carry an error body that is rethrown as OttApiException
        if (!response.status.isSuccess()) {
            val error: OttApiError = OttApiErrorParser().parse(response.body<JsonElement>())
            throw OttApiException(response.status.value, response.status.description, error)
        }

        return when (userProvider) {
            // The reply is a bare JSON array, so it is decoded straight as a list without the data
            // wrapper.
            OttUserProvider.Cleeng -> response.body<List<DtoCleengConsent>>()
                .map { dto -> dto.toDomain() }
            OttUserProvider.NHL -> error("User provider ${userProvider.name} not supported yet")
            OttUserProvider.OAuth -> error("User provider ${userProvider.name} not supported yet")
            null -> error("User provider not set")
        }
    }


    @Throws(OttApiException::class)
    override suspend fun updateConsents(token: String, consents: List<OttRegisterConsent>): Boolean {
        val url = this.baseUrl
        val userProviderPath = this.userProviderPath

        // Each consent is sent as {name, version, state}, with state a JSON boolean. register
        // sends the state as the strings "accepted" or "declined" instead.
        val consentsJson = consents.map { consent ->
            JsonObject(
                mapOf(
                    "name" to JsonPrimitive(consent.name),
                    "version" to JsonPrimitive(consent.version),
                    "state" to JsonPrimitive(consent.accepted),
                )
            )
        }

        // The array is wrapped under the single key "consents".
        val body = JsonObject(mapOf(
            "consents" to JsonArray(consentsJson)
        ))

        val response = this.getClient().put {
            // url(url) sets the full base first, and the following url block appends to that path
            // instead of replacing it.
            url(url)
            url {
                appendPathSegments(userProviderPath, "consents")
                setBody(body)
                // The caller's token is sent as a Bearer credential; the method does not store it.
                header("Authorization", "Bearer $token")
            }
        }

        // Any 2xx returns true. There is no false result, because every failure throws below.
        if (response.status.isSuccess()) {
            return true
        }

        val errorJson = response.body<JsonElement>()
        val error = OttApiErrorParser().parse(errorJson)
        throw OttApiException(response.status.value, response.status.description, error)
    }

    @Throws(OttApiException::class)
    override suspend fun login(email: String, password: String): OttLoginResponse {
        val url = this.baseUrl
        val userProviderPath = this.userProviderPath

        // Credentials go only into the JSON body, not into headers or the query.
        val body = JsonObject(mapOf(
            "email" to JsonPrimitive(email),
            "password" to JsonPrimitive(password),
        ))

        val response = this.getClient().post {
            url(url)
            url {
                appendPathSegments(userProviderPath, "login")
            }
            setBody(body)
            // Marks the JSON object as application/json so the client's content negotiation
            // serializes it.
            contentType(ContentType.Application.Json)
        }

        if(!response.status.isSuccess()) {
            val errorJson = response.body<JsonElement>()
            val error = OttApiErrorParser().parse(errorJson)
            throw OttApiException(response.status.value, response.status.description, error)
        }

        // The provider decides which login DTO shape is decoded. A reply that does not match that
        // DTO fails during decoding rather than with OttApiException.
        return when(this.userProvider) {
            OttUserProvider.Cleeng -> response.body<DtoLogin>().toDomain()
            OttUserProvider.NHL -> response.body<DtoNHLLogin>().toDomain()
            OttUserProvider.OAuth -> throw IllegalStateException("User provider ${this.userProvider.name} not supported yet")
            null -> throw IllegalStateException("User provider not set")
        }
    }

    @Throws(OttApiException::class)
    override suspend fun register(
        params: OttRegisterParams
    ): OttRegisterResponse {
        val url = this.baseUrl
        val userProviderPath = this.userProviderPath

        // The body type follows the params subtype, while the response DTO follows userProvider,
        // so the two must agree for the reply to decode.
        val body = when(params) {
            is OttRegisterParams.OttRegisterCleengParams -> {
                // A true accepted becomes "accepted" and a false one becomes "declined", keeping
                // name and version unchanged.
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

        val response = this.getClient().post {
            url(url)
            url {
                appendPathSegments(userProviderPath, "register")
            }

            contentType(ContentType.Application.Json)
            // The explicit type argument makes Ktor serialize with the declared base type
            // DtoRegisterRequestBody rather than the runtime subclass.
            setBody<DtoRegisterRequestBody>(body)
        }

        if(!response.status.isSuccess()) {
            val errorJson = response.body<JsonElement>()
            val error = OttApiErrorParser().parse(errorJson)
            throw OttApiException(response.status.value, response.status.description, error)
        }

        // As in login, two providers have a response DTO and OAuth fails after the request was
        // already sent.
        return when(this.userProvider) {
            OttUserProvider.Cleeng -> response.body<DtoRegister>().toDomain()
            OttUserProvider.NHL -> response.body<DtoRegisterNHL>().toDomain()
            OttUserProvider.OAuth -> throw IllegalStateException("User provider ${this.userProvider.name} not supported yet")
            null -> throw IllegalStateException("User provider not set")
        }
    }

    // Suspending calls that log out, extend the token, fetch the profile and fetch the capture
    // status, each sending a request and mapping a failed response to an OttApiException.
    override suspend fun logout(token: String) {
        val baseUrl = baseUrl
        val userProviderPath = userProviderPath
        val client = getClient()
        // Logout is a GET with the token in the Authorization header and no body.
        val response =
            client.get(baseUrl) {
                url {
                    appendPathSegments(userProviderPath, "logout")
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
            }
        // Success returns Unit and the response body is never read.
        if (!response.status.isSuccess()) {
            throw OttApiException(
                statusCode = response.status.value,
                statusDescription = response.status.description,
                error = OttApiErrorParser().parse(response.body<JsonElement>())
            )
        }
    }

    override suspend fun extendToken(token: String): OttExtendTokenResponse {
        val baseUrl = baseUrl
        val userProviderPath = userProviderPath
        val client = getClient()
        // A POST with no body; only the Bearer header carries the token to extend.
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
                    null -> throw IllegalStateException("User provider not set")
                    OttUserProvider.Cleeng -> response.body<DtoExtendTokenResponse>()
                    OttUserProvider.NHL -> response.body<DtoExtendTokenResponse>()
                    OttUserProvider.OAuth -> throw IllegalStateException("User provider ${userProvider.name} not supported yet")
                }.toDomain()
            return domain
        } else {
            throw OttApiException(
                statusCode = response.status.value,
                statusDescription = response.status.description,
                error = OttApiErrorParser().parse(response.body<JsonElement>())
            )
        }
    }

    override suspend fun getProfile(token: String): OttProfile {
        val baseUrl = baseUrl
        val userProviderPath = userProviderPath
        val client = getClient()
        val response =
            client.get(baseUrl) {
                url {
                    appendPathSegments(userProviderPath, "profile")
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
            }
        if (response.status.isSuccess()) {
            // Each provider has its own profile DTO, so the mapped OttProfile can differ in which
            // fields are filled.
            return when (userProvider) {
                null -> throw IllegalStateException("User provider not set")
                OttUserProvider.Cleeng -> response.body<DtoCleengProfile>().toDomain()
                OttUserProvider.NHL -> response.body<DtoNhlProfile>().toDomain()
                OttUserProvider.OAuth -> throw IllegalStateException("User provider ${userProvider.name} not supported yet")
            }
        } else {
            throw OttApiException(
                statusCode = response.status.value,
                statusDescription = response.status.description,
                error = OttApiErrorParser().parse(response.body<JsonElement>())
            )
        }
    }

    override suspend fun getCapture(token: String): OttCapture {
        val baseUrl = baseUrl
        val userProviderPath = userProviderPath
        val client = getClient()
        val response =
            client.get(baseUrl) {
                url {
                    appendPathSegments(userProviderPath, "capture-status")
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
            }
        if (response.status.isSuccess())
            // Only one provider is mapped here; the else branch covers both of the others and
            // throws after a successful request.
            return when (userProvider) {
                null -> throw IllegalStateException("User provider not set")
                OttUserProvider.Cleeng -> response.body<DtoCleengCapture>()
                else -> throw IllegalStateException("User provider ${userProvider.name} not supported yet")
            }.toDomain()
        else throw OttApiException(
            statusCode = response.status.value,
            statusDescription = response.status.description,
            error = OttApiErrorParser().parse(response.body<JsonElement>())
        )
    }

    override suspend fun updateCapture(params: OttUpdateCaptureParams): Unit {
        val base = baseUrl
        val client = getClient()
        val path = userProviderPath
        // Only the one params subtype handled here carries customAnswers. Any other subtype sends
        // an empty object {}.
        val body = when (params) {
            is OttUpdateCaptureParams.Cleeng -> buildJsonObject {
                put("customAnswers", buildJsonArray {
                    // Each answer becomes {questionId, question, value}, in the order of the list.
                    params.customAnswers.forEach { answer ->
                        add(buildJsonObject {
                            put("questionId", JsonPrimitive(answer.questionId))
                            put("question", JsonPrimitive(answer.question))
                            put("value", JsonPrimitive(answer.value))
                        })
                    }
                })
            }
            else -> buildJsonObject {}
        }
        // PATCH to <provider path>/capture; the token comes from params instead of a separate
        // argument.
        val response = client.patch(base) {
            url {
                appendPathSegments(path, "capture")
                // bearerAuth adds the header "Authorization: Bearer <token>".
                bearerAuth(params.token)
            }
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun checkAccess(params: OttCheckAccessParams): OttCheckAccessResponse {
        val base = baseUrl
        val client = getClient()
        // Only non-null fields are written, so a params object with all three null sends {}.
        val body = buildJsonObject {
            params.type?.let { put("type", JsonPrimitive(it)) }
            params.source?.let { put("source", JsonPrimitive(it)) }
            params.channelId?.let { put("channelId", JsonPrimitive(it)) }
        }
        val response = client.post(base) {
            // The target URL is built by CheckAccessUrl from params, the path name, this request
            // builder and the body.
            url(CheckAccessUrl(params, "check-access", this, body))
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
        // A decoding failure of the success body surfaces as a serialization exception, not as
        // OttApiException.
        return response.body<DtoCheckAccessResponse>().toDomain()
    }

    override suspend fun getSessions(token: String): List<OttSession> {
        val base = baseUrl
        val client = getClient()
        val response = client.get(base) {
            url {
                // Sessions live directly under baseUrl with no provider segment, so userProvider
                // is not needed here.
                appendPathSegments("sessions")
                bearerAuth(token)
            }
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
        val dtoList = response.body<DtoApiResponse<List<DtoSession>>>().data
        return dtoList.map { it.toDomain() }
    }

    override suspend fun deleteSession(token: String, sessionId: String): Unit {
        val base = baseUrl
        val client = getClient()
        val response = client.delete(base) {
            url {
                // sessionId is added as its own segment, so any "/" inside it is split into
                // further segments.
                appendPathSegments("sessions", sessionId)
                bearerAuth(token)
            }
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun deleteSessions(token: String): Unit {
        val base = baseUrl
        val client = getClient()
        val response = client.delete(base) {
            url {
                // Same path as getSessions, sent with DELETE.
                appendPathSegments("sessions")
                bearerAuth(token)
            }
        }
        if (!response.status.isSuccess()) {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun payment(params: OttPaymentParams) {
        val baseUrl = baseUrl
        val path = userProviderPath
        // The suffix follows the params subtype: "apple" or "android".
        val suffix = when (params) {
            is OttPaymentParams.CleengApple -> "apple"
            is OttPaymentParams.CleengAndroid -> "android"
        }
        // Split on "/", this becomes three further segments after the provider path, such as
        // .../payment/iap/android.
        val relativeUrl = "payment/iap/$suffix"
        val jsonObject = buildJsonObject {
            when (params) {
                is OttPaymentParams.CleengAndroid -> {
                    // Both subtypes send offerId plus a nested receipt object; only the Apple one
                    // adds appType.
                    put("offerId", params.offerId)
                    put(
                        "receipt",
                        buildJsonObject {
                            put("productId", params.receipt.productId)
                            put("packageName", params.receipt.packageName)
                            put("purchaseToken", params.receipt.purchaseToken)
                            put("orderId", params.receipt.orderId)
                        }
                    )
                }

                is OttPaymentParams.CleengApple -> {
                    put("offerId", params.offerId)
                    put("appType", params.appType)
                    put(
                        "receipt",
                        buildJsonObject {
                            put("transactionId", params.receipt.transactionId)
                            put("receiptData", params.receipt.receiptData)
                        }
                    )
                }
            }
        }
        getClient()
            .post {
                url(baseUrl)
                url {
                    appendPathSegments(path, relativeUrl)
                    // The labels make contentType and setBody act on the request builder, since
                    // the url lambda's own receiver is the URL builder.
                    this@post.contentType(ContentType.Application.Json)
                    this@post.setBody(jsonObject)
                }
                // Extra headers for the payment come from PaymentHeadersLambda built from the same
                // params.
                headers(PaymentHeadersLambda(params))
            }
            .let { response ->
                if (!response.status.isSuccess()) {
                    val rawError = response.body<JsonElement>()
                    val apiError = OttApiErrorParser().parse(rawError)
                    throw OttApiException(response.status.value, response.status.description, apiError)
                }
            }
    }

    override suspend fun triggerPasswordReset(params: OttTriggerPasswordResetParams) {
        val baseUrl = baseUrl
        val path = userProviderPath
        // The body is built before the provider check. A params object that is not the subtype
        // handled here yields {}.
        val jsonObject = buildJsonObject {
            if (params is OttTriggerPasswordResetParams.Cleeng) {
                put("email", params.email)
                // resetUrl is left out of the body when null.
                params.resetUrl?.let { put("resetUrl", it) }
            }
        }
        // Only one provider sends the request; the other two throw before any network call.
        return when (userProvider) {
            null -> throw IllegalStateException("User provider not set")
            OttUserProvider.Cleeng -> {
                getClient()
                    .put {
                        url(baseUrl)
                        url { appendPathSegments(path, "trigger-password-reset") }
                        contentType(ContentType.Application.Json)
                        setBody(jsonObject)
                    }.let { response ->
                        if (!response.status.isSuccess()) {
                            val rawError = response.body<JsonElement>()
                            val apiError = OttApiErrorParser().parse(rawError)
                            throw OttApiException(response.status.value, response.status.description, apiError)
                        }
                    }
                // Needed because the when is the returned expression and must yield Unit.
                Unit
            }

            OttUserProvider.NHL, OttUserProvider.OAuth ->
                throw IllegalStateException("User provider ${userProvider?.name} not supported yet")
        }
    }

    override suspend fun updatePassword(params: OttUpdatePasswordParams) {
        val baseUrl = baseUrl
        val path = userProviderPath
        // The body field names are customerEmail, resetPasswordToken and newPassword, filled from
        // email, token and password.
        val jsonObject = buildJsonObject {
            if (params is OttUpdatePasswordParams.Cleeng) {
                put("customerEmail", params.email)
                put("resetPasswordToken", params.token)
                put("newPassword", params.password)
            }
        }
        return when (userProvider) {
            null -> throw IllegalStateException("User provider not set")
            OttUserProvider.Cleeng -> {
                getClient()
                    .patch {
                        url(baseUrl)
                        url { appendPathSegments(path, "update-password") }
                        contentType(ContentType.Application.Json)
                        setBody(jsonObject)
                    }.let { response ->
                        if (!response.status.isSuccess()) {
                            val rawError = response.body<JsonElement>()
                            val apiError = OttApiErrorParser().parse(rawError)
                            throw OttApiException(response.status.value, response.status.description, apiError)
                        }
                    }
                Unit
            }

            OttUserProvider.NHL, OttUserProvider.OAuth ->
                throw IllegalStateException("User provider ${userProvider?.name} not supported yet")
        }
    }

    override suspend fun getVideo(id: Int): OttVideo {
        val baseUrl = baseUrl
        return getClient()
            .get {
                url(baseUrl)
                // A single video is read from the generic "contents/<id>" path, then decoded as a
                // DtoVideo.
                url { appendPathSegments("contents", id.toString()) }
            }.let { response ->
                if (!response.status.isSuccess()) {
                    val rawError = response.body<JsonElement>()
                    val apiError = OttApiErrorParser().parse(rawError)
                    throw OttApiException(response.status.value, response.status.description, apiError)
                }
                response
                    .body<DtoApiResponse<DtoVideo>>()
                    .data
                    .toDomain(language = language)
            }
    }

    /*
     * This part of the OttApiV3 class calls the OTT
     * backend to read the user, the translations, the network country code and the
     * related videos. Members used here and declared in other parts of the class:
     *
     * private val baseUrl: String
     * private fun getClient(json: Json? = null): HttpClient
     * private val userProviderPath: String
     */
    override suspend fun getUser(token: String): OttUser {
        val path = userProviderPath
        // prepareGet plus execute returns the response to the let block, where status and headers
        // are read.
        return getClient().prepareGet {
            url(baseUrl)
            url {
                appendPathSegments(path, "user")
            }
            headers {
                append(HttpHeaders.Authorization, "Bearer $token")
            }
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                // userProviderPath above already threw for null, so this elvis only narrows the
                // type.
                when (userProvider ?: throw IllegalStateException("User provider not set")) {
                    // The result comes only from the x-campus-user header: exactly "1" gives true,
                    // and any other value or a missing header gives false. The body is not read.
                    OttUserProvider.Cleeng -> OttUser.Cleeng(
                        response.headers["x-campus-user"] == "1"
                    )
                    OttUserProvider.OAuth,
                    OttUserProvider.NHL -> throw IllegalStateException("User provider ${userProvider!!.name} not supported yet")
                }
            } else {
                val errorJson = response.body<JsonElement>()
                val ottApiError = OttApiErrorParser().parse(errorJson)
                throw OttApiException(response.status.value, response.status.description, ottApiError)
            }
        }
    }

    override suspend fun getTranslations(group: Int?): OttTranslations {
        return getClient().prepareGet {
            url(baseUrl)
            url {
                appendPathSegments("catalogue/translations/download")
                // parameter skips null values, so a null group sends no groups[0] filter; group 3
                // sends groups[0]=3.
                parameter("groups[0]", group)
            }
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                val translations = response.body<DtoApiResponse<List<DtoTranslation>>>()
                val all = mutableMapOf<String, String>()
                val perLanguage = mutableMapOf<String, Map<String, String>>()

                // Builds two maps in one pass: all holds one text per key for the current
                // language, and perLanguage holds every language per key.
                translations.data.forEach { t ->
                    val key = t.key
                    // Entries without a usable key are skipped
                    if (key.isNullOrBlank()) return@forEach
                    // The current language wins, and default is the fallback. With translations
                    // {"de": "Hallo"}, default "Hello" and language "fr", the key maps to "Hello".
                    // A language present with a null value also falls back to default.
                    val selected = t.translations?.get(language) ?: t.default
                    // When both are null the key is left out of all, while it may still appear in
                    // perLanguage.
                    if (selected != null) all[key] = selected
                    // Null texts become "". For example {"de": null, "en": "Hi"} is stored as
                    // {"de": "", "en": "Hi"}, so perLanguage can hold empty strings where all has
                    // none.
                    t.translations?.let { perLanguage[key] = it.map { (k, v) -> k to (v ?: "") }.toMap() }
                }
                OttTranslations(all, perLanguage)
            } else {
                val errorJson = response.body<JsonElement>()
                val ottApiError = OttApiErrorParser().parse(errorJson)
                throw OttApiException(response.status.value, response.status.description, ottApiError)
            }
        }
    }

    override suspend fun getNetworkCountryCode(): String {
        // A cached code is returned without a request; otherwise the settings endpoint is called
        // only for its header.
        return networkCountryCode ?: getClient().prepareGet {
            // Same URL as getSettings, but the body is never decoded.
            url("${baseUrl}/config/settings?filter[deviceCategory]=${deviceCategory.id}")
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                val countryCode = response.headers["x-country-code"]
                // The raw header is cached even when null or blank, unlike getSettings, so a null
                // here means the next call asks the server again.
                networkCountryCode = countryCode
                // A missing header is an IllegalStateException even though the request succeeded.
                countryCode ?: throw IllegalStateException("Network Country Code not found")
            } else {
                throw IllegalStateException(
                    "OttApiError code=${response.status.value} description=${response.status.description}"
                )
            }
        }
    }

    override suspend fun getRelatedVideos(id: Int): List<OttVideo> {
        return getClient().prepareGet {
            url(baseUrl)
            url {
                // The id goes in as its own segment after "catalogue/videos/related/allocated",
                // which is itself split into four segments.
                appendPathSegments("catalogue/videos/related/allocated", id.toString())
            }
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                response.body<DtoApiResponse<List<DtoVideo>>>().data.map { it.toDomain(language) }
            } else {
                val errorJson = response.body<JsonElement>()
                val ottApiError = OttApiErrorParser().parse(errorJson)
                throw OttApiException(response.status.value, response.status.description, ottApiError)
            }
        }
    }

    /**
     * Client for v3 of the API. Every call throws OttApiException on a non-2xx status, carrying the
     * status code, its description and the parsed error body; on success it returns only the
     * response's data field, mapped to domain types.
     */
    //region Video API
    override suspend fun getVideos(params: OttGetVideosParams): List<OttVideo> {
        // This may send a settings request first, because the URL needs the user's country code.
        val userCountry = getNetworkCountryCode()
        val httpResponse = getClient().prepareRequest(baseUrl) {
            // The query built by GetVideosUrlLambda uses deviceCategory, the country code and
            // params.
            url(GetVideosUrlLambda(deviceCategory, userCountry, params))
            method = HttpMethod.Get
        }.execute()
        // On failure the error body is parsed. On success each video is mapped with the language
        // as it stands after the request finishes.
        return if (!httpResponse.status.isSuccess()) {
            val json = httpResponse.body<JsonElement>()
            val error = OttApiErrorParser().parse(json)
            throw OttApiException(httpResponse.status.value, httpResponse.status.description, error)
        } else {
            httpResponse.body<DtoApiResponse<List<DtoVideo>>>().data.map {
                    it.toDomain(language)
                }
        }
    }

    override suspend fun search(params: OttSearchParams): List<OttVideo> {
        // Same two-step flow as getVideos: the country code first, then the search URL built from
        // params.
        val userCountry = getNetworkCountryCode()
        val httpResponse = getClient().prepareRequest(baseUrl) {
            url(SearchUrlLambda(deviceCategory, userCountry, params))
            method = HttpMethod.Get
        }.execute()
        return if (!httpResponse.status.isSuccess()) {
            val json = httpResponse.body<JsonElement>()
            val error = OttApiErrorParser().parse(json)
            throw OttApiException(httpResponse.status.value, httpResponse.status.description, error)
        } else {
            httpResponse.body<DtoApiResponse<List<DtoVideo>>>().data.map {
                    it.toDomain(language)
                }
        }
    }
    //endregion

    //region EPG api
    override suspend fun getEpgChannels(): List<OttEpgChannel> {
        val httpResponse = getClient().prepareRequest(baseUrl) {
            // GetEpgChannelsUrl is passed as a ready value, since this URL has no arguments.
            url(GetEpgChannelsUrl)
            method = HttpMethod.Get
        }.execute()
        return if (!httpResponse.status.isSuccess()) {
            val json = httpResponse.body<JsonElement>()
            val error = OttApiErrorParser().parse(json)
            throw OttApiException(httpResponse.status.value, httpResponse.status.description, error)
        } else {
            httpResponse.body<DtoApiResponse<List<DtoEpgChannel>>>().data.map {
                    it.toDomain(language)
                }
        }
    }

    override suspend fun getEpgChannel(id: Int): OttEpgChannel {
        val httpResponse = getClient().prepareRequest(baseUrl) {
            // The channel id shapes the URL through GetEpgChannelUrl; the reply is a single
            // channel under data.
            url(GetEpgChannelUrl(id))
            method = HttpMethod.Get
        }.execute()
        return if (!httpResponse.status.isSuccess()) {
            val json = httpResponse.body<JsonElement>()
            val error = OttApiErrorParser().parse(json)
            throw OttApiException(httpResponse.status.value, httpResponse.status.description, error)
        } else {
            httpResponse.body<DtoApiResponse<DtoEpgChannel>>().data.toDomain(language)
        }
    }
    //endregion

    /**
     * Ktor-based OttApi client; every call builds its URL from baseUrl and maps a non-2xx status to
     * OttApiException carrying the parsed error body.
     */
    override suspend fun getEpgChannelAssets(
        params: OttGetEpgChannelAssetsParams
    ): List<OttEpgChannelAsset> {
        val response = getClient().get {
            url(baseUrl)
            // The second url block runs after url(baseUrl), so these segments are appended to
            // the base path rather than replacing it.
            url(GetEpgChannelAssetsUrl(params))
        }
        if (response.status.isSuccess()) {
            val body = response.body<DtoApiResponse<List<DtoEpgChannelAsset>>>()
            // Each asset is mapped with the current language.
            return body.data.map { it.toDomain(language) }
        } else {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun getEpgChannelAssetsCounts(
        params: OttGetEpgChannelAssetsCountsParams
    ): Map<String, Int> {
        val response = getClient().get {
            url(baseUrl)
            // The counts URL is shaped from params by GetEpgChannelAssetsCountsUrl, on top of
            // baseUrl.
            url(GetEpgChannelAssetsCountsUrl(params))
        }
        if (response.status.isSuccess()) {
            val body = response.body<DtoApiResponse<Map<String, Int>>>()
            // The map is returned as decoded, with no domain mapping; its keys are whatever
            // strings the server sends.
            return body.data
        } else {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun getEvents(params: OttGetEventsParams): List<OttEvent> {
        val response = getClient().get {
            url(baseUrl)
            url {
                appendPathSegments("events")
                // Every pair from params.toParameters() is appended to the query, so repeated keys
                // are kept.
                parameters.appendAll(params.toParameters())
            }
        }
        if (response.status.isSuccess()) {
            val body = response.body<DtoApiResponse<List<DtoEvent>>>()
            return body.data.map { it.toDomain() }
        } else {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun getPushNotifications(): OttPushNotifications {
        val response = getClient().get {
            url(baseUrl)
            url {
                appendPathSegments("push", "channels")
            }
        }
        if (response.status.isSuccess()) {
            // This reply is a bare object without the data wrapper, mapped as a whole with the
            // current language.
            val body = response.body<DtoPushChannelsResponse>()
            return body.toDomain(language)
        } else {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

  /**
   * lateinit: reading it before any assignment throws UninitializedPropertyAccessException.
   */
  private lateinit var hierarchyId: String

  private lateinit var style: String

  private lateinit var dtoLocator: Position

  /**
   * Starts false.
   */
  private var autoPosition = false

  /**
   * Read-only OttApi client over Ktor. Every call builds its request with getClient() and baseUrl,
   * and localized results depend on language as it stands at call time (see setLanguage).
   */

  override suspend fun getCategories(): List<OttCategory> {
    // Categories sit directly under baseUrl, with no device, portal or provider filter.
    val response = getClient().get(baseUrl) {
      url { appendPathSegments("categories") }
    }

    if (!response.status.isSuccess()) {
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    // Names are localized on the client from language at the moment the response is mapped.
    return response.body<DtoApiResponse<List<DtoCategory>>>().data.map { it.toDomain(language) }
  }

  override suspend fun getMetadata(): List<OttMetadata> {
    // Lists every metadata definition; getMetadata(id) reads one definition and
    // getMetadataValues(id) reads its values.
    val response = getClient().get(baseUrl) {
      url { appendPathSegments("metadata") }
    }

    if (!response.status.isSuccess()) {
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    return response.body<DtoApiResponse<List<DtoMetadata>>>().data.map { it.toDomain(language) }
  }

  override suspend fun getMetadata(id: Int): OttMetadata {
    val response = getClient().get(baseUrl) {
      // The id is passed as its own segment, giving baseUrl/metadata/<id>.
      url { appendPathSegments("metadata", id.toString()) }
    }

    if (!response.status.isSuccess()) {
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    return response.body<DtoApiResponse<DtoMetadata>>().data.toDomain(language)
  }

  override suspend fun getMetadataValues(id: Int): List<OttMetadataValue> {
    val response = getClient().get(baseUrl) {
      // Three segments are appended: metadata, the id and "values".
      url { appendPathSegments("metadata", id.toString(), "values") }
    }

    if (!response.status.isSuccess()) {
      val json = response.body<JsonElement>()
      val parsedError = OttApiErrorParser().parse(json)
      throw OttApiException(response.status.value, response.status.description, parsedError)
    }
    // Each value is mapped with the current language, like the definitions.
    return response.body<DtoApiResponse<List<DtoMetadataValue>>>().data.map { it.toDomain(language) }
  }
}
