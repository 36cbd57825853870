/*
 * Checks whether the device's location settings allow high-accuracy location with Bluetooth
 * scanning and, when they do not, asks the system to show a dialog to change them.
 * requestLocationService builds the request and passes the result of the settings check to
 * onLocationSettingsResult, which calls onComplete only when the settings are already satisfied.
 */
package com.brabefen.luna.autounlock

import android.app.Activity
import android.content.IntentSender
import com.brabefen.luna.autounlock.ui.AutoUnlockWizardDelegate
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalAutoUnlockWizard @Inject constructor() : AutoUnlockWizardDelegate {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(LockOperationService::class.java.simpleName)

        /**
         * getResult rethrows a failed check as an ApiException. When the user can fix the
         * settings, the system dialog is launched and its outcome comes back to the activity under
         * resolvableRequestCode. onComplete is not called on that path or on any other failure;
         * those failures are only logged.
         */
        fun onLocationSettingsResult(
            onComplete: () -> Unit,
            activity: Activity,
            resolvableRequestCode: Int,
            task: Task<LocationSettingsResponse>
        ) {
            try {
                task.getResult(ApiException::class.java)
                onComplete.invoke()
            } catch (exception: ApiException) {
                if (exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // Cast to a resolvable exception.
                        val resolvable: ResolvableApiException = exception as ResolvableApiException
                        // Show the dialog by calling startResolutionForResult().
                        resolvable.startResolutionForResult(activity, resolvableRequestCode)
                    } catch (sendEx: IntentSender.SendIntentException) {
                        logger.error("Exception on resolvable Location Permission", sendEx)
                    } catch (ex: ClassCastException) {
                        logger.error("Exception on resolvable Location Permission", ex)
                    }
                } else logger.error("exception is $exception")
            }
        }
    }

    override fun requestLocationService(activity: Activity, resolvableRequestCode: Int, onComplete: () -> Unit) {
        val locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 5000L
        }

        // setNeedBle(true) adds Bluetooth Low Energy scanning to the settings the check requires,
        // and setAlwaysShow(true) makes the resolution dialog always shown.
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .setNeedBle(true)

        val task: Task<LocationSettingsResponse> = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())

        task.addOnCompleteListener { onLocationSettingsResult(onComplete, activity, resolvableRequestCode, it) }
    }
}
