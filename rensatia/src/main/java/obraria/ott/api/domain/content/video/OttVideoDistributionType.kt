/*
 * Two-value enum held in OttVideo.distributionType, with Live and OnDemand as its values.
 */
package obraria.ott.api.domain.content.video

enum class OttVideoDistributionType {
    Live,
    OnDemand
}
