package obraria.ott.api.domain.locale

/**
 * Locale object
 */
sealed interface OttLocale
