/*
 * Registers and removes one circular geofence per house through the Play services geofencing
 * client. installGeofences first checks fine-location permission. It then builds a request with a
 * single enter/exit geofence whose id comes from geofenceRequestId. That request is paired with a
 * broadcast PendingIntent that targets AlarmCameraGeofenceBroadcastReceiver and carries the house
 * id, and the call suspends until the add task completes. uninstallGeofences removes by the same
 * derived id, so both paths must build ids through geofenceRequestId.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.brabefen.luna.utils.isPermissionGranted
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.tasks.await
import org.slf4j.LoggerFactory

object GeoFencePlatformIntegration {
    private val logger = LoggerFactory.getLogger("GeoFencePlatformIntegration")
    /**
     * Install and removal both derive the id here, e.g. "h1" gives "A&S_geofence_h1"; changing the
     * format means removal no longer matches fences added under the old one.
     */
    fun geofenceRequestId(houseId: String) = "A&S_geofence_$houseId"

    fun createGeofence(
        requestId: String,
        location: LocationData
    ): Geofence {
        // Radius is 150 metres around the house, and with NEVER_EXPIRE the fence stays until
        // uninstallGeofences removes it.
        return Geofence.Builder()
            .setRequestId(requestId)
            .setCircularRegion(location.latitude, location.longitude, 150f)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .build()
    }

    fun createPendingIntent(context: Context, houseId: String): PendingIntent {
        val intent = Intent(context, AlarmCameraGeofenceBroadcastReceiver::class.java)
            .putExtra("house_id", houseId)
            .also {
                // Logs only the extra keys, which here is just house_id.
                logger.info("Generate pending intent for house $houseId: ${it.extras?.keySet()?.joinToString { key -> key }}")
            }
        // The request code is derived from the house, so FLAG_UPDATE_CURRENT only refreshes that
        // house's own house_id. The intent must be mutable so Play services can add
        // the geofencing event to it.
        return PendingIntent.getBroadcast(
            context, houseId.hashCode(), intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * The lint warning is suppressed because permission is checked by hand below before any client
     * call.
     */
    @SuppressLint("MissingPermission")
    suspend fun installGeofences(
        context: Context,
        houseId: String,
        location: LocationData,
    ): Boolean {
        logger.info("installGeofences")
        val geofencingClient = LocationServices.getGeofencingClient(context)
        if (!context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Returning false without touching the client lets callers tell a missing permission
            // apart from a completed install.
            return false
        }
        val geofencingReq = GeofencingRequest.Builder()
            .addGeofence(
                createGeofence(
                    geofenceRequestId(houseId),
                    location
                )
            )
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER or GeofencingRequest.INITIAL_TRIGGER_EXIT)
            .build()
        val geofencePendingIntent: PendingIntent = createPendingIntent(
            context,
            houseId
        )
        logger.info("Installing geofenceReq $geofencingReq")
        geofencingClient
            .addGeofences(geofencingReq, geofencePendingIntent)
            .await()
            .also {
                logger.info("Successfully added geofence# ${geofencingReq.geofences}")
            }
        return true
    }

    suspend fun uninstallGeofences(context: Context, houseId: String) {
        // No permission check here; a failed removal task propagates as an exception from await.
        LocationServices.getGeofencingClient(context)
            .removeGeofences(listOf(geofenceRequestId(houseId)))
            .await()
    }
}
