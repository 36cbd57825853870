/*
 * Reads, saves, updates and deletes lock capability rows by lock id. All calls suspend, and the
 * lookup and the delete match the id with LIKE.
 */
package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabefen.db.entities.LockCapabilitiesEntity

@Dao
interface LockCapabilitiesDao {
    @Query("SELECT * from lockCapabilities where lockId like :lockId")
    suspend fun getLockCapabilities(lockId: String): LockCapabilitiesEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLockCapabilities(lockCapabilitiesEntity: LockCapabilitiesEntity)

    @Update
    suspend fun updateLockCapabilities(lockCapabilitiesEntity: LockCapabilitiesEntity)

    /**
     * Deletes every row the LIKE pattern matches, so '%' or '_' in the id can remove several rows.
     */
    @Query("DELETE from lockCapabilities where lockId like :lockId")
    suspend fun deleteLockCapabilities(lockId: String)

}
