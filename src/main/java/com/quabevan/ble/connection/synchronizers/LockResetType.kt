package com.quabevan.ble.connection.synchronizers

/**
 * A soft reset keeps the lock's hardware set-up; a hard reset returns it to factory state.
 */
enum class LockResetType {
    SoftReset,
    HardReset
}
