/*
 * Plain class rather than a data class, so two competitors with equal fields are still unequal.
 */
package obraria.ott.api.domain.event

class OttEventCompetitor(
    val id: Int,
    val name: String,
    val shortName: String,
    val fullName: String,
    val images: Map<String, String>
)
