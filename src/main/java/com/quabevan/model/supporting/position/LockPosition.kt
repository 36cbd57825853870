/*
 * Lock states, each tied to a LockState, parsed from strings without regard to case; unrecognised
 * input is kept in Unknown.
 */
package com.quabevan.model.supporting.position

import com.brabefen.ble2.proto.LockState

sealed class LockPosition(val lockState: LockState) : MechanismPosition() {

    /**
     * Connecting shares LockState.Unknown with Unknown, so lockState alone cannot tell them apart.
     */
    object Connecting : LockPosition(LockState.Unknown)

    object Locked : LockPosition(LockState.Locked)

    object Locking : LockPosition(LockState.Locking)

    object Unlatched : LockPosition(LockState.Unlatched)

    object Unlatching : LockPosition(LockState.Unlatching)

    object Unlocked : LockPosition(LockState.Unlocked)

    object Unlocking : LockPosition(LockState.Unlocking)

    /**
     * Holds the unparsed string, so two Unknown values are equal only when their received text
     * matches, null included.
     */
    data class Unknown(
        val received: String?
    ) : LockPosition(LockState.Unknown) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Unknown) return false

            if (received != other.received) return false

            return true
        }

        override fun hashCode(): Int {
            // A null received hashes to 0, matching equals, which treats two null values as equal.
            return received.hashCode()
        }

        override fun toString(): String {
            // LockPosition does not override toString, so the prefix is the default class name and
            // hex hash, followed by the raw text.
            return super.toString() + "(recv=$received)"
        }
    }

    companion object {
        fun valueOf(str: String?): LockPosition {
            // Lowercasing makes "LOCKED" map to Locked; null and words such as "Jammed" fall
            // through to Unknown, which keeps the original casing.
            return when (str?.lowercase()) {
                "connecting" -> Connecting
                "locked" -> Locked
                "locking" -> Locking
                "unlatched" -> Unlatched
                "unlatching" -> Unlatching
                "unlocked" -> Unlocked
                "unlocking" -> Unlocking
                else -> Unknown(str)
            }
        }
    }

}
