package com.brabefen.luna.ui.settings.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Factory for instantiating the ViewModel for disconnecting bridge
 */
@AssistedFactory
interface DisconnectBridgeFragmentViewModelFactory {
    fun create(
        @Assisted("bridgeID") bridgeID: String,
        @Assisted("lockID") lockID: String
    ): DisconnectBridgeFragmentViewModel
}
