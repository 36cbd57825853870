package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabefen.db.entities.BridgeEntity

@Dao
interface BridgeEntityDao {
    @Query("SELECT * FROM bridge")
    suspend fun getAllBridgeEntity(): List<BridgeEntity>

    /**
     * LIKE ignores ASCII case, so ids differing only in case match the same row. Returns null
     * when no bridge matches.
     */
    @Query("SELECT * FROM bridge WHERE bridgeId like :bridgeId")
    suspend fun getBridgeById(bridgeId: String): BridgeEntity?

    /**
     * REPLACE removes a conflicting row before inserting, rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBridgeEntity(bridgeEntity: BridgeEntity)

    @Update
    suspend fun updateBridgeEntity(bridgeEntity: BridgeEntity)

    @Delete
    suspend fun deleteBridgeEntity(bridgeEntity: BridgeEntity)
}
