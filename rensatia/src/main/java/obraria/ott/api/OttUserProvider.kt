/*
 * Lists three user backends; OttApiBuilder leaves this null unless it is set.
 */
package obraria.ott.api

enum class OttUserProvider {
    Cleeng,
    NHL,
    OAuth
}
