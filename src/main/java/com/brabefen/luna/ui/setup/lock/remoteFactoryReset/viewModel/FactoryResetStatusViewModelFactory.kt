/*
 * Creates FactoryResetStatusViewModel from the given status response for any requested modelClass,
 * using an unchecked cast to T, so it fits only that class.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse

internal class FactoryResetStatusViewModelFactory(val remoteFactoryResetStatus: FactoryResetStatusResponse) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FactoryResetStatusViewModel(remoteFactoryResetStatus) as T
    }
}
