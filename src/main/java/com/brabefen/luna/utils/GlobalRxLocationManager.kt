/*
 * Obtains one location fix that meets an accuracy limit and exposes it as an Rx Single.
 * getCurrentLocation requests high-accuracy fused updates on the main looper and passes each
 * update to checkoutLocation. checkoutLocation runs a callback only when the latest fix is
 * accurate enough or a debug config flag is set. That callback emits the fix into a SingleSubject
 * and removes the updates. The fused client is kept in a field that the callback and the timeout
 * and dispose handlers read to stop the updates.
 */
package com.brabefen.luna.utils

import android.content.Context
import android.location.Location
import android.os.Looper
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.system.LunaConfig
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalRxLocationManager @Inject constructor() : RxLocationManagerDelegate {
    /**
     * Assigned in getCurrentLocation before updates are requested. Each call overwrites it, so
     * removal always goes through the most recently created client.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null

    override fun checkoutLocation(
        locationResultDelegate: LocationResultDelegate,
        accuracyMeters: Int,
        func: Runnable
    ) {
        // A null location is only logged and func is not run, so the request keeps waiting for the
        // next update or the timeout.
        val lastLocation = locationResultDelegate.getLastLocation()
        if(lastLocation != null) {
            if(AppFeaturesModel.isDebugModeEnabled()) {
                logger.debug("RxLocationManager onLocationResult accuracy:${lastLocation.accuracy} lat:${lastLocation.latitude} lng:${lastLocation.longitude}")
            }
            // Accuracy is a radius in meters, so lower is better. With a limit of 20, a fix at
            // 12.5 runs func and one at 35.0 does not. The debug auto-unlock flag accepts any fix.
            if(lastLocation.accuracy <= accuracyMeters ||
                LunaConfig.getConfig().isDebuggingAutoUnlock)
            {
                func.run()
            }
        } else
        {
            logger.error("last location is null from ${LocationCallback::class.java.simpleName}, this should never happen")
        }
    }

    override fun getCurrentLocation(
        context: Context,
        accuracyMeters: Int,
        locationTimeout: Int
    ): Single<Location> {
        val subject = SingleSubject.create<Location>()

        // Create the location request to start receiving updates
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Intervals are in milliseconds: an update about every 2000 ms, and never faster than
        // every 1000 ms.
        locationRequest.interval = 2 * 1000
        locationRequest.fastestInterval = 1 * 1000


        // Create LocationSettingsRequest object using location request
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        val locationSettingsRequest = builder.build()

        // Check whether location settings are satisfied
        val settingsClient = LocationServices.getSettingsClient(context)
        settingsClient.checkLocationSettings(locationSettingsRequest)

        val locationCallback = object: LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                val mgr = this@GlobalRxLocationManager

                locationResult.let { result ->
                    synchronized(this) {
                        mgr.checkoutLocation(object: LocationResultDelegate {
                            override fun getLastLocation(): Location? {
                                return result.lastLocation
                            }
                        }, accuracyMeters, Runnable {
                            val fn: (FusedLocationProviderClient?, LocationCallback, subject: SingleSubject<Location>, at: LocationResult) -> Unit = { fl, incomingCb, incomingSubject, incomingResult ->
                                incomingResult.lastLocation!!.let {
                                    // SingleSubject keeps only its first value, so another
                                    // accurate update that arrives before removal emits nothing
                                    // more.
                                    incomingSubject.onSuccess(it)
                                }
                                fl?.removeLocationUpdates(incomingCb)?: run {
                                    logger.error("${FusedLocationProviderClient::class.java.simpleName} is null")
                                }
                            }
                            // Inside the Runnable lambda, this still refers to the
                            // LocationCallback, which is the one whose updates get removed.
                            fn(mgr.fusedLocationClient, this, subject, result)
                        })
                    }
                }
            }
        }

        try {
            // Request location updates
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            fusedLocationClient?.requestLocationUpdates(locationRequest,locationCallback, Looper.getMainLooper())?: run {
                logger.error("can't get a ${FusedLocationProviderClient::class.java.simpleName} instance")
            }
        } catch (unlikely: SecurityException) {
            // Without location permission nothing is requested, so the returned Single can end
            // only by timeout or dispose.
            logger.error("Error - don't have correct permission!", unlikely)
        }

        // If no accepted fix arrives within locationTimeout seconds, the Single fails with
        // TimeoutException. For example, 30 gives up after 30 s.
        return subject
            .timeout(locationTimeout.toLong(), TimeUnit.SECONDS)
            .doOnError { if(it is TimeoutException) {
                // Of errors, only a timeout removes the updates. Other errors leave the request in place.
                fusedLocationClient?.removeLocationUpdates(locationCallback)?: run {
                    logger.error("${FusedLocationProviderClient::class.java.simpleName} is null")
                }
            }}
            .doOnDispose {
                // Disposing before a result also stops the updates.
                fusedLocationClient?.removeLocationUpdates(locationCallback)
            }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(RxLocationManager::class.java.simpleName)
    }
}
