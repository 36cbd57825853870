package com.pelnetro.design.composables

/**
 * The states a lock icon shows (see PelneTroLockStateIcon), each with its own animation.
 */
enum class PelneTroLockState {
    Unknown,
    Secured,
    ClosedLocked,
    ClosedUnlocked,
    Connecting,
    OpenLocked,
    OpenUnlocked,
    Unauthorized
}
