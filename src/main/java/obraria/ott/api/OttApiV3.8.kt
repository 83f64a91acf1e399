package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.prepareRequest
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import obraria.ott.api.domain.content.epg.OttEpgChannel
import obraria.ott.api.domain.content.video.OttGetVideosParams
import obraria.ott.api.domain.content.video.OttVideo
import obraria.ott.api.domain.search.OttSearchParams
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.content.epg.DtoEpgChannel
import obraria.ott.api.dto.content.video.DtoVideo
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

/**
 * Client for v3 of the API. Every call throws OttApiException on a non-2xx status, carrying the
 * status code, its description and the parsed error body; on success it returns only the
 * response's data field, mapped to domain types.
 */
class OttApiV3(internal val deviceCategory: OttDeviceCategory): OttApi {

    private var language: String? = null

    //region Video API
    override suspend fun getVideos(params: OttGetVideosParams): List<OttVideo> {
        // Resolved again on every call, so a change of network country applies to the next request
        // without rebuilding this object.
        val userCountry = getNetworkCountryCode()
        val httpResponse = client().prepareRequest(baseUrl()) {
            url { getVideosResponse(deviceCategory, userCountry, params) }
            method = HttpMethod.Get
        }.execute()
        return if (!httpResponse.status.isSuccess()) {
            // The error body is read as untyped JSON, so a failure response that is not valid JSON
            // throws from deserialization before OttApiException is built.
            val json = httpResponse.body<JsonElement>()
            val error = OttApiErrorParser().parse(json)
            throw OttApiException(httpResponse.status.value, httpResponse.status.description, error)
        } else {
            // An empty data list yields an empty result, not an error.
            httpResponse.body<DtoApiResponse<List<DtoVideo>>>().data.map {
                    it.toDomain(language)
                }
        }
    }

    override suspend fun search(params: OttSearchParams): List<OttVideo> {
        val userCountry = getNetworkCountryCode()
        val httpResponse = client().prepareRequest(baseUrl()) {
            url { searchResponse(deviceCategory, userCountry, params) }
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
        val httpResponse = client().prepareRequest(baseUrl()) {
            // This request, unlike the video calls, sends neither device category nor user
            // country.
            url { getEpgChannelsResponse() }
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
        val httpResponse = client().prepareRequest(baseUrl()) {
            url { getEpgChannelResponse(id) }
            method = HttpMethod.Get
        }.execute()
        return if (!httpResponse.status.isSuccess()) {
            val json = httpResponse.body<JsonElement>()
            val error = OttApiErrorParser().parse(json)
            throw OttApiException(httpResponse.status.value, httpResponse.status.description, error)
        } else {
            // A single object, not a list, is expected in data here; a list-shaped payload fails
            // deserialization.
            httpResponse.body<DtoApiResponse<DtoEpgChannel>>().data.toDomain(language)
        }
    }
    //endregion

}
