/*
 * Supplies a factory callback that builds the house view model for the house id held by the
 * activity.
 */
package com.brabefen.luna.ui.main.house

import androidx.lifecycle.ViewModel

internal class HouseActivityHouseViewModelLambda(
    private val activity: HouseActivity
) : (HouseViewModelFactory) -> ViewModel {
    override fun invoke(it: HouseViewModelFactory): ViewModel {
        return it.create(activity.houseId)
    }
}
