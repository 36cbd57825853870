/*
 * Dual lock event kinds, each paired with a lowercase string value.
 */
package com.brabefen.luna.ui.settings.dualLock.model

enum class DualLockEventType(val value: String) {
    LOCK("lock"),
    UNLOCK("unlock"),
    SECURE("secure")
}
