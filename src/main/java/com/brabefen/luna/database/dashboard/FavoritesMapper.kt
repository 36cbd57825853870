/*
 * Converts Room rows to and from favorites; house id is dropped on read, supplied on write.
 */
package com.brabefen.luna.database.dashboard

import com.brabefen.luna.ui.common.dashboard.data.Favorite

fun FavoritesEntity.toFavorite(): Favorite =
    Favorite(id, position)

fun Favorite.toFavoritesEntity(houseId: String): FavoritesEntity =
    FavoritesEntity(id, position, houseId)
