/*
 * Maps a hub's capabilities to one row of a Room table keyed by serialNumber. The secondary
 * constructor builds that row from the capabilities model. It copies every field across except the
 * supported algorithm types, which it turns into their names. TABLE_NAME gives the @Entity
 * annotation its table name.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.windowactuators.model.WindowActuatorHubCapabilities

/**
 * A second row with the same serialNumber clashes on the primary key; what happens then is up to
 * the DAO that inserts it.
 */
@Entity(tableName = WindowActuatorHubCapabilitiesEntity.TABLE_NAME)
data class WindowActuatorHubCapabilitiesEntity(
    @PrimaryKey
    @ColumnInfo
    val serialNumber: String,
    @ColumnInfo
    val deviceVersion: String?,
    @ColumnInfo
    val modelID: String?,
    @ColumnInfo(name = "wifiFrequencies", defaultValue = "")
    val wifiFrequencies: List<String> = mutableListOf(),
    @ColumnInfo
    val standAlone: Boolean?,
    @ColumnInfo
    val chipPrimary: String?,
    @ColumnInfo
    val chipSecondary: String?,
    @ColumnInfo
    val chipTertiary: String?,
    @ColumnInfo
    val regionIndex: Int,
    @ColumnInfo(name = "algorithmTypeSupported", defaultValue = "")
    val algorithmTypeSupported: List<String>,
    @ColumnInfo
    val actuatorNumberOfDevicesSupported: Int,
    @ColumnInfo
    val remoteNumberOfDevicesSupported: Int,
) {
    /**
     * Nullable fields stay null as they are copied; for example, two supported algorithm types
     * become a list of two name strings.
     */
    constructor(info: WindowActuatorHubCapabilities) : this(
        serialNumber = info.serialNumber,
        deviceVersion = info.deviceVersion,
        modelID = info.modelID,
        wifiFrequencies = info.wifiFrequencies,
        standAlone = info.standAlone,
        chipPrimary = info.chipPrimary,
        chipSecondary = info.chipSecondary,
        chipTertiary = info.chipTertiary,
        regionIndex = info.regionIndex,
        algorithmTypeSupported = info.algorithmTypeSupported.map { it.name },
        actuatorNumberOfDevicesSupported = info.actuatorNumberOfDevicesSupported,
        remoteNumberOfDevicesSupported = info.remoteNumberOfDevicesSupported,
    )

    companion object {
        const val TABLE_NAME = "windowActuatorHubCapabilities"
    }
}
