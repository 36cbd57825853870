/*
 * Room DAO for the locks table, where writes are suspend functions and reads return LiveData.
 */
package com.brabefen.luna.database.devices

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * DAO for the locks table
 * */
@Dao
interface LockDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLock(lock: LockEntity)

    /**
     * With REPLACE, any lock in the list that conflicts with a stored key overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLocks(locks: List<LockEntity>)

    /**
     * Room re-emits this LiveData whenever the locks table changes, so observers receive the
     * house's updated list.
     */
    @Query("SELECT * FROM locks WHERE houseID = :hID")
    fun getSavedLocksOfHouse(hID: String): LiveData<List<LockEntity>>

    @Query("SELECT * FROM locks WHERE id = :id")
    fun getSavedLock(id: String): LiveData<LockEntity>

    @Update
    suspend fun updateLock(lock: LockEntity)

    @Delete
    suspend fun deleteLock(lock: LockEntity)
}
