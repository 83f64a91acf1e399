/*
 * Pairs each device class with a fixed integer id from 1 to 3.
 */
package obraria.ott.api

enum class OttDeviceCategory(val id: Int) {
    Web(1),
    Mobile(2),
    BigScreen(3)
}
