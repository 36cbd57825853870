/*
 * Lists five rule kinds, each pairing an action on one lock with the matching action on the other.
 */
package com.brabefen.luna.ui.settings.dualLock.model

enum class DualLockRuleType {
    PRIMARY_LOCK_TO_SECONDARY_LOCK,
    PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK,
    PRIMARY_SECURE_LOCK_TO_SECONDARY_SECURE_LOCK,
    SECONDARY_LOCK_TO_PRIMARY_LOCK,
    SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK
}
