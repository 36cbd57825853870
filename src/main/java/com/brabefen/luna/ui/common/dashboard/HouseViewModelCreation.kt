/*
 * Supplies CreationExtras: the fragment's default extras with a Hilt creation callback,
 * HouseViewModelCreator, so the view model is built with houseKey.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.android.lifecycle.withCreationCallback

class HouseViewModelCreation(
    private val fragment: DashboardFragment,
    private val houseKey: String,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        fragment.defaultViewModelCreationExtras.withCreationCallback(HouseViewModelCreator(houseKey))
}
