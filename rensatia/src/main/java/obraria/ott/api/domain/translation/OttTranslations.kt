/*
 * Resolves text by key from a default map, or by key and then language from a nested map.
 */
package obraria.ott.api.domain.translation

class OttTranslations(
    private val default: Map<String, String>,
    private val all: Map<String, Map<String, String>>
) {
    /**
     * Missing keys yield def, which is the key itself unless a value is passed.
     */
    operator fun get(key: String, def: String = key): String = getOrNull(key) ?: def
    fun getOrNull(key: String): String? = default[key]
    fun getByLanguage(language: String, key: String): String? =  all[key]?.get(language)
}
