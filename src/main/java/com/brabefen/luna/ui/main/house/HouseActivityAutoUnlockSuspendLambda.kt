/*
 * Suspends while passing every auto unlock disabled state to the collector that shows the dialog.
 */
package com.brabefen.luna.ui.main.house

internal suspend fun HouseActivity.collectAutoUnlockDisabled() {
    houseViewModel.autoUnlockDisabled.collect(HouseActivityAutoUnlockCollector(this))
}
