/*
 * Builds SerialNumberNotMatchedViewModel from the state given to the factory. modelClass is never
 * read, so any requested class gets this view model, cast unchecked to T.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates

class SerialNumberNotMatchedViewModelFactory(
    private val remoteFactoryResetViewStates: RemoteFactoryResetStates
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SerialNumberNotMatchedViewModel(remoteFactoryResetViewStates) as T
    }
}
