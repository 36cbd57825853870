/*
 * Keeps house geofence locations and the per-house geofence actions for alarms, doorbell mode and
 * privacy mode in a DAO, and registers locations with the platform through
 * GeoFencePlatformIntegration. Writes go straight to the DAO. Reads return either a single value
 * or a Flow passed through distinctUntilChanged, so collectors only see rows that changed. Storing
 * or deleting a location does not touch the platform by itself, so installGeofences or
 * installAllHousesGeofences must run afterwards to bring the registered geofences in line with the
 * database.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.content.Context
import com.google.android.gms.common.api.ApiException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.slf4j.LoggerFactory

class GeoFenceRepository @Inject constructor(private val dao: GeoFenceDao) {

    private val logger = LoggerFactory.getLogger(GeoFenceRepository::class.java)

    /**
     * Ignores what the database holds and installs from the given entity's houseId and location,
     * returning the platform's result. An ApiException is not caught here, so each caller decides
     * how to handle it.
     */
    suspend fun addGeofence(context: Context, geofence: GeoFenceEntity): Boolean {
        val isSuccess = GeoFencePlatformIntegration.installGeofences(context, geofence.houseId, geofence.location)
        logger.info("Successfully added geofence: $isSuccess")
        return isSuccess
    }

    suspend fun upsertAlarmGeoFenceAction(alarmGeoFenceActionEntity: AlarmGeoFenceActionEntity) {
        logger.debug("updateAlarmGeoFenceAction {}", alarmGeoFenceActionEntity)
        dao.insertAlarmGeoFenceAction(alarmGeoFenceActionEntity)
    }

    suspend fun updateDoorbellModeGeofenceAction(
        doorbellModeGeoFenceActionEntity: DoorbellModeGeoFenceActionEntity,
        context: Context? = null
    ) {
        logger.info("updateCameraGeofenceAction => $doorbellModeGeoFenceActionEntity")
        dao.insertDoorbellModeGeoFenceAction(doorbellModeGeoFenceActionEntity)

        // With a null context only the database row is written. Otherwise the house's geofences
        // are reinstalled from its stored location, and the Boolean result of installGeofences is
        // dropped.
        context?.let {
            val houseId = doorbellModeGeoFenceActionEntity.houseId
            installGeofences(context, houseId)
        }
    }

    suspend fun updatePrivacyModeGeofenceAction(data: PrivacyModeGeoFenceAction) {
        logger.info("updatePrivacyModeGeofenceAction => $data")
        // The stored row is produced by toEntity, and getPrivacyModeGeofence rebuilds the domain
        // object from it.
        dao.insertPrivacyModeGeoFenceAction(data.toEntity())
    }

    suspend fun getHouseLocation(houseId: String): GeoFenceEntity? {
        return dao.getGeoFenceById(houseId)
    }

    fun getHouseLocationFlow(houseId: String): Flow<GeoFenceEntity?> {
        return dao.getGeoFenceByIdFlow(houseId)
    }

    /**
     * The platform geofence stays registered after this. A later installGeofences for this house
     * finds no location and uninstalls it.
     */
    suspend fun deleteHouseLocation(houseId: String) {
        logger.info("deleteHouseLocation")
        dao.deleteGeoFenceById(houseId)
        dumpToLog()
    }

    fun getAlarmGeoFenceAction(houseId: String): AlarmGeoFenceActionEntity? {
        return dao.getAlarmGeoFenceActionsOnce(houseId)
    }

    fun getAlarmGeoFenceFlow(houseId: String): Flow<AlarmGeoFence?> {
        // distinctUntilChanged drops repeated emissions of an equal value, for example the same
        // row emitted again after an unrelated table write.
        return dao.getAlarmGeoFenceActionsFlow(houseId).distinctUntilChanged()
    }

    fun getDoorbellModeGeofence(houseId: String): Flow<DoorbellModeGeoFenceActionEntity?> {
        return dao.getDoorbellModeGeoFenceActionsFlow(houseId).distinctUntilChanged()
    }

    fun getDoorbellModeGeofenceByCameraId(cameraId: String): Flow<DoorbellModeGeoFenceActionEntity?> {
        return dao.getDoorbellModeGeoFenceActionsFlowByCamera(cameraId).distinctUntilChanged()
    }

    fun getPrivacyModeGeofence(houseId: String): Flow<PrivacyModeGeoFenceAction?> {
        // Deduplication runs before the mapping, so an unchanged entity is not rebuilt. A null row
        // maps to null.
        return dao.getPrivacyModeGeoFenceActionsFlow(houseId)
            .distinctUntilChanged()
            .map {
                it?.let { entity ->
                    PrivacyModeGeoFenceAction(
                        entityId = entity.id,
                        houseId = entity.houseId,
                        cameraIds = entity.cameraIds,
                        enabled = entity.enabled,
                        arrivingMode = PrivacyModeGeoFenceAction.PrivacyModeArriving(entity.arrivingMode),
                        leavingMode = PrivacyModeGeoFenceAction.PrivacyModeLeaving(entity.leavingMode)
                    )
                }
            }
    }

    suspend fun updateGeoFenceLocation(houseId: String, latitude: Double, longitude: Double) {
        logger.debug("updateGeoFenceLocation $houseId $latitude $longitude")
        // Only the database is written, and the platform geofence keeps its old centre until
        // installGeofences runs again.
        dao.upsertGeoFence(
            GeoFenceEntity(
                houseId,
                LocationData(latitude, longitude)
            )
        )
    }

    /**
     * If no location is stored for the house, its geofences are uninstalled.
     */
    suspend fun installGeofences(context: Context, houseId: String): Boolean {
        logger.info("installGeofences")
        val houseLocation = dao.getGeoFenceById(houseId)
        logger.info("house geofence location: $houseLocation")
        // An ApiException or a false result from addGeofence is turned into false.
        try {
            if (houseLocation != null) {
                if (!addGeofence(context, houseLocation)) return false
            } else {
                logger.info("Geofence missing or removed, uninstalling.")
                GeoFencePlatformIntegration.uninstallGeofences(context, houseId)
            }
        } catch (e: ApiException) {
            logger.error("Failed to addGeofences", e)
            return false
        }
        return true
    }

    /**
     * Installs geofences for every house location stored in the database.
     * Returns true only if every install succeeded.
     */
    suspend fun installAllHousesGeofences(context: Context): Boolean {
        logger.info("Install all houses geofences")

        // A null result from the DAO is treated as an empty list. Because all on an empty list is
        // true, having no houses counts as success.
        val geofences = dao.getAllGeoFences().orEmpty()
        // Each house is installed in turn, and a false result does not stop the others. For
        // example, results of true, false, true give false overall. An ApiException, which is not
        // caught here, ends the loop early.
        val results = geofences.map { geofence ->
            addGeofence(context, geofence)
        }
        return results.all { it }
    }

    suspend fun dumpToLog() {
        // Each list is joined with commas. Privacy mode actions are not included in the dump.
        val geoFences = dao.getAllGeoFences().orEmpty().joinToString { "$it" }
        val alarmActions = dao.getAllAlarmGeoFenceActions().orEmpty().joinToString { "$it" }
        val cameraActions = dao.getAllCameraGeoFenceActions().orEmpty().joinToString { "$it" }
        logger.info("db stored geofences: \n\t$geoFences \n\t$alarmActions\n\t$cameraActions")
    }

    companion object {
        /**
         * Our radius for geofences.
         */
        const val RADIUS = 150f
    }
}
