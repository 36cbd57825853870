/*
 * Lock operations, each carrying how many milliseconds it may take.
 */
package com.quabevan.ble2

enum class LockAction(val lockOperationTimeoutMs: Long) {
    LOCK(12000L),
    UNLOCK(12000L),
    UNLATCH(12000L);
}
