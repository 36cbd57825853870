/*
 * Room access to the deprecated AlarmGeoFenceEntity table, where every query is keyed on alarmId.
 * It inserts or overwrites whole rows, reads all rows or one, updates single columns or groups of
 * them, and deletes by id.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AlarmGeoFenceDao {
    /**
     * Inserting an alarmId that already exists overwrites its entire row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAlarmGeoFence(alarmGeoFence: AlarmGeoFenceEntity)

    @Query("SELECT * FROM AlarmGeoFenceEntity")
    fun getAllAlarmGeoFences(): List<AlarmGeoFenceEntity>

    /**
     * alarmId is the primary key, so this returns at most one row, and null when there is none.
     */
    @Query("SELECT * FROM AlarmGeoFenceEntity WHERE alarmId = :id")
    fun getAlarmGeoFenceById(id: String): AlarmGeoFenceEntity?

    @Query("UPDATE AlarmGeoFenceEntity SET r1 = :location, areas = :areas, armReminder = :armReminder, disarmReminder = :disarmReminder WHERE alarmId = :id")
    fun updateAlarmGeoFenceById(id: String, location: LocationData, areas: List<String>, armReminder: Boolean, disarmReminder: Boolean)

    /**
     * The location goes into column r1, the name given to AlarmGeoFenceEntity.location. An unknown
     * id updates zero rows without error, as do the other updates.
     */
    @Query("UPDATE AlarmGeoFenceEntity SET r1 = :location WHERE alarmId = :id")
    fun updateAlarmGeoFenceLocationById(id: String, location: LocationData)

    @Query("UPDATE AlarmGeoFenceEntity SET areas = :areas WHERE alarmId = :id")
    fun updateAlarmGeoFenceAreasById(id: String, areas: List<String>)

    @Query("UPDATE AlarmGeoFenceEntity SET armReminder = :armReminder WHERE alarmId = :id")
    fun updateAlarmGeoFenceArmReminderById(id: String, armReminder: Boolean)

    @Query("UPDATE AlarmGeoFenceEntity SET disarmReminder = :disarmReminder WHERE alarmId = :id")
    fun updateAlarmGeoFenceDisarmReminderById(id: String, disarmReminder: Boolean)

    @Query("UPDATE AlarmGeoFenceEntity SET armReminder = :armReminder, disarmReminder = :disarmReminder WHERE alarmId = :id")
    fun updateAlarmGeoFenceDisarmAndArmReminderById(id: String, armReminder: Boolean, disarmReminder: Boolean)

    /**
     * Deleting an id that has no row does nothing.
     */
    @Query("DELETE FROM AlarmGeoFenceEntity WHERE alarmId = :id")
    fun deleteAlarmGeoFenceById(id: String)

}
