/*
 * Dagger assisted factory that supplies the lock and bridge ids at creation. The matching
 * qualifiers keep the two String parameters apart.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface BridgeSignalStrengthFragmentViewModelFactory {
    fun create(@Assisted("lockId") lockId: String, @Assisted("bridgeId") bridgeId: String): BridgeSignalStrengthFragmentViewModel
}
