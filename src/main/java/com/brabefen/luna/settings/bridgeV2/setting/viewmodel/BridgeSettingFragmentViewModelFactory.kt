/*
 * Assisted factory through which Hilt creates BridgeSettingFragmentViewModel with lock and bridge
 * ids supplied at runtime.
 */
package com.brabefen.luna.settings.bridgeV2.setting.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface BridgeSettingFragmentViewModelFactory {
    fun create(
        @Assisted("lockId") lockId: String,
        @Assisted("bridgeId") bridgeId: String,
    ): BridgeSettingFragmentViewModel
}
