package com.brabefen.luna.utils

import android.content.Context
import android.location.Location
import io.reactivex.Single

/**
 * Bound to GlobalRxLocationManager through RxLocationManagerModule. accuracyMeters is in meters in
 * both methods.
 */
interface RxLocationManagerDelegate {

    /**
     * Attempts to locate current location using Rx.
     *
     * @param context Context used to request the location
     * @param accuracyMeters Required accuracy in meters
     * @param locationTimeout Time allowed to complete the task
     * @return Single<Location> result of location attempt
     */
    fun getCurrentLocation(context: Context, accuracyMeters: Int, locationTimeout: Int): Single<Location>

    fun checkoutLocation(locationResult: LocationResultDelegate, accuracyMeters: Int, func: Runnable)
}
