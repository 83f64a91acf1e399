package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import obraria.ott.api.domain.consent.OttConsentResponse
import obraria.ott.api.domain.content.OttContent
import obraria.ott.api.domain.error.OttApiError
import obraria.ott.api.domain.locale.OttLocale
import obraria.ott.api.domain.module.OttModule
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.consent.DtoCleengConsent
import obraria.ott.api.dto.content.DtoContent
import obraria.ott.api.dto.content.collection.DtoCollection
import obraria.ott.api.dto.content.epg.DtoEpgChannel
import obraria.ott.api.dto.content.promo.DtoPromo
import obraria.ott.api.dto.content.video.DtoVideo
import obraria.ott.api.dto.locale.DtoCleengLocale
import obraria.ott.api.dto.module.DtoModule
import obraria.ott.api.dto.toDomain.toDomain
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

/**
 * language is a var, so later calls map texts with whatever language is current at the time of the
 * call.
 */
class OttApiV3(
    private var language: String,
    private val deviceCategory: OttDeviceCategory,
    private val userProvider: OttUserProvider?,
) : OttApi {

    override suspend fun getPageModules(pageId: Int): List<OttModule> {
        val client = client()

        val url = "${baseUrl()}/pages/$pageId/modules"
        val response = client.get(url) {
            url { parameter("filter[deviceCategory]", deviceCategory.id) }
        }
        // Non-success status throws IllegalStateException here, not OttApiException as getLocale
        // and getConsents do.
        check(response.status.isSuccess()) {
            "OttApiError code=${response.status.value} description=${response.status.description}"
        }
        val dto = response.body<DtoApiResponse<List<DtoModule>>>().data

        // Modules whose mapping returns null are dropped, so the result can be shorter than the
        // response list.
        return dto.mapNotNull { dtoModule -> dtoModule.toDomain(userLanguage = language) }
    }

    override suspend fun getModuleContents(moduleId: Int, limit: Int?): List<OttContent> {
        // The module is built on every call so this client can decode DtoContent polymorphically;
        // the other endpoints use the default client.
        val moduleContentSerializersModule = SerializersModule {
            polymorphic(DtoContent::class) {
                subclass(DtoVideo::class, DtoVideo.serializer())
                subclass(DtoCollection::class, DtoCollection.serializer())
                subclass(DtoEpgChannel::class, DtoEpgChannel.serializer())
                subclass(DtoPromo::class, DtoPromo.serializer())

                // Any content type not registered above decodes as DtoContent.Unknown instead of
                // failing the whole list.
                defaultDeserializer { DtoContent.Unknown.serializer() }
            }
        }

        val client = client(Json { serializersModule = moduleContentSerializersModule })

        val deviceCategoryId = deviceCategory.id

        // Query parameters are appended by hand here, unlike getPageModules, so the string form
        // must keep the same filter[deviceCategory] key.
        var url = "${baseUrl()}/modules/${moduleId}/contents?filter[deviceCategory]=${deviceCategoryId}"

        if (limit != null) {
            url += "&limit=$limit"
        }

        val response = client.get(url)
        check(response.status.isSuccess()) {
            "OttApiError code=${response.status.value} description=${response.status.description}"
        }
        val dto = response.body<DtoApiResponse<List<DtoContent>>>().data

        // Contents whose mapping returns null, such as ones the domain layer can't represent, are
        // dropped silently.
        return dto.mapNotNull { dtoContent -> dtoContent.toDomain(userLanguage = language) }
    }

    @Throws(OttApiException::class)
    override suspend fun getLocale(): OttLocale {
        val userProviderDataPath = userProviderPath()

        val response = client()
            .get(baseUrl()) {
                // takeFrom replaces the base URL passed to get with the user provider path, so
                // only that path plus "/locales" is requested.
                url { takeFrom("$userProviderDataPath/locales") }
            }

        // Failed requests carry an error body that is rethrown as OttApiException
        if (!response.status.isSuccess()) {
            val error: OttApiError = OttApiErrorParser().parse(response.body<JsonElement>())
            throw OttApiException(response.status.value, response.status.description, error)
        }

        // The error body is checked before the provider, so a failed request throws
        // OttApiException even when the provider is unsupported or null.
        return when (userProvider) {
            OttUserProvider.Cleeng -> response.body<DtoCleengLocale>().toDomain()
            OttUserProvider.NHL -> error("User provider ${userProvider.name} not supported yet")
            OttUserProvider.OAuth -> error("User provider ${userProvider.name} not supported yet")
            null -> error("User provider not set")
        }
    }

    @Throws(OttApiException::class)
    override suspend fun getConsents(): List<OttConsentResponse> {
        val userProviderDataPath = userProviderPath()

        val response = client()
            .get(baseUrl()) {
                url { takeFrom("$userProviderDataPath/publisher-consents") }
            }

        // Failed requests carry an error body that is rethrown as OttApiException
        if (!response.status.isSuccess()) {
            val error: OttApiError = OttApiErrorParser().parse(response.body<JsonElement>())
            throw OttApiException(response.status.value, response.status.description, error)
        }

        // Only Cleeng has a response mapping; every other provider, including null, throws
        // IllegalStateException after the request has already been sent.
        return when (userProvider) {
            OttUserProvider.Cleeng -> response.body<List<DtoCleengConsent>>()
                .map { dto -> dto.toDomain() }
            OttUserProvider.NHL -> error("User provider ${userProvider.name} not supported yet")
            OttUserProvider.OAuth -> error("User provider ${userProvider.name} not supported yet")
            null -> error("User provider not set")
        }
    }

}
