/*
 * Folds a LockStatus and a DoorState into one LockAndDoorState, picks a JSON animation file name
 * for a transition between two such states, and builds status text. It keeps no fields, so every
 * result depends only on the arguments. getLockAndDoorState collapses the locking, unlocking and
 * unlatching statuses into *_LATCHING and *_UNLATCHING states. findAnimation's tables are keyed on
 * the states it produces, plus a few others.
 */
package com.brabefen.luna.ui.animation.animationFinders

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.model.LockStatus

@StabilityInferred(parameters = 1)
class FINL1LockAndDoorStateAnimationFinder : BaseLockAndDoorStateAnimationFinder() {
    /**
     * Two tiers. First a table on (startState, endState), whose misses yield null; then a lookup
     * on endState alone; then "s0.json". Example: DOOR_OPEN_LATCHING to DOOR_CLOSED_LOCKED hits
     * the table and returns "t28.json". DOOR_CLOSED_LATCHING to the same end returns "t1.json",
     * which is also the fallback's file for that end.
     */
    override fun findAnimation(startState: LockAndDoorState, endState: LockAndDoorState): String {
        // Specific animation
        val animation  = when (startState) {
            // Only a direct change to DOOR_CLOSED_LOCKED has an entry here. Any other end from
            // this start uses the fallback.
            LockAndDoorState.DOOR_OPEN_UNLATCHING -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "s3.json"
                    }
                    else -> null
                }
            }
            LockAndDoorState.DOOR_OPEN_LOCKED -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_UNLATCHING -> {
                        "r3.json"
                    }
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "t28.json"
                    }
                    else -> null
                }
            }
            LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_LOCK_OPEN -> {
                        "t13.json"
                    }
                    else -> null
                }
            }
            // Three exits with distinct files. The DOOR_CLOSED_LOCKED exit shares "t1.json" with
            // the DOOR_CLOSED_LATCHING start.
            LockAndDoorState.DOOR_CLOSED_LOCK_OPEN -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "t1.json"
                    }
                    LockAndDoorState.DOOR_OPEN_LATCHING -> {
                        "r3.json"
                    }
                    LockAndDoorState.DOOR_OPEN_LOCK_OPEN -> {
                        "t17.json"
                    }
                    else -> null
                }
            }
            LockAndDoorState.DOOR_OPEN_LOCK_OPEN -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_LATCHING -> {
                        "r3.json"
                    }
                    else -> null
                }
            }
            LockAndDoorState.DOOR_OPEN_LATCHING -> {
                when (endState) {
                    LockAndDoorState.DOOR_OPEN_LOCK_CLOSED -> {
                        "t5.json"
                    }
                    LockAndDoorState.DOOR_CLOSED_LATCHING -> {
                        "r3.json"
                    }
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "t28.json"
                    }
                    else -> null
                }
            }
            LockAndDoorState.DOOR_CLOSED_LATCHING -> {
                when (endState) {
                    LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                        "t1.json"
                    }
                    else -> null
                }
            }
            else -> null
        }

        // Any end state not listed below gets "s0.json". This includes NO_STATE and every
        // *_LOCKING, *_UNLOCKING, *_UNLOCKED and *_LOCK_CLOSED state.
        return animation ?: when (endState) {
            LockAndDoorState.CONNECTING -> {
                "r0.json"
            }
            LockAndDoorState.DOOR_CLOSED_LOCKED -> {
                "t1.json"
            }
            // Three open-door end states share one file.
            LockAndDoorState.DOOR_OPEN_LATCHING,
            LockAndDoorState.DOOR_OPEN_LOCK_OPEN,
            LockAndDoorState.DOOR_OPEN_LOCKED -> {
                "s3.json"
            }
            LockAndDoorState.DOOR_CLOSED_UNLATCHING -> {
                "r2.json"
            }
            LockAndDoorState.DOOR_CLOSED_LATCHING -> {
                "r1.json"
            }
            LockAndDoorState.DOOR_OPEN_UNLATCHING -> {
                "r3.json"
            }
            LockAndDoorState.DOOR_CLOSED_LOCK_OPEN -> {
                "t13.json"
            }

            else -> "s0.json"
        }
    }

    /**
     * Several statuses share a target. LOCKING, PENDING_LOCKED and LATCHING give *_LATCHING. The
     * four unlocking and unlatching statuses give *_UNLATCHING. UNLOCKED and UNLATCHED both give
     * *_LOCK_OPEN. Any DoorState other than OPEN counts as closed, and unlisted statuses give
     * NO_STATE.
     */
    override fun getLockAndDoorState(lockStatus: LockStatus, doorState: DoorState): LockAndDoorState {
        return when (lockStatus) {
            LockStatus.FETCHING_STATUS, LockStatus.AUTHORIZING,
            LockStatus.CONNECTING, LockStatus.CONNECTED -> {
                LockAndDoorState.CONNECTING
            }
            LockStatus.LOCKED -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_LOCKED
                } else {
                    LockAndDoorState.DOOR_CLOSED_LOCKED
                }
            }
            LockStatus.LOCKING, LockStatus.PENDING_LOCKED, LockStatus.LATCHING -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_LATCHING
                } else {
                    LockAndDoorState.DOOR_CLOSED_LATCHING
                }
            }
            LockStatus.UNLOCKING, LockStatus.PENDING_UNLOCKED, LockStatus.PENDING_UNLATCHED, LockStatus.UNLATCHING -> {
                if (doorState == DoorState.OPEN) {
                    LockAndDoorState.DOOR_OPEN_UNLATCHING
                } else {
                    LockAndDoorState.DOOR_CLOSED_UNLATCHING
                }
            }
            // Example: UNLOCKED with the door closed yields DOOR_CLOSED_LOCK_OPEN. A following
            // LOCKED yields DOOR_CLOSED_LOCKED, and findAnimation returns "t1.json" for that pair.
            LockStatus.UNLOCKED, LockStatus.UNLATCHED -> {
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
     * With the door open, the three settled statuses share one door-open text and return early
     * from the first when. For every other status, the empty else lets control reach the second
     * when, which ignores the door.
     */
    override fun getStateString(lockStatus: LockStatus, doorState: DoorState, context: Context): String {
        if (doorState == DoorState.OPEN) {
            when (lockStatus) {
                LockStatus.LOCKED,
                LockStatus.UNLOCKED,
                LockStatus.UNLATCHED
                -> return context.getString(R.string.lock_state_door_open)
                else -> {}
            }
        }

        // Locking and latching share one text, as do unlocking and unlatching. All remaining
        // statuses, including the PENDING_ ones, use the base class text.
        return when (lockStatus) {
            LockStatus.LOCKING,
            LockStatus.LATCHING -> context.getString(R.string.lock_state_locking)
            LockStatus.UNLOCKING,
            LockStatus.UNLATCHING -> context.getString(R.string.lock_state_opening)
            else -> {
                super.getStateString(lockStatus, doorState, context)
            }
        }
    }
}
