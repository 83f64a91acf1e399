/*
 * Plain data for a video's content type: its id, name and description.
 */
package obraria.ott.api.domain.content.video

data class OttVideoContentType(
    val id: Int,
    val name: String,
    val description: String
)
