/*
 * Five states held in OttVideo.status; their declaration order sets each value's ordinal and how
 * compareTo orders them.
 */
package obraria.ott.api.domain.content.video

enum class OttVideoStatus {
    Created,
    Announced,
    Live,
    Delivered,
    Error
}
