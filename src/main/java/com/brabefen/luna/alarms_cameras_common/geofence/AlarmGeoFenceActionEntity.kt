/*
 * Room table of alarm geofence actions for each house, linked to a GeoFenceEntity through houseId.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a GeoFenceEntity cascades to its action rows, and the houseId index serves that
 * foreign-key lookup.
 */
@Entity(foreignKeys = [
    ForeignKey(entity = GeoFenceEntity::class, parentColumns =["houseId"], childColumns = ["houseId"], onDelete = ForeignKey.CASCADE),
    ])
data class AlarmGeoFenceActionEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(index = true)
    val houseId: String,
    val alarmId: String,
    val areas: List<String> = listOf(),
    val armReminder: Boolean = false,
    val disarmReminder: Boolean = false,
)
