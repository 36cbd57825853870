/*
 * Click handler that saves the favorites' order for the house, then exits edit mode.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.runtime.State
import com.brabefen.luna.ui.common.dashboard.data.Favorite

class FavoritesDoneAction(
    private val fragment: DashboardFragment,
    private val houseKey: String,
    private val favorites: State<List<Favorite>>,
) : () -> Unit {

    override fun invoke() {
        // favorites.value is read at click time, not construction.
        fragment.statusViewModel.saveNewPositionsOfFavoriteCards(favorites.value, houseKey)
        fragment.statusViewModel.setIsEditMode(false)
    }
}
