package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import obraria.ott.api.domain.content.video.OttVideo
import obraria.ott.api.domain.translation.OttTranslations
import obraria.ott.api.domain.user.OttUser
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.content.video.DtoVideo
import obraria.ott.api.dto.translation.DtoTranslation
import obraria.ott.api.exception.OttApiException
import obraria.ott.api.parser.OttApiErrorParser

/*
 * Excerpt: this file shows part of the OttApiV3 class. This part calls the OTT
 * backend to read the user, the translations, the network country code and the
 * related videos. Members used here and declared in other parts of the class:
 *
 * private fun baseUrl(): String
 * fun client(json: Json? = null): HttpClient
 * private fun userProviderPath(): String
 */
class OttApiV3(
    private var language: String,
    val deviceCategory: OttDeviceCategory,
    private val userProvider: OttUserProvider?,
) : OttApi {
    private var networkCountryCode: String? = null

    override suspend fun getUser(token: String): OttUser {
        val path = userProviderPath()
        return client().prepareGet {
            url(baseUrl())
            url {
                appendPathSegments(path, "user")
            }
            headers {
                append(HttpHeaders.Authorization, "Bearer $token")
            }
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                // A success with no provider set throws here, after the request is already made,
                // not before.
                when (userProvider ?: throw IllegalStateException("User provider not set")) {
                    OttUserProvider.Cleeng -> OttUser.Cleeng(
                        response.headers["x-campus-user"] == "1"
                    )
                    // These providers get a successful response but are still rejected, so only
                    // Cleeng yields a user.
                    OttUserProvider.OAuth,
                    OttUserProvider.NHL -> throw IllegalStateException("User provider ${userProvider!!.name} not supported yet")
                }
            } else {
                // An error body is read as JSON for the parser, and the request fails with
                // OttApiException carrying the HTTP status and the parsed error.
                val errorJson = response.body<JsonElement>()
                val ottApiError = OttApiErrorParser().parse(errorJson)
                throw OttApiException(response.status.value, response.status.description, ottApiError)
            }
        }
    }

    override suspend fun getTranslations(group: Int?): OttTranslations {
        return client().prepareGet {
            url(baseUrl())
            url {
                appendPathSegments("catalogue/translations/download")
                // With a null group, Ktor adds no parameter, so all groups are requested.
                parameter("groups[0]", group)
            }
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                val translations = response.body<DtoApiResponse<List<DtoTranslation>>>()
                val all = mutableMapOf<String, String>()
                val perLanguage = mutableMapOf<String, Map<String, String>>()

                translations.data.forEach { t ->
                    val key = t.key
                    // Entries without a usable key are skipped
                    if (key.isNullOrBlank()) return@forEach
                    // The entry for the current language wins and the default is the fallback. If
                    // both are missing, the key is left out of the flat map but may still appear
                    // in perLanguage.
                    val selected = t.translations?.get(language) ?: t.default
                    if (selected != null) all[key] = selected
                    // Null values per language become empty strings, so perLanguage always maps a
                    // key to non-null text for every language the entry lists.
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
        // The cached value is returned without a request once a call has succeeded with the header
        // present. A success without the header caches null, so the next call requests again and
        // then throws.
        return networkCountryCode ?: client().prepareGet {
            url("${baseUrl()}/config/settings?filter[deviceCategory]=${deviceCategory.id}")
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                val countryCode = response.headers["x-country-code"]
                networkCountryCode = countryCode
                countryCode ?: throw IllegalStateException("Network Country Code not found")
            } else {
                // Unlike the other calls, an error status here throws IllegalStateException with
                // only the status, without reading the body.
                throw IllegalStateException(
                    "OttApiError code=${response.status.value} description=${response.status.description}"
                )
            }
        }
    }

    override suspend fun getRelatedVideos(id: Int): List<OttVideo> {
        return client().prepareGet {
            url(baseUrl())
            url {
                appendPathSegments("catalogue/videos/related/allocated", id.toString())
            }
        }.execute().let { response ->
            if (response.status.isSuccess()) {
                // Each video is mapped with the language current at call time.
                response.body<DtoApiResponse<List<DtoVideo>>>().data.map { it.toDomain(language) }
            } else {
                val errorJson = response.body<JsonElement>()
                val ottApiError = OttApiErrorParser().parse(errorJson)
                throw OttApiException(response.status.value, response.status.description, ottApiError)
            }
        }
    }

}
