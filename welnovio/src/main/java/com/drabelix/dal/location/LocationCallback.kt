/*
 * Receives the result once a LocationProvider lookup finishes.
 */
package com.drabelix.dal.location

import com.drabelix.sinclairapi.location.Location

interface LocationCallback {
    fun onLocationReturned(location: Location)
}
