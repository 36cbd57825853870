/*
 * Room data access for the doorbellCapabilitiesEntity table; save overwrites a row whose primary
 * key already exists, while update and delete match rows by primary key and leave the table
 * unchanged when none matches.
 */
package com.brabefen.luna.database.devices.deviceCapabilities.doorbell

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DoorbellCapabilitiesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDoorbellCapabilities(doorbellCapabilities: DoorbellCapabilitiesEntity)

    @Update
    suspend fun updateDoorbellCapabilities(doorbellCapabilities: DoorbellCapabilitiesEntity)

    /**
     * LIKE makes % and _ in the serial act as wildcards and ignores ASCII case; null means no row
     * matched.
     */
    @Query("SELECT * from doorbellCapabilitiesEntity where doorbellSerialNumber like :doorbellSerialNumber ")
    suspend fun getDoorbellCapabilities(doorbellSerialNumber: String): DoorbellCapabilitiesEntity?

    @Query("SELECT * from doorbellCapabilitiesEntity")
    fun getAllDoorbellCapabilities(): List<DoorbellCapabilitiesEntity>

    @Delete
    suspend fun deleteDoorbellCapabilities(doorbellCapabilities: DoorbellCapabilitiesEntity)
}
