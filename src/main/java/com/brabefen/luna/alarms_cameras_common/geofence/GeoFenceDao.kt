/*
 * Room access layer for a house's fence row and its alarm, doorbell and privacy action rows.
 * Writes insert or upsert single rows. Reads either fetch once or return Flows that Room re-emits
 * when the queried table changes. Single-row queries yield null when nothing matches, and
 * otherwise the first matching row.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface GeoFenceDao {

    /**
     * IGNORE drops a conflicting insert without error, so callers who need to overwrite use
     * upsertGeoFence.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertGeoFence(geoFence: GeoFenceEntity)

    /**
     * REPLACE deletes any conflicting row and inserts this one, as do the two inserts below.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrivacyModeGeoFenceAction(privacyModeActionEntity: PrivacyModeGeoFenceActionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAlarmGeoFenceAction(alarmGeofenceAction: AlarmGeoFenceActionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDoorbellModeGeoFenceAction(doorbellModeGeoFenceActionEntity: DoorbellModeGeoFenceActionEntity)

    /**
     * Matches by primary key and returns the count of changed rows, which upsertGeoFence depends
     * on.
     */
    @Update
    suspend fun updateGeoFenceLocationById(geoFence: GeoFenceEntity): Int

    /**
     * Runs in one transaction: an existing row gives rows = 1 and is overwritten in place, while a
     * new one gives 0 and is inserted.
     */
    @Transaction
    suspend fun upsertGeoFence(geoFence: GeoFenceEntity) {
        val rows = updateGeoFenceLocationById(geoFence)

        if (rows < 1) {
            insertGeoFence(geoFence)
        }
    }

    @Query("SELECT * FROM GeoFenceEntity")
    suspend fun getAllGeoFences(): List<GeoFenceEntity>?

    @Query("SELECT * FROM DoorbellModeGeoFenceActionEntity")
    suspend fun getAllCameraGeoFenceActions(): List<DoorbellModeGeoFenceActionEntity>?

    @Query("SELECT * FROM AlarmGeoFenceActionEntity")
    suspend fun getAllAlarmGeoFenceActions(): List<AlarmGeoFenceActionEntity>?

    @Query("DELETE FROM GeoFenceEntity WHERE houseId = :houseId")
    suspend fun deleteGeoFenceById(houseId: String)

    @Query("SELECT * FROM GeoFenceEntity WHERE houseId = :houseId")
    suspend fun getGeoFenceById(houseId: String): GeoFenceEntity?

    @Query("SELECT * FROM GeoFenceEntity WHERE houseId = :houseId")
    fun getGeoFenceByIdFlow(houseId: String): Flow<GeoFenceEntity?>

    /**
     * Reads action rows but maps them onto AlarmGeoFence rather than the entity class.
     */
    @Query("SELECT * FROM AlarmGeoFenceActionEntity where houseId = :houseId")
    fun getAlarmGeoFenceActionsFlow(houseId: String): Flow<AlarmGeoFence?>

    /**
     * Blocking, non-suspend read; Room rejects it on the main thread unless main-thread queries
     * were allowed.
     */
    @Query("SELECT * FROM AlarmGeoFenceActionEntity where houseId = :houseId")
    fun getAlarmGeoFenceActionsOnce(houseId: String): AlarmGeoFenceActionEntity?

    @Query("SELECT * FROM DoorbellModeGeoFenceActionEntity where houseId = :houseId")
    fun getCameraGeoFenceActionsOnce(houseId: String): DoorbellModeGeoFenceActionEntity?

    @Query("SELECT * FROM DoorbellModeGeoFenceActionEntity where houseId = :houseId")
    fun getDoorbellModeGeoFenceActionsFlow(houseId: String): Flow<DoorbellModeGeoFenceActionEntity?>

    /**
     * Keyed by cameraId rather than houseId.
     */
    @Query("SELECT * FROM DoorbellModeGeoFenceActionEntity where cameraId = :cameraId")
    fun getDoorbellModeGeoFenceActionsFlowByCamera(cameraId: String): Flow<DoorbellModeGeoFenceActionEntity?>

    @Query("SELECT * FROM PrivacyModeGeoFenceActionEntity where houseId = :houseId")
    fun getPrivacyModeGeoFenceActionsFlow(houseId: String): Flow<PrivacyModeGeoFenceActionEntity?>
}
