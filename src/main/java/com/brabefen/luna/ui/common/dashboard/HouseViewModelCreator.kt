/*
 * Hilt creation callback: given the injected HouseViewModelFactory, creates the view model for the
 * captured houseKey.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.ViewModel
import com.brabefen.luna.ui.main.house.HouseViewModelFactory

class HouseViewModelCreator(
    private val houseKey: String,
) : (HouseViewModelFactory) -> ViewModel {

    override fun invoke(factory: HouseViewModelFactory): ViewModel =
        factory.create(houseKey)
}
