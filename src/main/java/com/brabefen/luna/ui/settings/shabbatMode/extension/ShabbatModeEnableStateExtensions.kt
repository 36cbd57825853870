package com.brabefen.luna.ui.settings.shabbatMode.extension

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.ui.settings.shabbatMode.enums.ShabbatModeEnableState

/**
 * Any status not listed, including values added to LockStatus later, counts as non-permanent.
 */
fun LockStatus.isAPermanentState(): Boolean {
    return when (this) {
        LockStatus.NEEDS_CALIBRATION,
        LockStatus.NEEDS_KEY_EXCHANGE,
        LockStatus.INTEGRATED_OTHER_SYSTEM,
        LockStatus.AMBIGUOUS_POSITION,
        LockStatus.NO_MASTER_CODE,
        LockStatus.NOT_HANDED,
        LockStatus.LOCKED,
        LockStatus.UNLOCKED,
        LockStatus.UNLATCHED,
        LockStatus.SECURE,
        // If the Luna is in Shabbat mode, considered this a Permanent state
        LockStatus.SHABBAT_MODE,
        -> true
        // All other states do not count as Permanent states
        else -> false
    }
}

@JvmOverloads
fun Lock.getShabbatModeEnableState(remoteLockStatus: LockStatus? = null): ShabbatModeEnableState {
    // remoteLockStatus allows callers to provide a status that is newer or more correct than the Lock value
    val lockStatus = remoteLockStatus ?: this.lockStatus
    return capabilities?.let {
        if (it.supportsShabbatMode) {
            // SHABBAT_MODE is also a permanent status, so it must be checked before
            // isAPermanentState(). Otherwise an active Shabbat Mode would be reported as inactive.
            when {
                lockStatus == LockStatus.SHABBAT_MODE -> ShabbatModeEnableState.SHABBAT_MODE_ACTIVE
                lockStatus.isAPermanentState() -> ShabbatModeEnableState.SHABBAT_MODE_INACTIVE
                else -> ShabbatModeEnableState.SHABBAT_MODE_UNKNOWN
            }
        } else {
            ShabbatModeEnableState.SHABBAT_MODE_NOT_SUPPORTED
        }
    }
        ?: ShabbatModeEnableState.SHABBAT_MODE_NOT_SUPPORTED // Capabilities may not exist
}
