/*
 * Passes a lock downstream only when the current user owns it and drops the others.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User

import kotlinx.coroutines.flow.FlowCollector

class OwnerLockFilterCollector(private val collector: FlowCollector<Lock>) : FlowCollector<Lock> {
    override suspend fun emit(value: Lock) {
        // The current user is read again for each lock, not once per collection.
        val user = User.currentUser()
        if (user.isOwnerForLock(value)) {
            collector.emit(value)
        }
    }
}
