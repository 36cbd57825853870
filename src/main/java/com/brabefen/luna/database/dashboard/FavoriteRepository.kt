/*
 * Contract between the dashboard favorite models and their storage, per house. Reads stream as a
 * Flow and writes suspend. Replacing the selection takes FavoriteData items, while reordering
 * takes Favorite items.
 */
package com.brabefen.luna.database.dashboard

import com.brabefen.luna.ui.common.dashboard.FavoriteData
import com.brabefen.luna.ui.common.dashboard.data.Favorite

import kotlinx.coroutines.flow.Flow

interface FavoriteRepository {
    fun getFavoritesByHouse(houseId: String): Flow<List<Favorite>>

    suspend fun addFavoritesToHouse(houseId: String, favs: List<Favorite>)

    suspend fun updateHouseFavorites(houseId: String, selectedFavorites: List<FavoriteData>)

    suspend fun updateHouseFavoritesOrder(houseId: String, updatedFavoritesList: List<Favorite>)

    suspend fun deleteFavoritesByHouse(houseId: String)

    suspend fun deleteFavoriteById(favoritesId: String)
}
