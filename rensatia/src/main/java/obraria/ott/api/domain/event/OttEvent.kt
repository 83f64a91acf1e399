/*
 * Holds an event with string start and end times, up to three optional categories, optional home
 * and away competitors, a metadata list and a string-keyed image map. Equality compares every
 * field, but the competitor and metadata values compare by identity because those are plain
 * classes.
 */
package obraria.ott.api.domain.event

data class OttEvent(
    val id: Int,
    val title: String,
    val startTime: String,
    val endTime: String,
    val category1: OttEventCategory?,
    val category2: OttEventCategory?,
    val category3: OttEventCategory?,
    val metadata: List<OttEventMetadata>,
    val homeCompetitor: OttEventCompetitor?,
    val awayCompetitor: OttEventCompetitor?,
    val images: Map<String, String>
)
