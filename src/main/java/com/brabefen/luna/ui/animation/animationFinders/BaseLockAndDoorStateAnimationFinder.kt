/*
 * Turns a lock status and door state into user-facing text from Android string resources.
 * getStateString handles each status in one of three ways. Transitional statuses such as locking
 * or unlatching return their own text at once. SECURE, UNLOCKED and LOCKED are capitalized and may
 * be prefixed with the door state. All other statuses go to getStringForLockStatus, which covers
 * connection, failure and bridge statuses. findAnimation and getLockAndDoorState are not
 * implemented here.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.capitalized

abstract class BaseLockAndDoorStateAnimationFinder : LockAndDoorStateAnimationFinder {
    /**
     * Example: LOCKED with a valid door state OPEN gives the door text first, then the lock text,
     * in the form "<door> | <lock>". The door text and the whole result are each capitalized.
     */
    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        // Only settled states are combined with the door state; transitional ones return directly
        val translation = BrabeFenUtils.capitalizeString(when (lockStatus) {
            // PASSAGEING shares the same unlocking text as UNLOCKING and PENDING_UNLOCKED.
            LockStatus.PASSAGEING -> { return context.getString(R.string.lock_state_unlocking) }
            LockStatus.PENDING_SECURE -> { return context.getString(R.string.lock_state_pending_secure) }
            LockStatus.SECUREING -> { return context.getString(R.string.lock_state_secureing) }
            LockStatus.SECURE -> { context.getString(R.string.lock_state_secure) }
            LockStatus.UNLOCKED -> { context.getString(R.string.lock_state_unlocked) }
            LockStatus.LOCKED -> { context.getString(R.string.lock_state_locked) }
            LockStatus.PENDING_UNLOCKED,
            LockStatus.UNLOCKING -> { return context.getString(R.string.lock_state_unlocking) }
            LockStatus.PENDING_LOCKED,
            LockStatus.LOCKING -> { return context.getString(R.string.lock_state_locking) }
            LockStatus.UNLATCHED -> { return context.getString(R.string.lock_state_open) }
            LockStatus.PENDING_UNLATCHED,
            LockStatus.UNLATCHING -> { return context.getString(R.string.lock_state_opening) }
            LockStatus.LATCHING -> { return context.getString(R.string.lock_state_closing) }
            else -> {
                return getStringForLockStatus(lockStatus, context)
            }
        })

        // When the door state is not valid, or is valid but neither CLOSED nor OPEN, the result is
        // only the capitalized lock text with no separator.
        return if (doorState.isStateValid()) {
            when (doorState) {
                DoorState.CLOSED -> { context.getString(R.string.lock_doorstate_closed) }
                DoorState.OPEN -> { context.getString(R.string.lock_doorstate_open) }
                else -> { return translation }
            }.let { String.format("%s | %s", it.capitalized(), translation).capitalized() }
        } else {
            translation
        }
    }

    override fun getStateStringUnlatched(latchPullTime: Int, context: Context): String {
        // latchPullTime both selects the plural form and fills the format argument. For example, 1
        // and 5 can select different plural entries.
        return context.resources.getQuantityString(R.plurals.lock_state_unlatch, latchPullTime, latchPullTime)
    }

    /**
     * Only statuses outside getStateString's settled and transitional branches reach this function
     * from there. A direct caller passing LOCKED, for example, gets the unknown text.
     */
    override fun getStringForLockStatus(lockStatus: LockStatus, context: Context): String {
        val resources = context.resources

        return when (lockStatus) {
            // These three connection phases show the same connecting text.
            LockStatus.FETCHING_STATUS,
            LockStatus.AUTHORIZING,
            LockStatus.CONNECTING -> resources.getString(R.string.lock_status_connecting)
            LockStatus.IDLE_BLUETOOTH_ENABLE -> resources.getString(R.string.lockstatus_idle_tap_to_reconnect)

            LockStatus.CONNECTED -> resources.getString(R.string.lock_status_connected)
            LockStatus.FAILED_BLUETOOTH_DISABLED -> resources.getString(R.string.lockstatus_bluetooth_disabled)
            // These four failure causes all show the same tap-to-reconnect text.
            LockStatus.FAILED_BLUETOOTH_ERROR,
            LockStatus.FAILED_BLUETOOTH_OUT_OF_RANGE,
            LockStatus.CANCELED,
            LockStatus.FAILED_GENERIC -> resources.getString(R.string.lockstatus_failed_tap_to_reconnect)
            LockStatus.LOCK_IN_USE -> resources.getString(R.string.lockstatus_lock_in_use)
            LockStatus.NEEDS_CALIBRATION -> resources.getString(R.string.lockstatus_needs_calibration)
            LockStatus.NEEDS_KEY_EXCHANGE -> resources.getString(R.string.module_communication_error_fix_now)
            LockStatus.FAILED_NOT_AUTHORIZED -> resources.getString(R.string.lockstatus_not_authorized)
            LockStatus.FAILED_ERROR_LOCK_JAMMED -> context.getString(R.string.lock_status_jammed)

            // Bridge
            LockStatus.FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE -> resources.getString(R.string.remote_connection_unavailable)
            // The statuses from here down are errors reported through the bridge. Each maps to its
            // own text.
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_UNAVAILABLE -> resources.getString(R.string.bridge_status_lock_unavailable)
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_LOW_BATTERY -> resources.getString(R.string.bridge_status_lock_low_battery)
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_OVERHEATED -> resources.getString(R.string.bridge_status_lock_lock_overheated)
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_JAMMED -> resources.getString(R.string.bridge_status_lock_jammed)
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_POSITION_AMBIGUOUS -> resources.getString(R.string.bridge_status_lock_ambiguous)
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_DISCONNECTED -> resources.getString(R.string.bridge_status_lock_disconnected)
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_FAILURE -> resources.getString(R.string.bridge_status_lock_failure)
            // Any status not listed above, including UNKNOWN, falls through to the generic unknown
            // text.
            LockStatus.FAILED_BRIDGE_ERROR_LOCK_COMMUNICATION_FAILURE -> resources.getString(R.string.bridge_status_communication_failure)
            else -> context.getString(R.string.unknown)
        }
    }
}
