/*
 * Supplies the device location and caches the last known coordinates as a Location. It uses either
 * a FusedLocationProviderClient or a LocationManager, whichever the public constructor received.
 * getCurrentLocation checks apiManager.isLocationRequired and the runtime permission, then routes
 * to the matching initLocation, which answers with the cached value whenever permission, provider
 * or a fix is missing. startUpdates and startContinuousUpdates register a fused-client callback
 * that clears the cache on each update it doesn't stop on, and that removes itself after a set
 * count or the first usable result; stopUpdates unregisters it. The cached location, the attempts
 * counter and the callback are state shared by all these paths.
 */
package com.drabelix.dal.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.drabelix.sinclairapi.ApiManager
import com.drabelix.sinclairapi.location.Location

@Suppress("MemberVisibilityCanBePrivate", "unused")
class LocationProvider private constructor(var context: Context, var locationClient: FusedLocationProviderClient?,
                                           var locationManager: LocationManager?, var apiManager: ApiManager) {

    companion object {
        /**
         * 1000 * 60 * 5 = 300000 ms is the update interval, and the fastest interval is half of
         * it, 150000 ms.
         */
        private const val LOCATION_UPDATES_INTERVAL: Long = 1000 * 60 * 5
        /**
         * Default remainingAttempts for the public startUpdates.
         */
        private const val LOCATION_UPDATE_REQUEST_ATTEMPTS = 3
    }

    /**
     * Fused path: the context comes from the client's application context, and locationManager
     * stays null.
     */
    constructor(locationClient: FusedLocationProviderClient, apiManager: ApiManager) : this(locationClient.applicationContext, locationClient, null, apiManager)

    /**
     * Manager path: locationClient is null, so higherApiAvailable is false and every lookup goes
     * through the LocationManager.
     */
    constructor(context: Context, locationManager: LocationManager, apiManager: ApiManager) : this(context, null, locationManager, apiManager)

    /**
     * The getter is synchronized, and the setter is private, so only this class's listeners and
     * invalidateProviderLocation replace the cached value.
     */
    @get:Synchronized
    var location = Location()
        private set
    /**
     * Fixed at construction; it picks the branch in every method and keeps the !! on the chosen
     * client from failing.
     */
    private val higherApiAvailable: Boolean = locationClient != null
    /**
     * Updates left for the active fused callback; -1 means no limit and is also the value before
     * any start.
     */
    internal var attempts = -1
    /**
     * The registered fused callback, kept so that stopUpdates or a later start can remove it.
     */
    var callback: com.google.android.gms.location.LocationCallback? = null

    internal fun createLocationRequest(): LocationRequest {
        val result = LocationRequest.create()
        result.interval = LOCATION_UPDATES_INTERVAL
        result.fastestInterval = LOCATION_UPDATES_INTERVAL / 2
        result.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return result
    }

    /**
     * Permission is checked by the caller and passed in; without it, the callback gets the cached
     * location at once. Otherwise a non-null last fix replaces the cache, and both the success and
     * the failure listener call back once.
     */
    @SuppressLint("MissingPermission")
    private fun initLocation(client: FusedLocationProviderClient, permissionGranted: Boolean, callback: LocationCallback) {
        if (!permissionGranted) {
            callback.onLocationReturned(location)
            return
        }
        client.lastLocation.addOnSuccessListener { result ->
            if (result != null) {
                location = Location(result.latitude, result.longitude)
            }
            callback.onLocationReturned(location)
        }.addOnFailureListener { ex ->
            Log.d("GPS Erorr", ex.message.orEmpty())
            callback.onLocationReturned(location)
        }
    }

    /**
     * Picks the best enabled provider at coarse accuracy and requests one update on the calling
     * thread's looper; the listener stores the fix before reporting it.
     */
    @SuppressLint("MissingPermission")
    private fun initLocation(manager: LocationManager, permissionGranted: Boolean, callback: LocationCallback) {
        if (!permissionGranted) {
            callback.onLocationReturned(location)
            return
        }
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE // do not request fine
        val provider = manager.getBestProvider(criteria, true)
        // If no enabled provider matches, the callback fires with the current cached location.
        if (provider != null && provider.isNotEmpty())
            manager.requestSingleUpdate(provider, object : LocationListener {
                override fun onLocationChanged(location: android.location.Location) {
                    this@LocationProvider.location = Location(location.latitude, location.longitude)
                    callback.onLocationReturned(this@LocationProvider.location)
                }

                override fun onProviderDisabled(provider: String) {}
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
            }, Looper.myLooper())
        else callback.onLocationReturned(location)
    }

    /**
     * When location isn't required, the cached value is returned without checking permission.
     */
    @Synchronized
    fun getCurrentLocation(callback: LocationCallback) {
        if (apiManager.isLocationRequired())
            if (higherApiAvailable) loadLocationWithHigherApi(isPermissionGranted(), callback)
            else loadLocation(isPermissionGranted(), callback)
        else callback.onLocationReturned(location)
    }

    /**
     * The fused path accepts coarse or fine permission; the manager path accepts only fine.
     */
    fun isPermissionGranted(): Boolean {
        return if (higherApiAvailable) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * On a fused-client instance this does nothing, and the callback is never invoked.
     */
    fun loadLocation(permissionGranted: Boolean, callback: LocationCallback) {
        if (!higherApiAvailable)
            initLocation(locationManager!!, permissionGranted, callback)
    }

    /**
     * On a LocationManager instance this does nothing, and the callback is never invoked.
     */
    fun loadLocationWithHigherApi(permissionGranted: Boolean, callback: LocationCallback) {
        if (higherApiAvailable)
            initLocation(locationClient!!, permissionGranted, callback)
    }

    /**
     * Checks permission now and ends updates at the first result that carries a location.
     */
    fun startUpdates(onlyWhenUninitialized: Boolean = false, remainingAttempts: Int = LOCATION_UPDATE_REQUEST_ATTEMPTS) {
        startUpdates(isPermissionGranted(), onlyWhenUninitialized, remainingAttempts, true)
    }

    /**
     * The callback field is left set; on a manager instance locationClient is null, so nothing is
     * removed.
     */
    fun stopUpdates() {
        callback?.let { locationClient?.removeLocationUpdates(it) }
    }

    /**
     * Returns without effect when permission is missing, when location isn't required or on a
     * manager instance. It reads the last known location first; with onlyWhenUninitialized,
     * updates start only if that result is null.
     */
    @SuppressLint("MissingPermission")
    @Synchronized
    private fun startUpdates(permissionGranted: Boolean, onlyWhenUninitialized: Boolean, remainingAttempts: Int, endUpdatesWithFirstOccurrence: Boolean) {
        if (!permissionGranted || !apiManager.isLocationRequired())
            return
        if (higherApiAvailable) {
            locationClient!!.lastLocation.addOnSuccessListener { result ->
                if (!onlyWhenUninitialized || result == null) {
                    // The shared counter is reset; a second start removes the previous callback
                    // from the client before replacing it.
                    callback?.let { locationClient!!.removeLocationUpdates(it) }
                    // With remainingAttempts 3 and no usable location, results one and two count
                    // attempts down to 2 and then 1 and clear the cache, and result three finds
                    // attempts <= 1 and removes the callback. A value of 0 or 1 stops at the first
                    // result.
                    attempts = remainingAttempts
                    callback = object : com.google.android.gms.location.LocationCallback() {
                        // && binds tighter than ||, so updates stop when a location arrives while
                        // ending on first occurrence, or when a limit is set and at most one
                        // attempt remains.
                        override fun onLocationResult(locationResult: LocationResult) {
                            // attempts == -1 keeps updates running without a limit
                            if (endUpdatesWithFirstOccurrence && locationResult != null && locationResult.lastLocation != null || attempts != -1 && attempts <= 1) locationClient!!.removeLocationUpdates(callback!!)
                            else {
                                if (attempts != -1) attempts--
                                invalidateProviderLocation()
                            }
                        }
                    }
                    // Delivered on the calling thread's looper, using the request from
                    // createLocationRequest.
                    locationClient!!.requestLocationUpdates(createLocationRequest(), callback!!, Looper.myLooper())
                }
            }
        }
    }

    /**
     * Reflects the initialized flag of the cached Location, which invalidateProviderLocation
     * replaces with a new Location().
     */
    val isLocationLoaded: Boolean
        get() = location.initialized

    /**
     * Passes -1 and false, so updates never stop on their own, only through stopUpdates or a later
     * start that replaces the callback.
     */
    fun startContinuousUpdates() {
        startUpdates(isPermissionGranted(), false, -1, false)
    }

    /**
     * Resets the provider's cached location to an uninitialized value
     */
    internal fun invalidateProviderLocation() {
        location = Location()
    }
}
