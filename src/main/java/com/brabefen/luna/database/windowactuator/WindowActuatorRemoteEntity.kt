/*
 * Stores one window actuator remote per row of the windowActuatorRemote Room table, keyed by
 * remoteId. The secondary constructor builds a row straight from the WindowActuatorRemote settings
 * model and flattens its optional location into two columns.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote

@Entity(tableName = WindowActuatorRemoteEntity.REMOTE_TABLE_NAME)
data class WindowActuatorRemoteEntity(
    @PrimaryKey @ColumnInfo var remoteId: String,
    @ColumnInfo(defaultValue = "") var serialNumber: String,
    @ColumnInfo(defaultValue = "") var remoteName: String,
    @ColumnInfo(defaultValue = "") val locationId: String?,
    @ColumnInfo(defaultValue = "") val locationName: String?,
    @ColumnInfo(defaultValue = "") val systemId: String
) {
    companion object {
        const val REMOTE_TABLE_NAME = "windowActuatorRemote"
    }

    /**
     * If location is null, both locationId and locationName are stored as null rather than the
     * empty-string column default.
     */
    constructor(info: WindowActuatorRemote) : this(
        info.remoteId,
        info.serialNumber,
        info.remoteName,
        info.location?.locationId,
        info.location?.locationName,
        info.systemId
    )
}
