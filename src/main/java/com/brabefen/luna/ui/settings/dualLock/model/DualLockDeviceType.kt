/*
 * Device types for dual lock; only LOCK exists, carrying its lowercase string.
 */
package com.brabefen.luna.ui.settings.dualLock.model

enum class DualLockDeviceType(val value: String) {
    LOCK("lock")
}
