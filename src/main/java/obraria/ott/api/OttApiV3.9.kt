package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import obraria.ott.api.domain.content.epg.OttEpgChannelAsset
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsCountsParams
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsParams
import obraria.ott.api.domain.event.OttEvent
import obraria.ott.api.domain.event.OttGetEventsParams
import obraria.ott.api.domain.notification.OttPushNotifications
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.content.epg.DtoEpgChannelAsset
import obraria.ott.api.dto.event.DtoEvent
import obraria.ott.api.dto.notification.DtoPushChannelsResponse
import obraria.ott.api.dto.toDomain.toDomain
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

/**
 * Ktor-based OttApi client; every call builds its URL from baseUrl() and maps a non-2xx status to
 * OttApiException carrying the parsed error body.
 */
class OttApiV3(
    environment: OttApiEnvironment,
    useLogging: Boolean = false,
) : OttApi {

    // Language used when mapping localized DTOs to domain objects
    private var language: String

    override suspend fun getEpgChannelAssets(
        params: OttGetEpgChannelAssetsParams
    ): List<OttEpgChannelAsset> {
        val response = client().get {
            url(baseUrl())
            // The second url block runs after url(baseUrl()), so these segments are appended to
            // the base path rather than replacing it.
            url {
                appendPathSegments("epg", "assets")
                parameters.appendAll(params.toParameters())
            }
        }
        if (response.status.isSuccess()) {
            val body = response.body<DtoApiResponse<List<DtoEpgChannelAsset>>>()
            // Assets are localized with the current language at mapping time; changing language
            // affects only later calls.
            return body.data.map { it.toDomain(language) }
        } else {
            // A failing response is read as raw JSON before parsing, so an error body that is not
            // valid JSON fails here instead of producing OttApiException.
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun getEpgChannelAssetsCounts(
        params: OttGetEpgChannelAssetsCountsParams
    ): Map<String, Int> {
        val response = client().get {
            url(baseUrl())
            url {
                appendPathSegments("epg", "assets", "counts")
                parameters.appendAll(params.toParameters())
            }
        }
        if (response.status.isSuccess()) {
            // Counts are returned exactly as the server sends them, keyed by string; an empty map
            // means no counts, not an error.
            val body = response.body<DtoApiResponse<Map<String, Int>>>()
            return body.data
        } else {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    override suspend fun getEvents(params: OttGetEventsParams): List<OttEvent> {
        val response = client().get {
            url(baseUrl())
            url {
                appendPathSegments("events")
                parameters.appendAll(params.toParameters())
            }
        }
        if (response.status.isSuccess()) {
            val body = response.body<DtoApiResponse<List<DtoEvent>>>()
            // Events are mapped without a language, unlike assets and push channels.
            return body.data.map { it.toDomain() }
        } else {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

    /**
     * Takes no parameters, so the request has no query string.
     */
    override suspend fun getPushNotifications(): OttPushNotifications {
        val response = client().get {
            url(baseUrl())
            url {
                appendPathSegments("push", "channels")
            }
        }
        if (response.status.isSuccess()) {
            val body = response.body<DtoPushChannelsResponse>()
            // The push response is not wrapped in DtoApiResponse, so it is deserialized and mapped
            // as a whole.
            return body.toDomain(language)
        } else {
            val errorBody = response.body<JsonElement>()
            val apiError = OttApiErrorParser().parse(errorBody)
            throw OttApiException(response.status.value, response.status.description, apiError)
        }
    }

}
