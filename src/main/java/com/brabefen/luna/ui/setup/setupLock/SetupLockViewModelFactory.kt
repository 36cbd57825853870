/*
 * Assisted-injection factory whose implementation Dagger generates; the three parameters are
 * runtime values supplied at creation rather than injected.
 */
package com.brabefen.luna.ui.setup.setupLock

import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import dagger.assisted.AssistedFactory

@AssistedFactory
interface SetupLockViewModelFactory {

    fun create(
        lockCapabilities: LockCapabilities?,
        capabilitiesInput: CapabilitiesInput,
        nfcSupported: Boolean
    ): SetupLockViewModel
}
