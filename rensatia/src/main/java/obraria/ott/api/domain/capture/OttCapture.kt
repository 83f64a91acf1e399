/*
 * Sealed type for capture results, so only types in this package and module can implement it.
 */
package obraria.ott.api.domain.capture

sealed interface OttCapture
