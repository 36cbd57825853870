/*
 * Builds the result view model from the stored result type and break flag. create ignores
 * modelClass and casts, so it only fits requests for HandingLockResultFragmentViewModel.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brabefen.luna.ui.setup.lock.handing.model.HandingResult

/**
 * Creates the [HandingLockResultFragmentViewModel] with the given parameters
 */
class HandingLockResultFragmentViewModelFactory(
    private val resultType: HandingResult,
    private val enableBreak: Boolean
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HandingLockResultFragmentViewModel(resultType, enableBreak) as T
}
