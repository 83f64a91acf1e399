/*
 * Lists the page kinds: ContentPage, and Unknown as the second value.
 */
package obraria.ott.api.domain.page

enum class OttPageType {
    ContentPage, Unknown
}
