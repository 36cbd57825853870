/*
 * Stores one window actuator per row, keyed by actuatorId, in the table named by
 * ACTUATOR_TABLE_NAME. The secondary constructor flattens a WindowActuatorActuator model and
 * copies its nested location into two nullable columns.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator

@Entity(tableName = WindowActuatorActuatorEntity.ACTUATOR_TABLE_NAME)
data class WindowActuatorActuatorEntity (
    @ColumnInfo @PrimaryKey
    var actuatorId: String,
    @ColumnInfo(name = "serialNumber", defaultValue = "")
    var serialNumber: String,
    @ColumnInfo(name = "actuatorName", defaultValue = "")
    var actuatorName: String,
    @ColumnInfo(name = "locationId", defaultValue = "")
    val locationId: String?,
    @ColumnInfo(name = "locationName", defaultValue = "")
    val locationName: String?,
    @ColumnInfo(name = "systemId", defaultValue = "")
    val systemId: String
) {

    /**
     * When info.location is null, both location columns are written as null rather than taking the
     * empty-string column default.
     */
    constructor(info: WindowActuatorActuator): this(
        info.actuatorId,
        info.serialNumber,
        info.actuatorName,
        info.location?.locationId,
        info.location?.locationName,
        info.systemId
    )

    companion object {
        // The DAO queries write this name with a capital W, and SQLite matches table names without
        // regard to case.
        const val ACTUATOR_TABLE_NAME = "windowActuatorActuator"
    }
}
