/*
 * Contract for views that hold a LockViewState and build a status string from a LockStatus.
 * Implementations decide which state is shown and how a LockStatus becomes text.
 */
package com.brabefen.luna.ui.animation;

import com.brabefen.luna.model.LockStatus;

public interface LockViewStateProvider {

    enum LockViewState {
        UNKNOWN,
        PENDING_UNLOCK,
        PENDING_LOCK,
        UNLOCKED,
        UNLATCHED,
        LOCKED,
        UNLOCKING,
        UNLATCHING,
        LATCHING,
        LOCKING,
        CONNECTED,
        UNAVAILABLE,
        AMBIGUOUS_POSITION,
        AUTHORIZATION_FAILURE,
        LOCK_ICON,
        PENDING_SECURE,
        SECUREING,
        SECURE,
        PASSAGEING
    }

    /**
     * Two placeholders with a bar between them, so formatting "A" and "B" gives "A | B".
     */
    String FORMAT_LOCK_DOOR_STATUS = "%s | %s";

    void setLockState(LockViewState lockState);

    LockViewState getLockState();

    String getStateString(LockStatus detailedLockStatus);
}
