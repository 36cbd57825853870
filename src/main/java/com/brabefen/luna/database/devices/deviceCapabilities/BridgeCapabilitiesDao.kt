/*
 * Room data access for stored bridge capabilities, one row per bridge serial number; save
 * overwrites any row with the same serial, and update and delete find rows by that serial.
 */
package com.brabefen.luna.database.devices.deviceCapabilities

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BridgeCapabilitiesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBridgeCapabilities(bridgeCapabilities: BridgeCapabilitiesEntity)

    @Update
    suspend fun updateBridgeCapabilities(bridgeCapabilities: BridgeCapabilitiesEntity)

    /**
     * LIKE makes % and _ in the serial act as wildcards and ignores ASCII case; null means no row
     * matched.
     */
    @Query("SELECT * from bridgeEntityCapabilities where bridgeSerialNumber like :bridgeSerialNumber ")
    suspend fun getBridgeCapabilities(bridgeSerialNumber: String): BridgeCapabilitiesEntity?

    @Query("SELECT * from bridgeEntityCapabilities")
    fun getAllBridgeCapabilities(): List<BridgeCapabilitiesEntity>

    @Delete
    suspend fun deleteBridgeCapabilities(bridgeCapabilities: BridgeCapabilitiesEntity)
}
