package com.quabevan.ble.connection

/**
 * The outcome of syncing the lock's clock: whether it was set, and the lock's time in seconds
 * since the epoch afterwards.
 */
data class SyncStatus(val updated: Boolean, val latestValueSeconds: Long)
