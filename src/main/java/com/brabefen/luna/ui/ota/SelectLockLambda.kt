/*
 * Combining function that ignores the Unit trigger and passes the lock through unchanged.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock

class SelectLockLambda() : suspend (Unit, Lock) -> Lock {
    override suspend fun invoke(unit: Unit, lock: Lock): Lock {
        return lock
    }
}
