/*
 * Hilt assisted factory that supplies the lock ID, and optionally a repository that defaults to a
 * fresh instance, when it creates the options ViewModel.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ChooseWifiOptionsV2ViewModelFactory {
    fun create(
        lockID: String?,
        repository: ChooseWifiOptionsV2Repository = ChooseWifiOptionsV2Repository()
    ): ChooseWifiOptionsV2ViewModel
}
