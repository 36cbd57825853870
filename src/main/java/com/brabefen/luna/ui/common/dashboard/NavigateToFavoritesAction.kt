/*
 * Click callback that delegates to the fragment's showAddFavorites through a private helper.
 */
package com.brabefen.luna.ui.common.dashboard

class NavigateToFavoritesAction(
    private val fragment: DashboardFragment,
) : () -> Unit {

    override fun invoke() {
        navigateToFavorites()
    }

    private fun navigateToFavorites() {
        fragment.showAddFavorites()
    }
}
