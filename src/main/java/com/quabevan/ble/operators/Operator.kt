package com.quabevan.ble.operators

import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.AuResult

/**
 * Operates a lock and reports where its bolt ends up.
 */
interface Operator {
    suspend fun check(): AuResult<LockPosition>

    suspend fun lock(): AuResult<LockPosition>

    suspend fun toggle(): AuResult<LockPosition>

    suspend fun unlock(): AuResult<LockPosition>
}
