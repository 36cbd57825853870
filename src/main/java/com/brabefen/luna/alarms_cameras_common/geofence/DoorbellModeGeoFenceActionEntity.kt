/*
 * Room table row and Parcelable value holding one doorbell camera's geofence setting: whether it
 * is on, and which notification mode to use at home and when away.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Deleting a GeoFenceEntity row cascades to every row here with the same houseId, so removing a
 * house's fence also clears its doorbell settings.
 */
@Entity(
    foreignKeys = [
        ForeignKey(
            entity = GeoFenceEntity::class,
            parentColumns = ["houseId"],
            childColumns = ["houseId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
@Parcelize
data class DoorbellModeGeoFenceActionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(index = true) val houseId: String,
    val cameraId: String,
    val enabled: Boolean = false,
    val homeMode: DoorbellGeofenceNotificationMode = DoorbellGeofenceNotificationMode.Text,
    val awayMode: DoorbellGeofenceNotificationMode = DoorbellGeofenceNotificationMode.Call,
) : Parcelable
