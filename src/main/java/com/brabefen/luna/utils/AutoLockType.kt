package com.brabefen.luna.utils

/**
 * The [AutoLockType] class handles the different type of auto locks: (1) re-lock, and (2) lock.
 */
enum class AutoLockType {
    AUTO_LOCK,
    AUTO_RE_LOCK
}
