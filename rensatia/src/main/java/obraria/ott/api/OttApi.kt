/*
 * Declares the client contract for a video-service backend. It covers three areas: content reads
 * (videos, pages, modules, categories, events, EPG channels), app configuration (navigation,
 * settings, translations, locale, metadata) and account work (login, registration, tokens,
 * sessions, consents, capture, password). OttApiBuilder.build returns an OttApiV3 as this type.
 * setPortal and setLanguage are plain functions, while every other member is a suspend function
 * and must be called from a coroutine. Account calls take the token as an argument on each call
 * rather than reading it from state declared here.
 */
package obraria.ott.api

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
import obraria.ott.api.exception.OttApiException

interface OttApi {
    /**
     * Unlike all other members, these two setters do not suspend and return nothing.
     */
    fun setPortal(portal: String)
    /**
     * OttApiBuilder passes a starting language ("en" unless set) to the constructor, and this is
     * the only member that takes a language after build.
     */
    fun setLanguage(language: String)
    suspend fun getNavigation(): OttNavigation
    @Throws(OttApiException::class)
    suspend fun getRelatedVideos(id: Int): List<OttVideo>
    @Throws(OttApiException::class)
    suspend fun getVideo(id: Int): OttVideo
    @Throws(OttApiException::class)
    suspend fun getVideos(params: OttGetVideosParams): List<OttVideo>
    /**
     * limit is nullable, so the type allows calling without a value; how null is sent is up to the
     * implementation.
     */
    suspend fun getModuleContents(moduleId: Int, limit: Int?): List<OttContent>
    suspend fun getPageModules(pageId: Int): List<OttModule>
    /**
     * Two overloads fetch a page, one by numeric id and one by slug string, and Kotlin picks
     * between them by argument type.
     */
    suspend fun getPage(id: Int): OttPage
    suspend fun getPage(slug: String): OttPage
    @Throws(OttApiException::class)
    suspend fun getCategories(): List<OttCategory>
    @Throws(OttApiException::class)
    suspend fun getTranslations(group: Int?): OttTranslations
    @Throws(OttApiException::class)
    suspend fun getLocale(): OttLocale
    suspend fun getSettings(): OttSettings
    @Throws(OttApiException::class)
    suspend fun updateCapture(params: OttUpdateCaptureParams)
    @Throws(OttApiException::class)
    suspend fun getCapture(token: String): OttCapture
    suspend fun payment(params: OttPaymentParams)
    suspend fun getNetworkCountryCode(): String
    @Throws(OttApiException::class)
    suspend fun getMetadata(): List<OttMetadata>
    /**
     * This overload takes an id and returns a single OttMetadata, while the no-argument form
     * returns a list.
     */
    @Throws(OttApiException::class)
    suspend fun getMetadata(id: Int): OttMetadata
    @Throws(OttApiException::class)
    suspend fun getMetadataValues(id: Int): List<OttMetadataValue>
    @Throws(OttApiException::class)
    suspend fun getEvents(params: OttGetEventsParams): List<OttEvent>
    @Throws(OttApiException::class)
    suspend fun login(email: String, password: String): OttLoginResponse
    @Throws(OttApiException::class)
    suspend fun checkAccess(params: OttCheckAccessParams): OttCheckAccessResponse
    @Throws(OttApiException::class)
    suspend fun extendToken(token: String): OttExtendTokenResponse
    @Throws(OttApiException::class)
    suspend fun triggerPasswordReset(params: OttTriggerPasswordResetParams)
    @Throws(OttApiException::class)
    suspend fun updatePassword(params: OttUpdatePasswordParams)
    @Throws(OttApiException::class)
    suspend fun getPushNotifications(): OttPushNotifications
    @Throws(OttApiException::class)
    suspend fun getProfile(token: String): OttProfile
    @Throws(OttApiException::class)
    suspend fun getUser(token: String): OttUser
    @Throws(OttApiException::class)
    suspend fun getConsents(): List<OttConsentResponse>
    @Throws(OttApiException::class)
    suspend fun getSessions(token: String): List<OttSession>
    @Throws(OttApiException::class)
    suspend fun search(params: OttSearchParams): List<OttVideo>
    @Throws(OttApiException::class)
    suspend fun register(params: OttRegisterParams): OttRegisterResponse
    /**
     * Unlike the other writes here, this one reports its outcome as a Boolean instead of Unit.
     */
    @Throws(OttApiException::class)
    suspend fun updateConsents(token: String, consents: List<OttRegisterConsent>): Boolean
    @Throws(OttApiException::class)
    suspend fun getEpgChannels(): List<OttEpgChannel>
    @Throws(OttApiException::class)
    suspend fun getEpgChannelAssets(params: OttGetEpgChannelAssetsParams): List<OttEpgChannelAsset>
    /**
     * The result is a map from String keys to Int counts, not a list of assets.
     */
    @Throws(OttApiException::class)
    suspend fun getEpgChannelAssetsCounts(params: OttGetEpgChannelAssetsCountsParams): Map<String, Int>
    @Throws(OttApiException::class)
    suspend fun getEpgChannel(id: Int): OttEpgChannel
    @Throws(OttApiException::class)
    suspend fun logout(token: String)
    /**
     * deleteSessions takes only the token, while deleteSession adds a sessionId to target one
     * entry.
     */
    @Throws(OttApiException::class)
    suspend fun deleteSessions(token: String)
    @Throws(OttApiException::class)
    suspend fun deleteSession(token: String, sessionId: String)
}
