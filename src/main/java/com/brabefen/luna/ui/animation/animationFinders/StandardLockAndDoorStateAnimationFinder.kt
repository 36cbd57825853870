/*
 * Turns a lock status and door state into one combined state, then turns a move between two
 * combined states into an animation asset file name. getLockAndDoorState builds the combined
 * states, and findAnimation looks each pair up by start state and then by end state. When a pair
 * has no entry, it logs a warning and picks an asset from the end state alone, so a file name is
 * always returned. The only shared state is the logger.
 */
package com.brabefen.luna.ui.animation.animationFinders

import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorState.*
import org.slf4j.LoggerFactory

/**
 * Picks the animation asset for a transition between two lock and door states,
 * falling back to an asset chosen by the end state when the transition is not handled.
 */
open class StandardLockAndDoorStateAnimationFinder(
) : BaseLockAndDoorStateAnimationFinder() {

    /**
     * Works in two stages: the nested when gives a name or null, and null leads to the end-state
     * fallback below. Example: DOOR_CLOSED_LOCKED to DOOR_CLOSED_UNLOCKING gives r2.json, while
     * DOOR_CLOSED_UNLOCKING to DOOR_CLOSED_LOCKED has no entry, so the fallback returns t1.json.
     */
    override fun findAnimation(startState: LockAndDoorState, endState: LockAndDoorState): String {

        log.info("[Circle.animation] find $startState -> $endState")

        val path = when (startState) {

            // Each inner else logs and yields null instead of returning, so an unlisted pair
            // reaches the fallback rather than failing.
            DOOR_CLOSED_LOCKED -> when (endState) {
                DOOR_CLOSED_UNLOCKING -> "r2.json"
                DOOR_CLOSED_UNLOCKED -> "t2.json"
                DOOR_CLOSED_PENDING_SECURE -> "i3.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_CLOSED_UNLOCKING -> when (endState) {
                DOOR_CLOSED_UNLOCKED -> "t2.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_CLOSED_UNLOCKED -> when (endState) {
                DOOR_CLOSED_LOCKED -> "t1.json"
                DOOR_CLOSED_LOCKING -> "r1.json"
                DOOR_OPEN_UNLOCKED -> "t5.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            // DOOR_CLOSED_SECURE resolves to s7.json from every listed start state and in the
            // fallback.
            DOOR_CLOSED_PENDING_SECURE -> when (endState) {
                DOOR_CLOSED_LOCKED -> "s2.json"
                DOOR_CLOSED_SECUREING -> "r2.json"
                DOOR_CLOSED_SECURE -> "s7.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_CLOSED_SECUREING -> when (endState) {
                DOOR_CLOSED_LOCKED -> "s2.json"
                DOOR_CLOSED_SECURE -> "s7.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_CLOSED_SECURE -> when (endState) {
                DOOR_CLOSED_UNLOCKED -> "s1.json"
                DOOR_CLOSED_PASSAGEING -> "r7.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_CLOSED_PASSAGEING -> when (endState) {
                DOOR_CLOSED_UNLOCKED -> "s1.json"
                DOOR_CLOSED_SECURE -> "s7.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_CLOSED_LOCKING -> when (endState) {
                DOOR_CLOSED_LOCKED -> "t1.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_OPEN_UNLOCKED -> when (endState) {
                DOOR_CLOSED_UNLOCKED -> "t6.json"
                DOOR_OPEN_LOCKED -> "t3.json"
                DOOR_OPEN_LOCKING -> "r3.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_OPEN_LOCKED -> when (endState) {
                // This is the only listed pair that closes the door while it stays locked; an
                // unlocked door closes through t6.json.
                DOOR_CLOSED_LOCKED -> "t30.json"
                DOOR_OPEN_UNLOCKED -> "t4.json"
                DOOR_OPEN_UNLOCKING -> "r4.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_OPEN_UNLOCKING -> when (endState) {
                DOOR_OPEN_UNLOCKED -> "t4.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            DOOR_OPEN_LOCKING -> when (endState) {
                DOOR_OPEN_LOCKED -> "t3.json"
                else -> {
                    warnUnhandled(startState, endState)
                    null
                }
            }

            else -> {
                // Start states with no table, such as CONNECTING, NO_STATE and DOOR_OPEN_SECURE,
                // come here and go straight to the fallback.
                warnUnhandled(startState, endState)
                null
            }
        }

        if (path == null) {
            log.info("[Circle.animation] Retrieving default: $startState -> $endState")
            // The fallback depends only on the end state. Any end state not named here, including
            // NO_STATE and the closed securing and passage states, gets s0.json.
            return when (endState) {
                DOOR_CLOSED_LOCKED -> "t1.json"
                DOOR_CLOSED_UNLOCKING -> "r2.json"
                DOOR_CLOSED_UNLOCKED -> "t2.json"
                DOOR_CLOSED_PENDING_SECURE -> "i3.json"
                DOOR_CLOSED_SECURE -> "s7.json"
                DOOR_CLOSED_LOCKING -> "r1.json"
                // The default for an open unlocked door is t4.json, not t5.json, which plays only
                // when the door opens from DOOR_CLOSED_UNLOCKED.
                DOOR_OPEN_UNLOCKED -> "t4.json"
                DOOR_OPEN_LOCKED -> "t3.json"
                DOOR_OPEN_UNLOCKING -> "r4.json"
                DOOR_OPEN_LOCKING -> "r3.json"
                DOOR_OPEN_SECURE -> "s8.json"
                CONNECTING -> "r0.json"
                else -> "s0.json"
            }
        }

        return path
    }

    /**
     * All connection phases become CONNECTING whatever the door state. For lock statuses,
     * DoorState.OPEN selects the open variant and any other door value selects the closed one, so
     * LOCKED with a closed door gives DOOR_CLOSED_LOCKED.
     */
    override fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState {
        return when (lockStatus) {
            LockStatus.FETCHING_STATUS -> CONNECTING
            LockStatus.AUTHORIZING -> CONNECTING
            LockStatus.CONNECTING -> CONNECTING
            LockStatus.CONNECTED -> CONNECTING
            LockStatus.LOCKED -> if (doorState == DoorState.OPEN) DOOR_OPEN_LOCKED else DOOR_CLOSED_LOCKED
            LockStatus.LOCKING -> if (doorState == DoorState.OPEN) DOOR_OPEN_LOCKING else DOOR_CLOSED_LOCKING
            // Pending statuses are shown as the motion toward them: PENDING_LOCKED as locking, and
            // PENDING_UNLOCKED as unlocking.
            LockStatus.PENDING_LOCKED -> if (doorState == DoorState.OPEN) DOOR_OPEN_LOCKING else DOOR_CLOSED_LOCKING
            // These statuses have no open-door variant, so an open door yields NO_STATE, and any
            // move into NO_STATE falls back to s0.json.
            LockStatus.PENDING_SECURE -> if (doorState == DoorState.OPEN) NO_STATE else DOOR_CLOSED_PENDING_SECURE
            LockStatus.SECUREING -> if (doorState == DoorState.OPEN) NO_STATE else DOOR_CLOSED_SECUREING
            // DOOR_OPEN_SECURE has no transition entries; only the fallback maps it, to s8.json.
            LockStatus.SECURE -> if (doorState == DoorState.OPEN) DOOR_OPEN_SECURE else DOOR_CLOSED_SECURE
            LockStatus.PASSAGEING -> if (doorState == DoorState.OPEN) NO_STATE else DOOR_CLOSED_PASSAGEING
            LockStatus.UNLOCKED -> if (doorState == DoorState.OPEN) DOOR_OPEN_UNLOCKED else DOOR_CLOSED_UNLOCKED
            LockStatus.UNLOCKING -> if (doorState == DoorState.OPEN) DOOR_OPEN_UNLOCKING else DOOR_CLOSED_UNLOCKING
            LockStatus.PENDING_UNLOCKED -> if (doorState == DoorState.OPEN) DOOR_OPEN_UNLOCKING else DOOR_CLOSED_UNLOCKING
            else -> NO_STATE
        }
    }

    companion object{
        private val log = LoggerFactory.getLogger(StandardLockAndDoorStateAnimationFinder::class.java.simpleName)

        /**
         * Only logs; callers still yield null, so the fallback applies.
         */
        private fun warnUnhandled(startState: LockAndDoorState, endState: LockAndDoorState) {
            log.warn("[Circle.animation] Unhandled state $startState -> $endState")
        }
    }
}
