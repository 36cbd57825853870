package com.brabefen.luna.ui.animation.animationFinders

/**
 * Describes the combined Lock + State
 */
enum class LockAndDoorState {
    NOT_AUTHORIZED,
    /**
     * Finders return NO_STATE when the door reading is INIT or UNKNOWN, or when Shabbat mode
     * suppresses the animation.
     */
    NO_STATE,

    // # Closed Door
    CONNECTING,
    // ## Closed Lock
    DOOR_CLOSED_LOCKING,
    DOOR_CLOSED_LOCKED,
    // ## Open Lock
    DOOR_CLOSED_UNLOCKING,
    DOOR_CLOSED_UNLOCKED,
    DOOR_CLOSED_UNLATCHING,
    DOOR_CLOSED_LOCK_OPEN,
    DOOR_CLOSED_LATCHING,
    DOOR_CLOSED_LOCK_CLOSED,

    // # Open Door
    // ## Closed Lock
    DOOR_OPEN_LOCKING,
    DOOR_OPEN_LOCKED,
    // ## Open Lock
    DOOR_OPEN_UNLOCKING,
    DOOR_OPEN_UNLOCKED,
    DOOR_OPEN_UNLATCHING,
    DOOR_OPEN_LOCK_OPEN,
    DOOR_OPEN_LATCHING,
    DOOR_OPEN_LOCK_CLOSED,

    DOOR_CLOSED_PENDING_SECURE,
    DOOR_CLOSED_SECUREING,
    DOOR_CLOSED_SECURE,
    DOOR_OPEN_SECURE,
    DOOR_CLOSED_PASSAGEING
}
