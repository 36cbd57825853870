/*
 * Suspends while passing every bottom navigation state from the house view model to the collector
 * that restores the selection.
 */
package com.brabefen.luna.ui.main.house

internal suspend fun HouseActivity.collectBottomNavigationStates() {
    houseViewModel.bottomNavigationState.collect(HouseActivityBottomNavigationCollector(this))
}
