/*
 * Wraps the OTT REST API in a single process-wide facade. Each public suspend function builds
 * query maps, headers or a JSON request body, then creates a fresh Retrofit service and forwards
 * the call. Many of them unwrap the response's data field with Result.map, and failures pass
 * through unchanged. The object shares mutable state: the domain, user provider, logging level and
 * network country code. init must run before any request, because the base URL is built from
 * domain at call time. getSettings refreshes the country code that getContent and
 * getRelatedContents later send.
 */
package ott.api

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import ott.api.entities.OTTConsent
import ott.api.entities.OTTLocale
import ott.api.entities.OTTMvpdProvidersResponse
import ott.api.entities.OTTNavigation
import ott.api.entities.OTTProfile
import ott.api.entities.OTTRelatedContentsResponse
import ott.api.entities.OTTToken
import ott.api.entities.OTTTranslation
import ott.api.entities.OTTUserSessions
import ott.api.entities.collection.OTTCollection
import ott.api.entities.content.OTTContent
import ott.api.entities.epg.OTTEpgChannel
import ott.api.entities.epg.OTTEpgChannelItemResponse
import ott.api.entities.epg.OTTEpgChannelResponse
import ott.api.entities.epg.OTTEpgChannelsResponse
import ott.api.entities.landingpage.OTTLandingPageData
import ott.api.entities.module.OTTModuleContent
import ott.api.entities.module.OTTModuleContentsResponse
import ott.api.entities.module.OTTModuleResponse
import ott.api.entities.page.OTTPage
import ott.api.entities.promotion.OTTVerticalPromotion
import ott.api.entities.schedule.OTTSchedule
import ott.api.entities.search.OTTSearchData
import ott.api.entities.settings.OTTSettings
import ott.api.entities.tab.OTTTab
import ott.api.entities.tournament.OTTScheduleTournamentData
import ott.api.entities.tournament.OTTSingleTournamentCourtsData
import ott.api.entities.tournament.OTTSingleTournamentData
import ott.api.entities.tournament.OTTTournamentCategoriesData
import ott.api.entities.tournament.OTTTournamentData
import ott.api.exception.OTTApiResultCallAdapterFactory
import ott.api.serializer.OTTUnknownModuleContentDeserializer
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Because this is an object, every caller in the process shares the same domain, provider, logging
 * level and country code.
 */
object OTTApi {
    private var domain = ""
    /**
     * Sent as the userProvider argument on the login, registration, profile, token, locale,
     * consent and password-reset calls.
     */
    private var userProvider = ""
    /**
     * Read again whenever an interceptor is built, which happens on every request. A change
     * therefore takes effect from the next call on.
     */
    private var loggingLevel = HttpLoggingInterceptor.Level.NONE
    /**
     * Starts as the default locale's country, for example "US" for en_US, or an empty string when
     * the locale has no region. getSettings overwrites it later.
     */
    private var networkCountryCode = Locale.getDefault().country

    /**
     * Only stores the values and builds nothing. Calling it again switches the host for every
     * following request.
     */
    fun init(domain: String, userProvider: String) {
        this.domain = domain
        this.userProvider = userProvider
    }

    fun setHttpLoggingLevel(level: HttpLoggingInterceptor.Level) {
        this.loggingLevel = level
    }

    /**
     * The trailing slash matters because Retrofit requires base URLs to end in "/", and the
     * relative endpoint paths resolve against it.
     */
    private fun createApiBaseUrl(): String {
        return "https://$domain/api/v3/"
    }

