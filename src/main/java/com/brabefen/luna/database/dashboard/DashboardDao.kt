/*
 * Room access to dashboard favorites, keyed by house. Reads come either as a Flow of one house's
 * favorites sorted by position, or as a one-time list of all houses' favorites. Writes replace
 * rows on id conflict, update a row, or delete by house or by id.
 */
package com.brabefen.luna.database.dashboard

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import kotlinx.coroutines.flow.Flow

@Dao
interface DashboardDao {
    /**
     * Room re-emits this Flow whenever the table changes, so observers get the new order after
     * updateFavorite or a replace.
     */
    @Query("SELECT * FROM FavoritesEntity WHERE house_id = :houseId ORDER BY position")
    fun getFavoritesByHouse(houseId: String): Flow<List<FavoritesEntity>>

    @Query("SELECT * FROM FavoritesEntity")
    suspend fun getFavorites(): List<FavoritesEntity>

    @Query("DELETE FROM FavoritesEntity WHERE house_id = :houseId")
    suspend fun deleteFavoritesByHouse(houseId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorites(favs: List<FavoritesEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveFavorite(entity: FavoritesEntity)

    @Update()
    suspend fun updateFavorite(favorite: FavoritesEntity)

    @Query("DELETE FROM FavoritesEntity WHERE id = :favoritesId")
    suspend fun deleteFavoriteById(favoritesId: String)

    // Replaces all favorites of the house with the given list in one transaction
    @Transaction
    suspend fun updateHouseFavorites(houseId: String, selectedFavorites: List<FavoritesEntity>) {
        // The delete has to run first, or favorites missing from selectedFavorites would survive.
        // An empty list leaves the house with no favorites.
        deleteFavoritesByHouse(houseId)
        addFavorites(selectedFavorites)
    }
}
