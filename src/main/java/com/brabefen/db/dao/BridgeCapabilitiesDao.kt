package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabefen.db.entities.BridgeCapabilitiesEntity

@Dao
interface BridgeCapabilitiesDao {
    /**
     * Blocking call, so run it off the main thread. LIKE ignores ASCII case and treats '%' and '_'
     * in the id as wildcards. Returns null when no row matches.
     */
    @Query("SELECT * from bridge_capabilities where bridgeId like :bridgeId ")
    fun getBridgeCapabilities(bridgeId: String): BridgeCapabilitiesEntity?

    @Query("SELECT * from bridge_capabilities")
    fun getAllBridgeCapabilities(): List<BridgeCapabilitiesEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBridgeCapabilities(bridgeCapabilities: BridgeCapabilitiesEntity)

    /**
     * Matches by primary key and changes nothing if no row exists.
     */
    @Update
    suspend fun updateBridgeCapabilities(bridgeCapabilities: BridgeCapabilitiesEntity)

    @Delete
    suspend fun deleteBridgeCapabilities(bridgeCapabilities: BridgeCapabilitiesEntity)
}
