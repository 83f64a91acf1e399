/*
 * Locale-aware lookup helpers for API translations and image URLs. Translation maps fall back from
 * the locale's language to English, then to the map's first key.
 */
package ott.api.utils

import java.util.Locale
import ott.api.entities.OTTImage
import ott.api.entities.OTTTranslation
import ott.api.entities.content.OTTContentTranslation
import ott.api.entities.dynamicmenu.OTTDynamicMenuTranslation
import ott.api.entities.module.OTTModuleTranslations
import ott.api.entities.promotion.OTTVerticalPromotionTranslations
import ott.api.entities.tab.OTTTabTranslation

/**
 * Returns the text of the first entry with a matching key in the locale's language; a missing or
 * blank text yields def, so key "title" with no German text returns "title".
 */
operator fun List<OTTTranslation>.get(key: String, locale: Locale = Locale.getDefault(), def: String = key): String {
    return find(key)?.get(locale = locale) ?: def
}

fun List<OTTTranslation>.getOrNull(key: String, locale: Locale = Locale.getDefault()): String? {
    return find(key)?.get(locale = locale)
}

fun OTTTranslation.get(locale: Locale = Locale.getDefault()): String? {
    return translations[locale.language].let { if(it.isNullOrBlank()) null else it }
}

private fun List<OTTTranslation>.find(key: String): OTTTranslation? {
    return find { it.key == key }
}

/**
 * Fallback order is locale.language, then "en", then the first key in iteration order; an empty
 * map gives null.
 */
fun Map<String, OTTContentTranslation>.get(locale: Locale = Locale.getDefault()): OTTContentTranslation? {
    return get(locale.language) ?: get("en") ?: get(keys.firstOrNull() ?: "")
}

fun Map<String, OTTModuleTranslations>.get(locale: Locale = Locale.getDefault()): OTTModuleTranslations? {
    return get(locale.language) ?: get("en") ?: get(keys.firstOrNull() ?: "")
}

fun Map<String, OTTVerticalPromotionTranslations>.get(locale: Locale = Locale.getDefault()): OTTVerticalPromotionTranslations? {
    return get(locale.language) ?: get("en") ?: get(keys.firstOrNull() ?: "")
}

fun Map<String, OTTTabTranslation>.get(locale: Locale = Locale.getDefault()): OTTTabTranslation? {
    return get(locale.language) ?: get("en") ?: get(keys.firstOrNull() ?: "")
}

fun Map<String, OTTDynamicMenuTranslation>.get(locale: Locale = Locale.getDefault()): OTTDynamicMenuTranslation? {
    return get(locale.language) ?: get("en") ?: get(keys.firstOrNull() ?: "")
}

/**
 * Picks the first image that lists a variant keyed by size and returns that image's own url;
 * images with null variants never match.
 */
fun List<OTTImage>.url(size: String): String? {
    return firstOrNull { it.variants?.any { variant -> variant.key == size } == true }?.url
}
