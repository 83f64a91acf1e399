/*
 * Declares the Retrofit endpoint contract for the OTT backend: configuration, pages and modules,
 * content and search, user sessions and accounts, EPG channels and tournaments. Each suspend
 * method maps to one HTTP call whose relative path is resolved against the base URL of the
 * Retrofit instance that builds the implementation. Inputs arrive as path segments, query maps or
 * single queries, headers and prebuilt RequestBody payloads, and authenticated calls take the
 * Authorization value as a plain string. getSettings returns a raw retrofit2.Response while every
 * other method returns kotlin.Result, so callers unwrap the two differently.
 */
package ott.api

import kotlin.Result
import kotlinx.serialization.json.JsonElement
import okhttp3.RequestBody
import ott.api.entities.OTTCheckAccessResponse
import ott.api.entities.OTTConsent
import ott.api.entities.OTTLocale
import ott.api.entities.OTTMvpdProvidersResponse
import ott.api.entities.OTTNavigationResponse
import ott.api.entities.OTTProfile
import ott.api.entities.OTTRelatedContentsResponse
import ott.api.entities.OTTToken
import ott.api.entities.OTTTranslationsResponse
import ott.api.entities.OTTUserSessions
import ott.api.entities.content.OTTContentResponse
import ott.api.entities.epg.OTTEpgChannelItemResponse
import ott.api.entities.epg.OTTEpgChannelResponse
import ott.api.entities.epg.OTTEpgChannelsResponse
import ott.api.entities.landingpage.OTTLandingPageData
import ott.api.entities.module.OTTModuleContentsResponse
import ott.api.entities.module.OTTModuleResponse
import ott.api.entities.page.OTTPageResponse
import ott.api.entities.search.OTTSearchData
import ott.api.entities.settings.OTTSettingsResponse
import ott.api.entities.tournament.OTTScheduleTournamentData
import ott.api.entities.tournament.OTTSingleTournamentCourtsData
import ott.api.entities.tournament.OTTSingleTournamentData
import ott.api.entities.tournament.OTTTournamentCategoriesData
import ott.api.entities.tournament.OTTTournamentData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface OTTApiService {

    /**
     * The caller receives the full Response, so it must check the status code and a possibly null
     * body itself; each query map entry becomes a query parameter.
     */
    @GET("config/settings")
    suspend fun getSettings(@QueryMap queries: Map<String, String>): Response<OTTSettingsResponse>

    @GET("config/navigation")
    suspend fun getNavigation(@QueryMap queries: Map<String, String>): Result<OTTNavigationResponse>

    @GET("pages/{pageId}")
    suspend fun getPage(
        @Path("pageId") pageId: Int,
        @QueryMap queries: Map<String, String>,
    ): Result<OTTPageResponse>

    @GET("pages/{pageId}/modules")
    suspend fun getModules(
        @Path("pageId") pageId: Int,
        @QueryMap queries: Map<String, String>,
    ): Result<OTTModuleResponse>

    @GET("modules/{moduleId}/contents")
    suspend fun getModuleContents(
        @Path("moduleId") moduleId: Int,
        @QueryMap queries: Map<String, String>,
    ): Result<OTTModuleContentsResponse>

    /**
     * Same endpoint as getModuleContents and schedulePlusContent; only the decoded type differs,
     * so the caller picks the method matching the module it queries.
     */
    @GET("modules/{moduleId}/contents")
    suspend fun getEpgContents(
        @Path("moduleId") moduleId: Int,
        @QueryMap queries: Map<String, String>,
    ): Result<OTTEpgChannelItemResponse>

    /**
     * Reads a module by id under the modules path; a call with no argument uses the built-in
     * default id.
     */
    @GET("modules/{contentId}")
    suspend fun getLandingPage(@Path("contentId") contentId: Int = 130384): Result<OTTLandingPageData>

    @GET("contents/search")
    suspend fun getSearchContents(@QueryMap queries: Map<String, String>): Result<OTTSearchData>

    /**
     * Accept and Content-Type have defaults, so callers usually pass only auth by name; the
     * Authorization value is sent verbatim, so any scheme prefix must already be in the string.
     */
    @GET("sessions")
    suspend fun getSessions(
        @Header("Accept") accept: String = "application/json",
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Authorization") auth: String,
    ): Result<OTTUserSessions>

    /**
     * Targets the whole sessions collection, whereas deleteSession below addresses a single id;
     * both decode to Unit, so only success or failure is reported.
     */
    @DELETE("sessions")
    suspend fun deleteSessions(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Authorization") auth: String,
    ): Result<Unit>

    @DELETE("sessions/{sessionId}")
    suspend fun deleteSession(
        @Path("sessionId") sessionId: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Authorization") auth: String,
    ): Result<Unit>

    /**
     * Headers come as one map, so authorization and any other headers are supplied there; the body
     * is a prebuilt RequestBody whose content and media type the caller sets.
     */
    @POST("contents/{contentId}/check-access")
    suspend fun checkAccess(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
        @Path("contentId") contentId: Int,
    ): Result<OTTCheckAccessResponse>

    /**
     * The fixed check_client_geo=true query is part of the path template and Retrofit appends
     * userCountry after it, e.g. id 7 and country US give
     * contents/7?check_client_geo=true&userCountry=US.
     */
    @GET("contents/{id}?check_client_geo=true")
    suspend fun getContent(
        @Path("id") id: Int,
        @Query("userCountry") country: String,
    ): Result<OTTContentResponse>

    @GET("contents/{id}/related-contents")
    suspend fun getRelatedContents(
        @Path("id") id: Int,
        @QueryMap queries: Map<String, String>,
    ): Result<OTTRelatedContentsResponse>

    @GET("catalogue/translations/download")
    suspend fun getTranslations(
        @QueryMap queries: Map<String, String>,
    ): Result<OTTTranslationsResponse>

    /**
     * Uses GET, unlike login and extendToken which POST; the untyped JsonElement result leaves
     * reading the reply to the caller.
     */
    @GET("{userProvider}/logout")
    suspend fun logout(
        @Path("userProvider") userProvider: String,
        @Header("Authorization") auth: String,
    ): Result<JsonElement>

    /**
     * Returns an OTTToken, as register and extendToken do; appName has a default while version and
     * device name must be supplied, and the credentials travel as a caller-built RequestBody.
     */
    @POST("{userProvider}/login")
    suspend fun login(
        @Header("x-ott-app-name") appName: String = "Android App",
        @Header("x-ott-app-version") appVersion: String,
        @Header("x-ott-app-device-name") deviceName: String,
        @Path("userProvider") userProvider: String,
        @Body body: RequestBody,
    ): Result<OTTToken>

    @POST("{userProvider}/extend_token")
    suspend fun extendToken(
        @Path("userProvider") userProvider: String,
        @Header("Authorization") auth: String,
    ): Result<OTTToken>

    @POST("{userProvider}/register")
    suspend fun register(
        @Header("x-ott-app-name") appName: String = "Android App",
        @Header("x-ott-app-version") appVersion: String,
        @Header("x-ott-app-device-name") deviceName: String,
        @Path("userProvider") userProvider: String,
        @Body body: RequestBody,
    ): Result<OTTToken>

    /**
     * Same path as triggerPasswordResetPUT, differing only in HTTP method, so the caller chooses
     * the verb.
     */
    @POST("{userProvider}/trigger-password-reset")
    suspend fun triggerPasswordReset(
        @Path("userProvider") userProvider: String,
        @Body body: RequestBody,
    ): Result<JsonElement>

    @PUT("{userProvider}/trigger-password-reset")
    suspend fun triggerPasswordResetPUT(
        @Path("userProvider") userProvider: String,
        @Body body: RequestBody,
    ): Result<JsonElement>

    @GET("{userProvider}/profile")
    suspend fun profile(
        @Path("userProvider") userProvider: String,
        @Header("Authorization") auth: String,
    ): Result<OTTProfile>

    /**
     * Sends the caller-built body with PATCH and leaves the reply as an untyped JsonElement.
     */
    @PATCH("{userProvider}/profile")
    suspend fun editProfile(
        @Path("userProvider") userProvider: String,
        @Header("Authorization") auth: String,
        @Body body: RequestBody,
    ): Result<JsonElement>

    /**
     * Sends no Authorization header and decodes a bare JSON array into a list of consents.
     */
    @GET("{userProvider}/publisher-consents")
    suspend fun getConsents(@Path("userProvider") userProvider: String): Result<List<OTTConsent>>

    @GET("mvpd/providers")
    suspend fun mvpd(): Result<OTTMvpdProvidersResponse>

    @GET("{userProvider}/locales")
    suspend fun getLocale(@Path("userProvider") userProvider: String): Result<OTTLocale>

    @GET("cleeng/entitlement/{offerId}")
    suspend fun getEntitlementAccess(
        @Path("offerId") offerId: String,
        @Header("Authorization") authToken: String
    ): Result<OTTEntitlementResponse>

    @GET("epg-channels/{id}")
    suspend fun getEpgChannel(
        @Path("id") id: Int
    ): Result<OTTEpgChannelResponse>

    @GET("epg-channels")
    suspend fun getEpgChannels(): Result<OTTEpgChannelsResponse>

    @GET("epg-channels/{moduleId}/assets")
    suspend fun getEpgChannelAssets(
        @Path("moduleId") moduleId: Int,
        @QueryMap queries: Map<String, String>
    ): Result<OTTEpgChannelItemResponse>

    @GET("tournaments/categories")
    suspend fun tournamentsCategories(): Result<OTTTournamentCategoriesData>

    /**
     * Defaults ask for parent tournaments only, include tournaments, 10 per page and page 1; a
     * null categoryId drops that filter from the query, since Retrofit omits null query values.
     */
    @GET("tournaments")
    suspend fun tournaments(
        @Query("filter[parentsOnly]") parentsOnly: Int = 1,
        @Query("filter[categoryId]") categoryId: String?,
        @Query("filter[status]") status: String,
        @Query("include") include: String = "tournaments",
        @Query("limit") limit: Int = 10,
        @Query("page") page: Int = 1
    ): Result<OTTTournamentData>

    /**
     * Same path as singleTournamentCourts; the include value differs, and each variant decodes
     * into its own type.
     */
    @GET("tournaments/{id}")
    suspend fun singleTournament(
        @Path("id") id: Int?,
        @Query("include") include: String = "tournaments"
    ): Result<OTTSingleTournamentData>

    @GET("tournaments/{id}")
    suspend fun singleTournamentCourts(
        @Path("id") id: Int?,
        @Query("filter[events:dateTimeFrom]") dateTimeFrom: String,
        @Query("filter[events:dateTimeTo]") dateTimeTo: String,
        @Query("include") include: String = "courts"
    ): Result<OTTSingleTournamentCourtsData>

    @GET("contents")
    suspend fun singleTournamentContent(
        @QueryMap queries: Map<String, String>
    ): Result<OTTSearchData>

    /**
     * Same module contents path as getModuleContents, with language defaulting to en and a date
     * window plus device category as required filters.
     */
    @GET("modules/{moduleId}/contents")
    suspend fun schedulePlusContent(
        @Path("moduleId") moduleId: Int,
        @Query("filter[language]") language: String = "en",
        @Query("filter[events:dateTimeFrom]") dateTimeFrom: String,
        @Query("filter[events:dateTimeTo]") dateTimeTo: String,
        @Query("filter[deviceCategory]") deviceCategory: String
    ): Result<OTTScheduleTournamentData>

}
