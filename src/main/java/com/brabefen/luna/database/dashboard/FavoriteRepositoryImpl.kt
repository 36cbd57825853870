/*
 * Stores and reads each house's dashboard favorites by passing calls to DashboardDao and
 * converting between Favorite and FavoritesEntity with the mapper functions. Reads return a Flow
 * that converts every emitted list of rows. Both update methods rebuild the rows from list order,
 * so the list's order becomes the stored positions.
 */
package com.brabefen.luna.database.dashboard

import com.brabefen.luna.ui.common.dashboard.FavoriteData
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.slf4j.LoggerFactory

class FavoriteRepositoryImpl @Inject constructor(
    private val dashboardDao: DashboardDao
): FavoriteRepository {

    override suspend fun addFavoritesToHouse(houseId: String, favs: List<Favorite>) {
        // Each Favorite keeps its own position here, unlike the update methods, which recompute
        // positions from list indexes.
        dashboardDao.addFavorites(favs.map { it.toFavoritesEntity(houseId) })
    }

    override suspend fun deleteFavoriteById(favoritesId: String) {
        dashboardDao.deleteFavoriteById(favoritesId)
    }

    override suspend fun deleteFavoritesByHouse(houseId: String) {
        dashboardDao.deleteFavoritesByHouse(houseId)
    }

    override fun getFavoritesByHouse(houseId: String): Flow<List<Favorite>> {
        // The conversion runs again on every list the DAO flow emits.
        return dashboardDao.getFavoritesByHouse(houseId).map { entities ->
            entities.map { it.toFavorite() }
        }
    }

    override suspend fun updateHouseFavorites(houseId: String, selectedFavorites: List<FavoriteData>) {
        logger.debug("updateHouseFavorites, $houseId\n  $selectedFavorites")
        // Only FavoriteData.id is used, and the position is the index, so for [a, b], a gets 0 and
        // b gets 1.
        val favsToUpdate = selectedFavorites.mapIndexed { i, f -> FavoritesEntity(f.id, i, houseId)  }
        dashboardDao.updateHouseFavorites(houseId, favsToUpdate)
    }

    override suspend fun updateHouseFavoritesOrder(houseId: String, reorderedFavorites: List<Favorite>) {
        logger.debug("updateHouseFavoritesOrder, $houseId\n  $reorderedFavorites")
        // Any position already on each Favorite is ignored and replaced by its index in
        // reorderedFavorites.
        val favs = reorderedFavorites.mapIndexed { index, favorite ->
            FavoritesEntity(favorite.id, index, houseId)
        }
        dashboardDao.updateHouseFavorites(houseId, favs)
    }

    companion object {
        val logger = LoggerFactory.getLogger(FavoriteRepositoryImpl::class.java)
    }
}
