/*
 * Sends the user back into the app by clearing the activity stack and starting the screen that
 * fits the device. A sealed hierarchy of controllers, each holding an AAEDeviceType and its
 * device, implements redirect and redirectToSettings through LunaIntents. Lock-family controllers
 * target the lock's house. Dashboard controllers fall back to the keychain screen, with an error
 * log, when their houseId is null.
 */
package com.brabefen.luna.utils

import android.content.Context
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import org.slf4j.LoggerFactory

private const val KEYCHAIN_ACTIVITY_REDIRECT =
    "No house id, redirect to keychain."

/**
 * Callers pick the subclass for the device. redirect leads to the device's main screen and
 * redirectToSettings to the house settings.
 */
sealed class ActivityRedirectController(val deviceType: AAEDeviceType) {
    abstract fun redirect(context: Context)
    abstract fun redirectToSettings(context: Context)

    /**
     * Lock, bridge, keypad and door sensor controllers share this behavior. Neither redirect uses
     * the bridge, keypad or keypadSettingsVersion fields.
     */
    internal sealed class AbsLockRedirectController(deviceType: AAEDeviceType, val lock: Lock) :
        ActivityRedirectController(deviceType = deviceType) {

        override fun redirect(context: Context) {
            // Passes lock.id along with the house so the house task can open on this lock.
            LunaIntents.clearActivityStackToHouseTaskBuilder(context, lock.houseID, lock.id).startActivities()
        }

        override fun redirectToSettings(context: Context) {
            LunaIntents.clearActivityStackToHouseSettingsTaskBuilder(context, houseId = lock.houseID).startActivities()
        }

        internal class LockRedirectController(deviceType: AAEDeviceType, lock: Lock) : AbsLockRedirectController(deviceType, lock)
        internal class BridgeRedirectController(deviceType: AAEDeviceType, lock: Lock, val bridge: Bridge) : AbsLockRedirectController(deviceType, lock)
        internal class KeypadRedirectController(
            deviceType: AAEDeviceType,
            lock: Lock,
            val keypad: Keypad,
            val keypadSettingsVersion: String
        ) : AbsLockRedirectController(deviceType, lock)

        class DoorPositionSensorRedirectController(deviceType: AAEDeviceType, lock: Lock) : AbsLockRedirectController(deviceType, lock)
    }

    /**
     * houseId may be null, so both methods check it before building a house task. When it is null
     * they log KEYCHAIN_ACTIVITY_REDIRECT and start the keychain activity instead.
     */
    internal sealed class AbsDashboardRedirectController(deviceType: AAEDeviceType, val houseId: String?) :
        ActivityRedirectController(deviceType = deviceType) {
        override fun redirect(context: Context) {
            if (houseId != null) {
                LunaIntents.clearActivityStackToHouseTaskBuilder(context, houseId).startActivities()
            } else {
                logger.error(KEYCHAIN_ACTIVITY_REDIRECT)
                LunaIntents.clearStackAndStartKeychainActivity(context)
            }
        }

        override fun redirectToSettings(context: Context) {
            if (houseId != null) {
                LunaIntents.clearActivityStackToHouseSettingsTaskBuilder(context, houseId = houseId).startActivities()
            } else {
                logger.error(KEYCHAIN_ACTIVITY_REDIRECT)
                LunaIntents.clearStackAndStartKeychainActivity(context)
            }
        }

        /**
         * Passes a null houseId, so redirect opens the keychain without logging. The inherited
         * redirectToSettings logs the error and then opens the keychain too.
         */
        class AlarmRedirectController(deviceType: AAEDeviceType, val alarmDevice: AlarmDevice?) : AbsDashboardRedirectController(deviceType, null) {
            override fun redirect(context: Context) {
                LunaIntents.clearStackAndStartKeychainActivity(context)
            }
        }

        internal class DoorbellRedirectController(deviceType: AAEDeviceType, val doorbell: Doorbell) :
            AbsDashboardRedirectController(deviceType, doorbell.houseID) {

            /**
             * Uses the same null fallback as the base, but a known house opens its doorbell task
             * instead of the house task.
             */
            override fun redirect(context: Context) {
                if (houseId != null) {
                    LunaIntents.clearActivityStackToHouseDoorbellTaskBuilder(context, houseId).startActivities()
                } else {
                    logger.error(KEYCHAIN_ACTIVITY_REDIRECT)
                    LunaIntents.clearStackAndStartKeychainActivity(context)
                }
            }
        }

        internal class WASystemRedirectorController(deviceType: AAEDeviceType, val waSystem: WindowActuatorSystem) :
            AbsDashboardRedirectController(deviceType, waSystem.houseId) {

            /**
             * Builds the house task straight from waSystem.houseId and waSystem.id, with no null
             * branch, so it opens on this system. redirectToSettings stays inherited and uses
             * waSystem.houseId.
             */
            override fun redirect(context: Context) {
                LunaIntents.clearActivityStackToHouseTaskBuilder(context, waSystem.houseId, waSystem.id).startActivities()
            }
        }

        /**
         * With a null houseId, both redirect and redirectToSettings log the error and open the
         * keychain.
         */
        internal class DefaultRedirectorController(deviceType: AAEDeviceType) : AbsDashboardRedirectController(deviceType, null)
    }

    companion object {
        /**
         * A single logger is shared by every subclass and named after the base class's simple
         * name.
         */
        private val logger = LoggerFactory.getLogger(ActivityRedirectController::class.simpleName)
    }
}
