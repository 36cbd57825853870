/*
 * Stores one privacy-mode geofence action per row, linked to a GeoFenceEntity by houseId. Deleting
 * that geofence row cascades and deletes its actions. The houseId column is indexed for these
 * foreign-key lookups. The class is Parcelable so it can be passed between Android components.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity(
    foreignKeys = [ForeignKey(
        entity = GeoFenceEntity::class,
        parentColumns = ["houseId"],
        childColumns = ["houseId"],
        onDelete = ForeignKey.CASCADE
    )]
)
@Parcelize
data class PrivacyModeGeoFenceActionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(index = true) val houseId: String,
    val cameraIds: List<String>,
    val enabled: Boolean = false,
    val arrivingMode: PrivacyGeofenceNotificationMode = PrivacyGeofenceNotificationMode.Toggle,
    val leavingMode: PrivacyGeofenceNotificationMode = PrivacyGeofenceNotificationMode.Text
) : Parcelable
