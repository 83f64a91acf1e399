/*
 * Holds an optional coordinate pair; the no-argument constructor leaves it null, so initialized is
 * false.
 */
package com.drabelix.sinclairapi.location

class Location private constructor(to: Coordinates?) {

    val coordinates: Coordinates? = to

    constructor(latitude: Double, longitude: Double) : this(Coordinates(latitude, longitude))

    constructor() : this(null)

    val initialized
        get() = coordinates != null
}
