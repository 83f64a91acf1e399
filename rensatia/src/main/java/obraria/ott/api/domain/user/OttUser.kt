/*
 * Restricts users to subclasses declared in this sealed class; Cleeng carries a campus-user flag.
 */
package obraria.ott.api.domain.user

sealed class OttUser {
    class Cleeng(
        val isCampusUser: Boolean,
    ) : OttUser()
}
