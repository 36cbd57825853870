/*
 * Dagger generates this factory, and callers pass the lock serial number and lock id to build an
 * XmWifiSetupViewModel.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface XmWifiSetupViewModelFactory {
    fun create(
        @Assisted("lockSerialNumber") lockSerialNumber: String,
        @Assisted("lockId") lockId: String,
    ): XmWifiSetupViewModel
}
