/*
 * Navigation events for the lock setup screen. StartRegistrationFlow holds the lock details that
 * the activity copies into its RESULT_OK extras, and StartResetLockFlow holds a serial number plus
 * the scanned locks that already had an owner.
 */
package com.brabefen.luna.ui.setup.reskin.lock

import com.brabefen.luna.model.capability.LockCapabilities

sealed class LockSetupReskinnedEvent {
    data class StartRegistrationFlow(
        val lockID: String?,
        val serialNumber: String?,
        val lockCapability: LockCapabilities?,
        val scannedLocks: List<String>,
        val hostHardwareID: String?,
        val productImage: String?,
        val failedToRegisterMessage: String?,
    ) : LockSetupReskinnedEvent()

    data class StartResetLockFlow(
        val serialNumber: String?,
        val scannedLockHadOwner: List<String>,
    ) : LockSetupReskinnedEvent()
}
