package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.ui.common.dashboard.data.Favorite

// Stores the favorites' list positions as their new order for the house.
suspend fun StatusDashboardViewModel.updateFavoritesOrder(
    favorites: List<Favorite>,
    houseId: String
) {
    // Each favorite's list position becomes its order value, so the third item gets 2.
    val updatedFavorites = favorites.mapIndexed { index, favorite ->
        Favorite(favorite.id, index)
    }
    favoriteRepository.updateHouseFavoritesOrder(houseId, updatedFavorites)
}
