package com.quabevan.ble.connection

import com.quabevan.ble.connection.supporting.Command
import com.quabevan.model.Lock
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.AuResult

/**
 * A connection to one lock: [open] connects and reports where the bolt is, [send] runs one
 * command, [sendArray] runs several in order, [close] lets the link go. LockConnection talks to
 * the lock; the decorators wrap a connection to add keep-alive, reporting or background sync.
 */
interface Connection {
    val lock: Lock

    val isConnected: Boolean

    suspend fun open(): AuResult<LockPosition>

    suspend fun send(command: Command): AuResult<*>

    suspend fun sendArray(commands: Array<out Command>): AuResult<Map<Command, AuResult<*>>>

    suspend fun close()
}
