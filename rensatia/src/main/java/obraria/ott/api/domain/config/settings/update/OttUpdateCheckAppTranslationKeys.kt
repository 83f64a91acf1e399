/*
 * Holds four string keys for the text, title, close button and store button.
 */
package obraria.ott.api.domain.config.settings.update

data class OttUpdateCheckAppTranslationKeys(
    val text: String,
    val title: String,
    val closeButton: String,
    val storeButton: String
)
