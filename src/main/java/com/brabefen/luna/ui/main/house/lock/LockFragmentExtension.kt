/*
 * Picks the animation finder for a lock in two steps. First it chooses a base finder from the
 * hardware id, then from the serial number, and otherwise uses the standard one. Then it may wrap
 * that base finder, depending on the lock's capabilities. getAnimationFinderFor passes in a lock's
 * parsed hardware id and capabilities but no serial number.
 */
package com.brabefen.luna.ui.main.house.lock

import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.ui.animation.animationFinders.EURO2LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.FINL1LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.KalahariLockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.RequiresManualLockLockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.SaharaLockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.ShabbatModeLockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.StandardLockAndDoorStateAnimationFinder
import com.brabefen.luna.utils.HostHardwareId

/**
 * Factory for different [LockAndDoorStateAnimationFinder] according to [HostHardwareId]
 */
fun getAnimationFinderBy(hostHardwareId: HostHardwareId?, lockCapabilities: LockCapabilities?, serialNumber: String? = null): LockAndDoorStateAnimationFinder {

    LockAndDoorStateAnimationFinder.LOG.debug("getAnimationFinderBy ${hostHardwareId}, ${lockCapabilities}")
    // The checks run in order, so a hardware id that passes several tests gets the first match; a
    // null id skips all three and goes on to the serial number check.
    val animationFinder = when {
        hostHardwareId?.isEuro02() == true -> {
            EURO2LockAndDoorStateAnimationFinder()
        }
        hostHardwareId?.isFinl01() == true -> {
            FINL1LockAndDoorStateAnimationFinder()
        }
        hostHardwareId?.belongsToSahara() == true -> {
            SaharaLockAndDoorStateAnimationFinder()
        }
        // Reached only when none of the hardware id tests match.
        DeviceType.fromSerialNumber(serialNumber) == DeviceType.KALAHARI -> {
            KalahariLockAndDoorStateAnimationFinder()
        }
        else -> {
            LockAndDoorStateAnimationFinder.LOG.info("getAnimationFinderBy falling back to StandardLockAndDoorStateAnimationFinder")
            StandardLockAndDoorStateAnimationFinder()
        }
    }

    return when {
        // Shabbat mode takes priority, so a lock that also has the manual-lock flags gets only the
        // Shabbat wrapper around the base finder.
        lockCapabilities?.supportsShabbatMode == true -> {
            ShabbatModeLockAndDoorStateAnimationFinder(animationFinder)
        }
        // Either flag alone is enough for the manual-lock wrapper; null capabilities fall through
        // and the base finder is returned unwrapped.
        lockCapabilities?.requiresManualLock == true || lockCapabilities?.warnBeforeLocking == true -> {
            RequiresManualLockLockAndDoorStateAnimationFinder(animationFinder)
        }
        else -> {
            animationFinder
        }
    }
}

/**
 * Shortcut to create the right [LockAndDoorStateAnimationFinder]
 */
fun getAnimationFinderFor(lock: Lock): LockAndDoorStateAnimationFinder {
    val hostHardwareId = HostHardwareId.from(lock.hostHardwareID)

    // Leaves the serial number at its null default.
    return getAnimationFinderBy(hostHardwareId, lock.capabilities)
}
