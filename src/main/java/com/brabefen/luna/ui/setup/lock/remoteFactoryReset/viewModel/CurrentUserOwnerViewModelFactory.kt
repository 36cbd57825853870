/*
 * Creates CurrentUserOwnerViewModel from the given state whatever modelClass is requested, casting
 * the result to T unchecked, so it fits only requests for that class.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates

internal class CurrentUserOwnerViewModelFactory(val remoteFactoryResetStates: RemoteFactoryResetStates) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CurrentUserOwnerViewModel(remoteFactoryResetStates) as T
    }

}
