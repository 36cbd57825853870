/*
 * Applies restore requests from the house view model to the bottom navigation bar by setting its
 * selected item. Any state other than RestoreSelectedMenuItem is ignored.
 */
package com.brabefen.luna.ui.main.house

import com.brabefen.luna.ui.main.house.HouseViewModel.BottomNavigationViewState

import kotlinx.coroutines.flow.FlowCollector

internal class HouseActivityBottomNavigationCollector(
    private val activity: HouseActivity
) : FlowCollector<BottomNavigationViewState> {
    override suspend fun emit(value: BottomNavigationViewState) {
        return restoreBottomNavigationSelection(value)
    }

    private fun restoreBottomNavigationSelection(
        bottomNavigationState: BottomNavigationViewState
    ) {
        when (bottomNavigationState) {
            is BottomNavigationViewState.RestoreSelectedMenuItem -> {
                with(activity.binding.houseBottomNavigationView) {
                    // The id is applied only when the current menu contains an item with that id.
                    // Any other id leaves the selection unchanged.
                    if (menu.findItem(bottomNavigationState.restoreSelectedItemId) != null) {
                        // Assigning selectedItemId selects that menu item as if the user had
                        // picked it.
                        selectedItemId = (bottomNavigationState as BottomNavigationViewState.RestoreSelectedMenuItem).restoreSelectedItemId
                    }
                }
            }
        }
    }
}
