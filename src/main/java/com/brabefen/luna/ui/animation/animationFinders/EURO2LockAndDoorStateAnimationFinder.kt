/*
 * Chooses a JSON animation file name for a change between two combined lock-and-door states, and
 * builds the status text for this lock. getLockAndDoorState folds a LockStatus and a DoorState
 * into one LockAndDoorState. As a side effect it records the last settled status in
 * lastLockStatus. findAnimation reads that field in two cases to choose between two files, so it
 * sees the newest settled status only if getLockAndDoorState has already mapped it. getStateString
 * builds text from string resources and hands most statuses to the base class.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class EURO2LockAndDoorStateAnimationFinder: BaseLockAndDoorStateAnimationFinder() {

    // Last settled lock status (LOCKED or UNLOCKED), used to pick the animation into the lock-open state.
    private var lastLockStatus: LockStatus = LockStatus.LOCKED

    /**
     * Resolves in two tiers. The nested when on (startState, endState) covers transitions that
     * have their own animation and yields null for any pair it doesn't list. The elvis operator
     * then looks up endState alone, and "s0.json" covers every end state without an entry, such as
     * NO_STATE, so the result is never null.
     */
    override fun findAnimation(startState: LockAndDoorState, endState: LockAndDoorState): String {
        // Logs every requested transition at debug level before any lookup, so pairs served by the
        // fallback are logged too.
        logger.debug("findAnimation $startState -> $endState")
        // Specific animation
        val animation = when (startState) {
            // Both the unlatching and the locking target get "r5.json". DOOR_CLOSED_LOCKED as an
            // end gets "t15.json" here, just as it does from DOOR_CLOSED_LOCK_OPEN and
            // DOOR_CLOSED_LOCKING.
            LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_UNLATCHING, LockAndDoorState.DOOR_CLOSED_LOCKING -> {
                        "r5.json"
                    }
                    // Unlike the fallback for DOOR_CLOSED_LOCK_OPEN, this pair ignores
                    // lastLockStatus and always yields "t10.json".
                    LockAndDoorState.DOOR_CLOSED_LOCK_OPEN -> {
                        "t10.json"
                    }
                    // Opening the door yields "t27.json" whether the lock is closed or open in the
                    // end state.
                    LockAndDoorState.DOOR_OPEN_LOCK_CLOSED, LockAndDoorState.DOOR_OPEN_LOCK_OPEN -> {
                        "t27.json"
                    }
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "t15.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_CLOSED_LOCK_OPEN -> {
                when (endState) {
                    // This is the same file that DOOR_CLOSED_LATCHING gets for this end state.
                    LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED -> {
                        "t8.json"
                    }
                    LockAndDoorState.DOOR_OPEN_LOCK_OPEN -> {
                        "t17.json"
                    }
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "t15.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_OPEN_UNLATCHING -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_LOCK_OPEN -> {
                        // Same end state, two files. If the last settled status was LOCKED the
                        // result is "t4.json", the file used from DOOR_OPEN_LOCKED and
                        // DOOR_OPEN_UNLOCKING. If it was UNLOCKED the result is "s3.json", which
                        // is also what the fallback gives for DOOR_OPEN_LOCK_OPEN.
                        if (lastLockStatus == LockStatus.LOCKED){
                            "t4.json"
                        } else {
                            "s3.json"
                        }

                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_OPEN_UNLOCKING -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_UNLOCKED -> {
                        "t4.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_OPEN_LOCKED -> {
                when (endState) {
                    // Two different end states share "t4.json". Going to unlatching gets
                    // "r4.json", which appears nowhere else in the table.
                    LockAndDoorState.DOOR_OPEN_UNLOCKED, LockAndDoorState.DOOR_OPEN_LOCK_CLOSED -> {
                        "t4.json"
                    }
                    LockAndDoorState.DOOR_OPEN_UNLATCHING -> {
                        "r4.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_OPEN_LOCK_CLOSED -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED -> {
                        "t19.json"
                    }
                    // The unlatching state and the settled open state map to the same "r3.json".
                    LockAndDoorState.DOOR_OPEN_UNLATCHING, LockAndDoorState.DOOR_OPEN_LOCK_OPEN -> {
                        "r3.json"
                    }
                    LockAndDoorState.DOOR_OPEN_LOCKED -> {
                        "t3.json"
                    }
                    else -> null
                }
            }

            // There is no entry for DOOR_OPEN_LOCK_CLOSED, so that pair falls through to the
            // fallback's "s3.json".
            LockAndDoorState.DOOR_OPEN_LOCK_OPEN -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_LOCKED -> {
                        "t3.json"
                    }
                    LockAndDoorState.DOOR_OPEN_LATCHING -> {
                        "r3.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_CLOSED_UNLOCKING -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_UNLOCKED -> {
                        "t2.json"
                    }
                    else -> null
                }
            }

            // Matches the DOOR_CLOSED_LOCK_CLOSED start for the same two ends: "r5.json" and
            // "t10.json".
            LockAndDoorState.DOOR_CLOSED_UNLOCKED -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_UNLATCHING -> {
                        "r5.json"
                    }
                    LockAndDoorState.DOOR_CLOSED_LOCK_OPEN -> {
                        "t10.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_CLOSED_LATCHING -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED -> {
                        "t8.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                when (endState) {
                    // The reverse pair, DOOR_CLOSED_LOCK_CLOSED to DOOR_CLOSED_LOCKED, maps to
                    // "t15.json". This direction gets its own "t20.json".
                    LockAndDoorState.DOOR_CLOSED_UNLATCHING -> {
                        "r2.json"
                    }
                    LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED -> {
                        "t20.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_CLOSED_LOCKING -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "t15.json"
                    }
                    else -> null
                }
            }

            // Every start from here on has exactly one specific end. Any other end uses the
            // fallback.
            LockAndDoorState.DOOR_OPEN_LATCHING -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_LOCK_CLOSED -> {
                        "s3.json"
                    }
                    else -> null
                }
            }

            LockAndDoorState.DOOR_OPEN_LOCKING -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_LOCKED -> {
                        "t3.json"
                    }
                    else -> null
                }
            }
            else -> null
        }

        // General case
        return animation ?: when (endState) {
            // The fallback is keyed only on endState. It is reached for every start not in the
            // table above, including CONNECTING and NO_STATE, and for listed starts whose end
            // isn't listed. Example: DOOR_CLOSED_LOCKED to DOOR_CLOSED_LOCK_OPEN has no specific
            // entry, so it lands on the DOOR_CLOSED_LOCK_OPEN case below.
            LockAndDoorState.CONNECTING -> {
                "r0.json"
            }
            LockAndDoorState.DOOR_OPEN_LOCKED -> {
                "s4.json"
            }
            LockAndDoorState.DOOR_OPEN_LOCK_CLOSED -> {
                "s3.json"
            }
            LockAndDoorState.DOOR_OPEN_LOCK_OPEN ->{
                "s3.json"
            }
            LockAndDoorState.DOOR_OPEN_UNLATCHING -> {
                "r3.json"
            }
            LockAndDoorState.DOOR_OPEN_UNLOCKING -> {
                "r3.json"
            }
            LockAndDoorState.DOOR_OPEN_UNLOCKED ->{
                "s3.json"
            }
            LockAndDoorState.DOOR_CLOSED_UNLATCHING -> {
                "r5.json"
            }
            LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED -> {
                "s5.json"
            }
            LockAndDoorState.DOOR_CLOSED_LOCK_OPEN -> {
                // Worked case: the lock settles LOCKED, setting lastLockStatus = LOCKED, then
                // reports UNLATCHED with the door closed. The pair DOOR_CLOSED_LOCKED to
                // DOOR_CLOSED_LOCK_OPEN misses the table, so this branch returns "t13.json". Had
                // the last settled status been UNLOCKED, the result would be "t10.json". Before
                // any status settles, the field starts at LOCKED.
                if (lastLockStatus == LockStatus.LOCKED){
                    "t13.json"
                } else {
                    "t10.json"
                }
            }
            LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                "s2.json"
            }
            LockAndDoorState.DOOR_CLOSED_LATCHING -> {
                "r1.json"
            }
            LockAndDoorState.DOOR_OPEN_LATCHING -> {
                "r3.json"
            }
            LockAndDoorState.DOOR_OPEN_LOCKING -> {
                "r3.json"
            }
            LockAndDoorState.DOOR_CLOSED_LOCKING -> {
                "r1.json"
            }
            LockAndDoorState.DOOR_CLOSED_UNLOCKED -> {
                "s1.json"
            }
            LockAndDoorState.DOOR_CLOSED_UNLOCKING -> {
                "r2.json"
            }
            else -> "s0.json"
        }
    }

    /**
     * Unlisted statuses give NO_STATE, and any DoorState other than OPEN counts as closed. Only
     * the LOCKED and UNLOCKED branches write lastLockStatus; all other statuses leave it as it
     * was. Across LOCKED, UNLATCHING, UNLATCHED it therefore still holds LOCKED when the final
     * state is animated.
     */
    override fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState {
        return when (lockStatus) {
            // All four connection-phase statuses collapse to CONNECTING whatever the door state.
            // The fallback in findAnimation maps that to "r0.json".
            LockStatus.FETCHING_STATUS, LockStatus.AUTHORIZING,
            LockStatus.CONNECTING, LockStatus.CONNECTED -> {
               LockAndDoorState.CONNECTING
            }
            LockStatus.LOCKED -> {
                // Written whatever the door state, so a later transition into a *_LOCK_OPEN state
                // knows the lock came from LOCKED.
                lastLockStatus = lockStatus
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_LOCKED
                } else {
                    LockAndDoorState.DOOR_CLOSED_LOCKED
                }
            }
            LockStatus.LOCKING, LockStatus.PENDING_LOCKED -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_LOCKING
                } else {
                    LockAndDoorState.DOOR_CLOSED_LOCKING
                }
            }
            LockStatus.UNLOCKING, LockStatus.PENDING_UNLOCKED -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_UNLOCKING
                } else {
                    LockAndDoorState.DOOR_CLOSED_UNLOCKING
                }
            }
            LockStatus.UNLOCKED -> {
                // UNLOCKED yields the *_LOCK_CLOSED pair, while UNLATCHED below yields
                // *_LOCK_OPEN. This field is what tells findAnimation which settled status
                // preceded a *_LOCK_OPEN state.
                lastLockStatus = lockStatus
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_LOCK_CLOSED
                } else {
                    LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED
                }
            }
            LockStatus.PENDING_UNLATCHED, LockStatus.UNLATCHING -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_UNLATCHING
                } else {
                    LockAndDoorState.DOOR_CLOSED_UNLATCHING
                }
            }
            LockStatus.LATCHING -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_LATCHING
                } else {
                    LockAndDoorState.DOOR_CLOSED_LATCHING
                }
            }
            LockStatus.UNLATCHED -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_LOCK_OPEN
                } else {
                    LockAndDoorState.DOOR_CLOSED_LOCK_OPEN
                }
            }
            else -> {LockAndDoorState.NO_STATE}
        }
    }
    /**
     * Only LOCKED, UNLOCKING, UNLOCKED, and UNLATCHED with the door open get text specific to this
     * class. Everything else, including UNLATCHED with the door closed, goes to the base class.
     */
    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        return when (lockStatus) {
            LockStatus.LOCKED -> {
                // With the door open, the door-open and locked resources are joined with " | ".
                // With it closed, only the locked text is shown.
                if (doorState == DoorState.OPEN) {
                    "${context.getString(R.string.lock_doorstate_dooropen)} | ${context.getString(R.string.lock_state_locked)}"
                } else {
                    context.getString(R.string.lock_state_locked)
                }
            }
            // UNLOCKING shows the lock_state_closing resource whatever the door state.
            LockStatus.UNLOCKING -> context.getString(R.string.lock_state_closing)
            LockStatus.UNLOCKED -> {
                if (doorState == DoorState.OPEN)
                    context.getString(R.string.lock_doorstate_dooropen)
                else context.getString(R.string.lock_doorstate_closed)
            }
            LockStatus.UNLATCHED -> {
                if (doorState == DoorState.OPEN)
                    context.getString(R.string.lock_doorstate_dooropen)
                else super.getStateString(lockStatus, doorState, context)
            }
            else -> {
                super.getStateString(lockStatus, doorState, context)
            }
        }
    }

    companion object {
        /**
         * Tagged with the simple class name rather than the fully qualified one.
         */
        private val logger = LoggerFactory.getLogger(EURO2LockAndDoorStateAnimationFinder::class.java.simpleName)
    }

}