    /**
     * The Authorization header is masked in logs even at BODY level; nothing is logged until
     * setHttpLoggingLevel is called.
     */
    private fun createApiLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = loggingLevel
            redactHeader("Authorization")
        }
    }

    /**
     * Tells the JSON decoder which concrete classes may appear wherever an OTTModuleContent is
     * expected. Polymorphic items in module responses then decode to the matching subclass.
     */
    private fun provideKotlinSerialization(): Converter.Factory {

        val module = SerializersModule {
            polymorphic(OTTModuleContent::class) {
                subclass(OTTContent::class)
                subclass(OTTEpgChannel::class)
                subclass(OTTVerticalPromotion::class)
                subclass(OTTTab::class)
                subclass(OTTSchedule::class)
                subclass(OTTCollection::class)
                // A type discriminator that is not in the list above is handed, by name, to
                // OTTUnknownModuleContentDeserializer. No serializer lookup error is raised for
                // it.
                defaultDeserializer { OTTUnknownModuleContentDeserializer(it) }
            }
        }

        val contentType = "application/json".toMediaType()
        // Lenient parsing and ignoring unknown keys let responses with extra fields or loosely
        // quoted JSON still decode. With explicitNulls off, missing nullable properties decode as
        // null and null properties are left out when encoding.
        return Json {
            isLenient = true
            ignoreUnknownKeys = true
            explicitNulls = false
            serializersModule = module
        }.asConverterFactory(contentType)
    }

    private fun createApiHttpClient(): OkHttpClient {
        // One 30-second value is used for the call, read and write timeouts. callTimeout bounds
        // the whole request, so even a series of slow reads cannot run past 30 s in total.
        val timeout = 30L
        return OkHttpClient.Builder()
            .callTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(createApiLoggingInterceptor())
            .build()
    }

    /**
     * Every public method calls this, so each request gets a new Retrofit instance, converter and
     * OkHttpClient. As a result, the current domain and logging level always apply.
     */
    private fun createApiService(): OTTApiService {
        val apiBaseUrl = createApiBaseUrl()
        return Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .addConverterFactory(provideKotlinSerialization())
            .addCallAdapterFactory(OTTApiResultCallAdapterFactory())
            .client(createApiHttpClient())
            .build()
            .create(OTTApiService::class.java)
    }

    /**
     * The two-entry credential map is converted with toJsonElement and sent as an application/json
     * body. The device info goes to the service's deviceName parameter.
     */
    suspend fun login(
        email: String,
        password: String,
        appVersion: String,
        deviceInfo: String
    ): Result<OTTToken> {
        val data = mapOf("email" to email, "password" to password)
        val body = data.toJsonElement().toString().toRequestBody("application/json".toMediaType())
        return createApiService().run {
            login(
                appVersion = appVersion,
                deviceName = deviceInfo,
                userProvider = userProvider,
                body = body,
            )
        }
    }

    /**
     * The caller supplies the whole field map. It is serialised the same way as in login and sent
     * with the same app-version, device and provider arguments.
     */
    suspend fun register(
        body: Map<String, Any?>,
        appVersion: String,
        deviceInfo: String
    ): Result<OTTToken> {
        val requestBody =
            body.toJsonElement().toString().toRequestBody("application/json".toMediaType())
        return createApiService().run {
            register(
                appVersion = appVersion,
                deviceName = deviceInfo,
                userProvider = userProvider,
                body = requestBody
            )
        }
    }

    /**
     * Unlike profile, this passes the token unchanged, so the caller must include any "Bearer "
     * prefix. deleteSessions and deleteSession work the same way.
     */
    suspend fun getSessions(token: String): Result<OTTUserSessions> {
        return createApiService().getSessions(
            auth = token
        )
    }

    suspend fun deleteSessions(token: String): Result<Unit> {
        return createApiService().deleteSessions(
            auth = token
        )
    }

    suspend fun deleteSession(token: String, sessionId: String): Result<Unit> {
        return createApiService().deleteSession(
            sessionId = sessionId,
            auth = token
        )
    }

    /**
     * This function adds the "Bearer " prefix, so authToken must be the bare token; an
     * already-prefixed token would carry the prefix twice.
     */
    suspend fun profile(authToken: String): Result<OTTProfile> {
        return createApiService().run {
            profile(
                userProvider = userProvider,
                auth = "Bearer $authToken"
            )
        }
    }

    /**
     * The trailing .map {} drops whatever the service returns, so success becomes Result<Unit>
     * while a failure keeps its exception.
     */
    suspend fun editProfile(
        token: String,
        body: Map<String, Any?>
    ): Result<Unit> {
        val requestBody =
            body.toJsonElement().toString().toRequestBody("application/json".toMediaType())
        return createApiService().run {
            editProfile(
                userProvider = userProvider,
                auth = "Bearer $token",
                body = requestBody
            )
        }.map {}
    }

    /**
     * Follows the same bare-token and discard-the-payload pattern as editProfile.
     */
    suspend fun logout(token: String): Result<Unit> {
        return createApiService().run {
            logout(
                userProvider = userProvider,
                auth = "Bearer $token"
            )
        }.map {}
    }

    /**
     * Sends the current bare token with a Bearer prefix and returns the OTTToken from the
     * response.
     */
    suspend fun extendToken(token: String): Result<OTTToken> {
        return createApiService().run {
            extendToken(
                userProvider = userProvider,
                auth = "Bearer $token"
            )
        }
    }

    suspend fun getLocale(): Result<OTTLocale> {
        return createApiService().run {
            getLocale(userProvider = userProvider)
        }
    }

    suspend fun getConsents(): Result<List<OTTConsent>> {
        return createApiService().run {
            getConsents(userProvider = userProvider)
        }
    }

    /**
     * The group filter is always sent. When language is null the language filter is left out and
     * the server picks what to return. Only the data list of the wrapped response comes back.
     */
    suspend fun getTranslations(language: String? = null): Result<List<OTTTranslation>> {
        return createApiService().run {
            val params = mutableMapOf(
                "filter[group]" to "12"
            )
            if (language != null) {
                params["filter[language]"] = language
            }
            getTranslations(params)
        }.map { it.data }
    }

    /**
     * The email is wrapped in a one-entry map and sent as a JSON body together with the user
     * provider.
     */
    suspend fun triggerPasswordReset(email: String): Result<JsonElement> {
        val body =
            mapOf("email" to email).toJsonElement()
                .toString().toRequestBody("application/json".toMediaType())
        return createApiService().run {
            triggerPasswordReset(
                userProvider = userProvider,
                body = body
            )
        }
    }

    /**
     * Builds the same body as triggerPasswordReset and differs only in the service method it
     * calls.
     */
    suspend fun triggerPasswordResetPUT(email: String): Result<JsonElement> {
        val body =
            mapOf("email" to email).toJsonElement()
                .toString().toRequestBody("application/json".toMediaType())
        return createApiService().run {
            triggerPasswordResetPUT(
                userProvider = userProvider,
                body = body
            )
        }
    }

    /**
     * Forwards its arguments as they are; a null categoryId is passed through to the service
     * unchanged.
     */
    suspend fun tournaments(
        parentsOnly: Int,
        categoryId: String?,
        status: String,
        page: Int,
        limit: Int
    ): Result<OTTTournamentData> {
        return createApiService().tournaments(
            parentsOnly = parentsOnly,
            categoryId = categoryId,
            status = status,
            limit = limit,
            page = page
        )
    }

    suspend fun tournamentsCategories(): Result<OTTTournamentCategoriesData> {
        return createApiService().tournamentsCategories()
    }

    suspend fun singleTournament(id: Int?): Result<OTTSingleTournamentData> {
        return createApiService().singleTournament(
            id = id
        )
    }

    suspend fun singleTournamentCourts(
        tournamentId: Int,
        dateTimeFrom: String,
        dateTimeTo: String
    ): Result<OTTSingleTournamentCourtsData> {
        return createApiService().singleTournamentCourts(
            id = tournamentId,
            dateTimeFrom = dateTimeFrom,
            dateTimeTo = dateTimeTo
        )
    }

    /**
     * Filter keys use bracket notation, and the device category is fixed at "2", as in the other
     * filtered calls here.
     */
    suspend fun singleTournamentContent(
        eventId: String,
        distributionType: String,
        status: String,
        language: String,
        limit: Int? = null,
        page: Int? = null
    ): Result<OTTSearchData> {
        val params = mutableMapOf(
            "filter[language]" to language,
            "filter[deviceCategory]" to "2",
            "filter[event:id]" to eventId,
            "filter[distributionType]" to distributionType,
            "filter[status]" to status
        )
        // A content-type filter with a fixed value is added only when distributionType is "2";
        // every other distribution type is queried without it.
        if (distributionType == "2") {
            params["filter[contentType]"] = "270583"
        }
        // limit and page are added only when given. For example, limit = 20 and page = 3 add the
        // entries "limit" -> "20" and "page" -> "3", and the server applies its own defaults
        // otherwise.
        if (limit != null) {
            params["limit"] = limit.toString()
        }
        if (page != null) {
            params["page"] = page.toString()
        }

        return createApiService().singleTournamentContent(params)
    }

    /**
     * Returns only the data part of the navigation response for the given portal.
     */
    suspend fun getNavigation(portal: String): Result<OTTNavigation> {
        val params = mutableMapOf(
            "filter[deviceCategory]" to "2",
            "filter[portal]" to portal
        )
        return createApiService().getNavigation(params).map { it.data }
    }

    suspend fun getSchedulePlusContent(
        moduleId: Int,
        language: String,
        dateTimeFrom: String,
        dateTimeTo: String,
        page: Int,
        limit: Int
    ): Result<OTTScheduleTournamentData> {
        return createApiService().schedulePlusContent(
            moduleId = moduleId,
            language = language,
            dateTimeFrom = dateTimeFrom,
            dateTimeTo = dateTimeTo,
            deviceCategory = "2"
        )
    }

    /**
     * Unlike most calls, this service method yields a raw Response, so the status, body and
     * headers are inspected here by hand.
     */
    suspend fun getSettings(): Result<OTTSettings> {
        val params = mutableMapOf(
            "filter[deviceCategory]" to "2"
        )
        return createApiService().run {
            val response = getSettings(params)
            if (response.isSuccessful) {
                // A successful response with no body makes !! throw a NullPointerException out of
                // this function.
                val data = response.body()!!
                // The server may report the client's country; otherwise keep the last known value
                var countryCode = response.headers().toMultimap()["x-country-code"]
                    ?.firstOrNull() ?: networkCountryCode
                // Worked cases: header "DE" gives DE; a missing header gives the previous value; a
                // header of "  " is blank, becomes null and also falls back to the previous value.
                countryCode = countryCode.ifBlank { null } ?: networkCountryCode
                // Stored on the object, so later getContent and getRelatedContents calls send this
                // code.
                networkCountryCode = countryCode
                // Copied onto the returned settings so callers see the same country the API object
                // will use.
                data.data.networkCountryCode = networkCountryCode
                // This return exits getSettings itself from inside the run lambda, with the
                // settings as a success.
                return Result.success(data.data)
            } else {
                // Any non-2xx response becomes a generic failure; the status code and error body
                // are not included.
                Result.failure(Exception("Settings config error"))
            }
        }
    }

    /**
     * Fetches one page with the fixed device category and unwraps its data.
     */
    suspend fun getPage(pageId: Int): Result<OTTPage> {
        val params = mutableMapOf(
            "filter[deviceCategory]" to "2"
        )
        return createApiService().getPage(pageId, params).map { it.data }
    }

    /**
     * Uses the same optional paging as the other list calls; a null limit or page leaves that key
     * out of the map.
     */
    suspend fun getModules(pageId: Int, limit: Int? = null, page: Int? = null): Result<OTTModuleResponse> {
        val params = mutableMapOf(
            "filter[deviceCategory]" to "2"
        )
        if (limit != null) {
            params["limit"] = limit.toString()
        }
        if (page != null) {
            params["page"] = page.toString()
        }
        return createApiService().getModules(pageId, params)
    }

    suspend fun getModuleContents(moduleId: Int, limit: Int? = null, page: Int? = null): Result<OTTModuleContentsResponse> {
        val params = mutableMapOf(
            "filter[deviceCategory]" to "2"
        )
        if (limit != null) {
            params["limit"] = limit.toString()
        }
        if (page != null) {
            params["page"] = page.toString()
        }
        return createApiService().getModuleContents(moduleId, params)
    }

    suspend fun getEpgContents(moduleId: Int, limit: Int? = null, page: Int? = null): Result<OTTEpgChannelItemResponse> {
        val params = mutableMapOf(
            "filter[deviceCategory]" to "2"
        )
        if (limit != null) {
            params["limit"] = limit.toString()
        }
        if (page != null) {
            params["page"] = page.toString()
        }
        return createApiService().getEpgContents(moduleId, params)
    }

    /**
     * Missing dates are sent as empty strings rather than left out, so both date filter keys are
     * always present in the map.
     */
    suspend fun getEpgChannelAssets(moduleId: Int, dateTimeFrom: String? = null, dateTimeTo: String? = null, limit: Int? = null, page: Int? = null): Result<OTTEpgChannelItemResponse> {
        val params = mutableMapOf(
            "filter[dateTimeFrom]" to (dateTimeFrom ?: ""),
            "filter[dateTimeTo]" to (dateTimeTo ?: "")
        )
        if (limit != null) {
            params["limit"] = limit.toString()
        }
        if (page != null) {
            params["page"] = page.toString()
        }
        return createApiService().getEpgChannelAssets(moduleId, params)
    }

    suspend fun mvpd(): Result<OTTMvpdProvidersResponse> {
        return createApiService().mvpd()
    }

    /**
     * Wraps auth as the single Authorization header. The value is sent verbatim, so any scheme
     * prefix must already be in it.
     */
    suspend fun checkAccess(auth: String, contentId: Int, type: String? = null, source: String? = null, channelId: Int? = null): Result<String> {
        return checkAccess(mapOf("Authorization" to auth), contentId, type, source, channelId)
    }

    /**
     * Only non-null options go into the body. For example, type = "a" with channelId = 5 gives a
     * two-entry map, and all-null arguments give an empty map.
     */
    suspend fun checkAccess(headers: Map<String, String>, contentId: Int, type: String? = null, source: String? = null, channelId: Int? = null): Result<String> {
        val data = mutableMapOf<String, Any>().apply {
            if (type != null) {
                put("type", type)
            }
            if (source != null) {
                put("source", source)
            }
            if (channelId != null) {
                put("channelId", channelId)
            }
        }
        val body =
            data.toJsonElement().toString().toRequestBody("application/json".toMediaType())
        return createApiService().run {
            checkAccess(
                headers = headers,
                body = body,
                contentId = contentId
            )
        }.map { it.data }
    }

    /**
     * Sends the cached networkCountryCode, so the result reflects the country stored by the last
     * getSettings, or the locale default before that.
     */
    suspend fun getContent(id: Int): Result<OTTContent> {
        return createApiService().run {
            getContent(
                id = id,
                country = networkCountryCode
            )
        }.map { it.data }
    }

    /**
     * Always asks the server to check the client's geography and passes the same cached country.
     * The paging keys are added only when given.
     */
    suspend fun getRelatedContents(id: Int, limit: Int? = null, page: Int? = null): Result<OTTRelatedContentsResponse> {
        return createApiService().getRelatedContents(
            id = id,
            mutableMapOf(
                "check_client_geo" to "true",
                "userCountry" to networkCountryCode,
            ).apply {
                if (limit != null) {
                    this["limit"] = limit.toString()
                }
                if (page != null) {
                    this["page"] = page.toString()
                }
            }
        )
    }

    suspend fun getEpgChannels(): Result<OTTEpgChannelsResponse> {
        return createApiService().getEpgChannels()
    }

    suspend fun getEpgChannel(id: Int): Result<OTTEpgChannelResponse> {
        return createApiService().getEpgChannel(id)
    }

    /**
     * Every filter is optional; with all arguments null the parameter map is empty.
     */
    suspend fun getSearchContent(searchText: String?, language: String?, limit: Int? = null, page: Int? = null): Result<OTTSearchData> {
        val params = mutableMapOf<String, String>().apply {
            if (searchText != null) {
                put("filter[q]", searchText)
            }
            if (language != null) {
                put("filter[language]", language)
            }
            if (limit != null) {
                put("limit", limit.toString())
            }
            if (page != null) {
                put("page", page.toString())
            }
        }
        return createApiService().getSearchContents(params)
    }

    suspend fun landingPage(contentId: Int): Result<OTTLandingPageData> {
        return createApiService().getLandingPage(contentId)
    }

    /**
     * Adds the "Bearer " prefix like profile, so authToken must be the bare token.
     */
    suspend fun getEntitlementAccess(authToken: String, offerId: String): Result<OTTEntitlementResponse> {
        return createApiService().run {
            getEntitlementAccess(
                offerId = offerId,
                authToken = "Bearer $authToken"
            )
        }
    }
}
