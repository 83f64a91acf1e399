/*
 * Collects optional client settings through chained setters and hands them all to the OttApiV3
 * constructor in build(). Each setter uses apply, so it changes this builder and returns it. Unset
 * values keep their defaults: language "en", the Mobile device category, a CIO engine, logging
 * off, and null app name, version, device name and user provider.
 */
package obraria.ott.api

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO

class OttApiBuilder(private val domain: String) {
    private var appName: String? = null
    private var appVersion: String? = null
    private var deviceName: String? = null
    private var showLogs = false
    private var userProvider: OttUserProvider? = null
    private var language = "en"
    private var deviceCategory: OttDeviceCategory = OttDeviceCategory.Mobile
    /**
     * This runs when the builder is constructed, so a CIO engine exists even if engine() later
     * replaces it.
     */
    private var engine: HttpClientEngine = CIO.create()

    fun language(language: String) = apply { this.language = language }

    fun deviceCategory(deviceCategory: OttDeviceCategory) = apply { this.deviceCategory = deviceCategory }

    fun appName(appName: String) = apply { this.appName = appName }

    fun appVersion(appVersion: String) = apply { this.appVersion = appVersion }

    fun deviceName(deviceName: String) = apply { this.deviceName = deviceName }

    fun userProvider(userProvider: OttUserProvider) = apply { this.userProvider = userProvider }

    fun engine(engine: HttpClientEngine) = apply { this.engine = engine }

    fun showLogs(showLogs: Boolean) = apply { this.showLogs = showLogs }

    /**
     * Each call makes a new OttApiV3, but all of them share the engine instance held here.
     */
    fun build(): OttApi {
        return OttApiV3(
            domain = domain,
            language = language,
            deviceCategory = deviceCategory,
            deviceName = deviceName,
            appName = appName,
            appVersion = appVersion,
            userProvider = userProvider,
            engine = engine,
            showLogs = showLogs,
        )
    }
}
