/*
 * Immutable promo record that is also an OttContent, so it can stand beside videos; its link may
 * be null.
 */
package obraria.ott.api.domain.content.promo

import obraria.ott.api.domain.content.OttContent
import obraria.ott.api.domain.content.OttLink

data class OttPromo(
    val id: Int,
    val name: String,
    val title: String,
    val description: String,
    val image: String,
    val link: OttLink?
) : OttContent
