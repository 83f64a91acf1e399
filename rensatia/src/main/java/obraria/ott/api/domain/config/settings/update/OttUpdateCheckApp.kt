/*
 * Immutable update settings for one platform: build number, version string, active and ignorable
 * flags, translation keys, and store link.
 */
package obraria.ott.api.domain.config.settings.update

data class OttUpdateCheckApp(
    val build: Int,
    val active: Boolean,
    val version: String,
    val translationKeys: OttUpdateCheckAppTranslationKeys,
    val ignorable: Boolean,
    val storeLink: String
)
