/*
 * Room data-access interface for house rows. It covers lookups, inserts that replace a row on key
 * conflict, updates, deletes, and reads that pair each house with its related image info.
 */
package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.brabefen.db.entities.HouseEntity
import com.brabefen.db.relations.HouseAndImageInfo

@Dao
interface HouseDao {
    @Query("SELECT * from house")
    fun getAllHouses(): List<HouseEntity>

    /**
     * Blocking call, so run it off the main thread. Returns null when no house matches.
     */
    @Query("SELECT * from house where houseId like :houseId")
    fun getHouseById(houseId: String): HouseEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveHouse(house: HouseEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(houses: List<HouseEntity>)

    /**
     * Runs as one transaction, so the house rows and their image rows are read together.
     */
    @Transaction
    @Query("SELECT * FROM house")
    suspend fun getAllHousesWithImages(): List<HouseAndImageInfo>

    /**
     * Uses = rather than LIKE, so '%' and '_' in the id are not wildcards. Returns null when no
     * house matches.
     */
    @Transaction
    @Query("SELECT * FROM house WHERE houseId = :houseId")
    suspend fun getHouseWithImageByHouseId(houseId: String): HouseAndImageInfo?

    @Update
    suspend fun updateHouse(house: HouseEntity)

    @Delete
    suspend fun deleteHouse(house: HouseEntity)
}
