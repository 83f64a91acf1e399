package obraria.ott.api

import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import obraria.ott.api.domain.config.navigation.OttNavigation
import obraria.ott.api.domain.config.settings.OttSettings
import obraria.ott.api.domain.page.OttPage
import obraria.ott.api.dto.DtoApiResponse
import obraria.ott.api.dto.config.navigation.DtoNavigation
import obraria.ott.api.dto.config.settings.DtoSettings
import obraria.ott.api.dto.page.DtoPage
import obraria.ott.api.dto.toDomain.toDomain

/**
 * Client for the OTT v3 REST API. It holds mutable portal and language state, so callers that
 * switch either one affect every later request made through this instance.
 */
class OttApiV3(
    private val domain: String,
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
     * Set only from a non-blank x-country-code header on a successful settings call. A response
     * without that header keeps the earlier value.
     */
    private var networkCountryCode: String? = null
    private var portal: String? = null
    private val baseUrl: String
        get() = "https://$domain/api/v3"

    /**
     * A new HTTP client is built for every request. Passing a Json configuration replaces the
     * builder's serializer setup.
     */
    private fun getClient(json: Json? = null) =
        OttHttpClientBuilder(
            engine = engine,
            showLogs = showLogs,
        ).apply {
            if (json != null) json(json)
        }.build()

    private val userProviderPath: String
        get() = when (userProvider) {
            // Endpoints that depend on the user provider fail fast here instead of sending a
            // request to a path with no provider.
            null -> throw IllegalStateException("User provider not set")
            OttUserProvider.Cleeng -> "cleeng"
            OttUserProvider.NHL -> "sso/nhl"
            OttUserProvider.OAuth -> "sso/oauth"
        }

    // Uses the cached portal, otherwise the default portal from the settings, otherwise the first one.
    private suspend fun getPortal(): String? {
        // Once a portal is set or resolved, settings are not fetched again to pick one.
        portal?.let { return it }
        val settings = getSettings()
        // This stays null when settings list no portals. The null is then sent literally in the
        // navigation portal filter and is looked up again on the next call.
        portal =
            settings.portals.firstOrNull { it.default }?.name
                ?: settings.portals.firstOrNull()?.name
        return portal
    }

    override fun setPortal(portal: String) {
        this.portal = portal
    }

    override fun setLanguage(language: String) {
        this.language = language
    }

    override suspend fun getSettings(): OttSettings {
        val response = getClient()
            .get("$baseUrl/config/settings?filter[deviceCategory]=${deviceCategory.id}")
        // Any non-2xx status becomes an IllegalStateException carrying the status code and reason.
        // The body is never decoded in that case.
        if (!response.status.isSuccess()) {
            throw IllegalStateException("OttApiError code=${response.status.value} description=${response.status.description}")
        }
        val countryCode = response.headers["x-country-code"].takeIf { it.isNullOrBlank().not() }
        countryCode?.let { networkCountryCode = it }
        val settings = response.body<DtoApiResponse<DtoSettings>>().data
        return settings.toDomain(countryCode = countryCode)
    }

    override suspend fun getNavigation(): OttNavigation {
        // This may trigger a settings request first, and that request can throw before navigation
        // is fetched.
        val portal = getPortal()
        val response = getClient()
            .get("$baseUrl/config/navigation?filter[deviceCategory]=${deviceCategory.id}&filter[portal]=$portal")
        if (!response.status.isSuccess()) {
            throw IllegalStateException("OttApiError code=${response.status.value} description=${response.status.description}")
        }
        val navigation = response.body<DtoApiResponse<DtoNavigation>>().data
        // The current language is applied while mapping to the domain model, not sent as a header.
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

        // The slug filter returns a list. Only the first match is used, and an empty list is
        // reported as not found.
        val page = response.body<DtoApiResponse<List<DtoPage>>>().data.firstOrNull()
        return page?.toDomain() ?: throw IllegalStateException("Page with slug $slug not found")
    }

}
