/*
 * Reports whether Google Play services can be used on this device, returning true only when
 * GoogleApiAvailability answers SUCCESS. Any other result is logged at debug level and returns
 * false.
 */
package com.brabefen.luna.brandproxy

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalGoogleServiceCheck @Inject constructor() : GoogleServiceCheckDelegate {

    override fun checkPlayServices(context: Context): Boolean {
        val api = GoogleApiAvailability.getInstance()
        val result = api.isGooglePlayServicesAvailable(context)
        if (result != ConnectionResult.SUCCESS) {
            // The two branches differ only in their log message; neither shows a resolution
            // dialog, so the caller gets false in both cases.
            if (api.isUserResolvableError(result)) {
                logger.debug("This device supports Google Play Services, but they are not installed. " +
                        "Notifications will not work")
            } else {
                logger.debug("This device does not support Google Play Services. " +
                        "Notifications will not work")
            }
            return false
        }
        return true
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(GlobalGoogleServiceCheck::class.java)
    }
}
