/*
 * Saves, reads and deletes window-actuator hub capability rows, looking them up by serial number.
 * A save replaces any conflicting row.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WindowActuatorHubCapabilitiesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCapabilities(windowActuatorCapabilities: WindowActuatorHubCapabilitiesEntity)

    /**
     * Returns null when no row matches, and returns a single row when several match. The LIKE
     * match ignores ASCII case.
     */
    @Query("SELECT * from windowActuatorHubCapabilities where serialNumber like :serialNumber")
    suspend fun getCapabilities(serialNumber: String): WindowActuatorHubCapabilitiesEntity?

    @Query("SELECT * from windowActuatorHubCapabilities")
    suspend fun getAllCapabilities(): List<WindowActuatorHubCapabilitiesEntity>?

    @Query("DELETE FROM windowActuatorHubCapabilities where serialNumber like :serialNumber")
    suspend fun deleteCapabilitiesBySerialNumber(serialNumber: String)
}
