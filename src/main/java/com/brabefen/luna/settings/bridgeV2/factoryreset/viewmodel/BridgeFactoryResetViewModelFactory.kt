package com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel

import dagger.assisted.AssistedFactory

/**
 * Custom ViewModelFactory which uses in dependency injection to instantiate [BridgeFactoryResetViewModel]
 * to allow additional parameters to be supplied in the creation of viewModel.
 * In this case, lockId is supplied which gives the viewModel context of which bridge/gateway has been selected.
 *
 */
@AssistedFactory
interface BridgeFactoryResetViewModelFactory {
    /**
     * Only the lock ID is given at creation; every other dependency of the view model comes from
     * the injection graph.
     */
    fun create(lockId: String): BridgeFactoryResetViewModel
}
