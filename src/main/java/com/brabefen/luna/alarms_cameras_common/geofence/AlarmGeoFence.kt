/*
 * Room relation result that pairs an alarm geofence action row with the GeoFenceEntity sharing its
 * houseId.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import androidx.room.Embedded
import androidx.room.Relation

data class AlarmGeoFence(
    @Embedded val alarmGeoFenceActionEntity: AlarmGeoFenceActionEntity,
    @Relation(
        parentColumn = "houseId",
        entityColumn = "houseId"
    )
    val geoFenceEntity: GeoFenceEntity
)
