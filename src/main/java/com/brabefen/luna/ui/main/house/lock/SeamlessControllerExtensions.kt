package com.brabefen.luna.ui.main.house.lock

import com.brabefen.ble2.LockAction
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import org.slf4j.LoggerFactory

/**
 * Extension methods that map lock state and lock actions to Bridge-related abstractions.
 */

private val logger = LoggerFactory.getLogger("SeamlessControllerExtensionKt")

/**
 * Maps the LockAction for this lock's state to the matching Bridge.BridgeOperation.
 *
 * Meant for use determining which Network operation to perform. Don't use this to classify behavior of
 * the user interface; that should look to `getLockAction()`.
 */
fun Lock.getBridgeOperation(lockStatus: LockStatus? = null): Bridge.BridgeOperation? {
    // Null whenever the status gives no valid action.
    return getLockAction(lockStatus).toBridgeOperation()
}

/**
 * Queries the state of the lock and retrieves what lock actions would be valid to perform based on Lock Status
 */
fun Lock.getLockAction(lockStatus: LockStatus? = null): LockAction? = when (lockStatus ?: this.lockStatus) {
    // A secure lock is opened with UNLOCK; this mapping never yields LockAction.SECURE.
    LockStatus.SECURE -> LockAction.UNLOCK // Unsecure
    // With unlatch enabled, a locked lock is unlatched rather than unlocked.
    LockStatus.LOCKED -> if (isUnlatchEnabled) LockAction.UNLATCH else LockAction.UNLOCK
    LockStatus.UNLOCKED -> LockAction.LOCK
    LockStatus.UNLATCHED -> LockAction.LOCK
    else -> {
        // Reached for any other status, including null when neither the argument nor the lock has
        // one.
        logger.error("User attempted to operate lock in state: $lockStatus")
        null

    }
}

fun LockAction?.toBridgeOperation(): Bridge.BridgeOperation? {
    // This when is a returned expression, so it must cover every LockAction case.
    return when (this) {
        // getLockAction can return null which means that there is no action that could be performed given this lock's state
        null -> null
        LockAction.SECURE -> Bridge.BridgeOperation.SECURE
        LockAction.LOCK -> Bridge.BridgeOperation.LOCK
        LockAction.UNLOCK -> Bridge.BridgeOperation.UNLOCK
        LockAction.UNLATCH -> Bridge.BridgeOperation.UNLATCH
        LockAction.CALIBRATE -> Bridge.BridgeOperation.CALIBRATE
    }
}
