/*
 * Room table holding one location per house, keyed by house id, in column r1.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class GeoFenceEntity(
    @ColumnInfo @PrimaryKey val houseId: String,
    @ColumnInfo(name = "r1") val location: LocationData
)
