/*
 * Builds the setup-lock view model through the injected factory, passing the activity's capability
 * values and whether NFC is available.
 */
package com.brabefen.luna.ui.setup.setupLock

import android.nfc.NfcAdapter
import androidx.lifecycle.ViewModel

class SetupLockViewModelCreator(private val activity: SetupLockActivity) : (SetupLockViewModelFactory) -> ViewModel {
    override fun invoke(vmf: SetupLockViewModelFactory): ViewModel {
        // getDefaultAdapter returns null on a device without NFC, which becomes false here.
        val nfcSupported = NfcAdapter.getDefaultAdapter(activity) != null
        val capabilities = activity.capabilities
        val capabilitiesInput = activity.capabilitiesInput
        return vmf.create(capabilities, capabilitiesInput, nfcSupported)
    }
}
