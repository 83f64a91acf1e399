package com.drabelix.sinclairapi.location

/**
 * A latitude and longitude pair in degrees.
 */
data class Coordinates(val latitude: Double, val longitude: Double)
