/*
 * Reads, saves, updates and deletes user rows. Reads and deletes match userId with LIKE, so ASCII
 * case is ignored.
 */
package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabefen.db.entities.UserEntity

@Dao
interface UserDao {
    /**
     * Returns every matching row, or an empty list when none match.
     */
    @Query("SELECT * from users where userId like :userId")
    suspend fun getUsers(userId: String): List<UserEntity>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveUser(user: UserEntity)
    @Update
    suspend fun updateLockCapabilities(lockCapabilitiesEntity: UserEntity)
    @Query("DELETE from users where userId like :userId")
    suspend fun deleteUser(userId: String)
}
