/*
 * Stores one window actuator hub per row of a Room table keyed by hubId. The secondary constructor
 * builds the row from the settings model and flattens the hub's optional location into two
 * nullable columns.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub

@Entity(tableName = WindowActuatorHubEntity.HUB_TABLE_NAME)
data class WindowActuatorHubEntity(
    @PrimaryKey
    @ColumnInfo
    var hubId: String,
    @ColumnInfo(name = "serialNumber", defaultValue = "")
    var serialNumber: String,
    @ColumnInfo(name = "hubName", defaultValue = "")
    var hubName: String,
    @ColumnInfo(name = "locationId", defaultValue = "")
    val locationId: String?,
    @ColumnInfo(name = "locationName", defaultValue = "")
    val locationName: String?,
    @ColumnInfo(name = "systemId", defaultValue = "")
    val systemId: String,
) {
    /**
     * A null location stores null in both location columns, not the empty-string column default.
     */
    constructor(info: WindowActuatorHub) : this(
        hubId = info.hubId,
        serialNumber = info.serialNumber,
        hubName = info.hubName,
        locationId = info.location?.locationId,
        locationName = info.location?.locationName,
        systemId = info.systemId,
    )

    companion object {
        // The hub DAO's queries name WindowActuatorHub; SQLite ignores case in table names, so
        // they reach this table.
        const val HUB_TABLE_NAME = "windowActuatorHub"
    }
}
