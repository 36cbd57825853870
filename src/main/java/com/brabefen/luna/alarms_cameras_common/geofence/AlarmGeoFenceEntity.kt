/*
 * Deprecated Room row holding one alarm's geofence settings, keyed by alarmId, with the location
 * stored in column r1.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.alarms.deviceSettings.alarmGeoFence.AlarmGeoFenceSettings

@Entity
@Deprecated("migrate to general house GeoFenceEntity")
data class AlarmGeoFenceEntity(
    @ColumnInfo
    @PrimaryKey
    val alarmId: String,
    @ColumnInfo
    val areas: List<String>,
    @ColumnInfo
    val armReminder: Boolean,
    @ColumnInfo
    val disarmReminder: Boolean,
    @ColumnInfo(name = "r1")
    val location: LocationData
) {
    /**
     * Builds a row from AlarmGeoFenceSettings, packing its latitude and longitude into a single
     * LocationData.
     */
    constructor(alarmGeoFenceSettings: AlarmGeoFenceSettings) :
            this(
                alarmId = alarmGeoFenceSettings.alarmId,
                areas = alarmGeoFenceSettings.areas,
                armReminder = alarmGeoFenceSettings.armReminder,
                disarmReminder = alarmGeoFenceSettings.disarmReminder,
                location = LocationData(alarmGeoFenceSettings.latitude, alarmGeoFenceSettings.longitude)
            )
}
