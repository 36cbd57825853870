/*
 * Wraps another Connection and passes every call through to it unchanged, except for single sends.
 * After a Lock or Unlock command, a successful result's value goes to the remote repository's
 * lock-operation log for this connection's lock. A failed result is only logged locally. Batches
 * sent through sendArray get no report.
 */
package com.quabevan.ble.connection.decorators

import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.ble2.LockAction
import com.quabevan.model.Lock
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.AuResult

/**
 * notify server by remote log Lock operation after LockUnlock action
 */
open class ReportOperationDecorator(private val connection: Connection) : Connection {

    companion object {
        private val TAG: String = ReportOperationDecorator::class.java.simpleName
    }
    /**
     * The report step runs before the result is returned, and the result itself comes back
     * unchanged either way.
     */
    private suspend fun sendWithReport(command: Command): AuResult<*> {
        val result = connection.send(command)
        when (command) {
            is Command.Lock, Command.Unlock -> sendReport(result as AuResult<LockAction>)
            else -> Log.d(TAG, "Send command $command")
        }
        return result
    }

    /**
     * A Failure never reaches the remote log; only a local error line is written.
     */
    private suspend fun sendReport(result: AuResult<LockAction>) {
        when(result) {
            is AuResult.Success -> BrabeFen.remoteRepo.logLockOperation(connection.lock, result.value)
            is AuResult.Failure -> Log.e(TAG, "send Report to log lock Operation failure")
        }
    }

    override suspend fun close() {
        connection.close()
    }

    override val lock: Lock
        get() = connection.lock

    override val isConnected: Boolean
        get() = connection.isConnected

    override suspend fun open(): AuResult<LockPosition> {
        return connection.open()
    }

    override suspend fun send(command: Command): AuResult<*> {
        return sendWithReport(command)
    }

    /**
     * Batched commands skip sendWithReport, so any Lock or Unlock sent here is not reported.
     */
    override suspend fun sendArray(commands: Array<out Command>): AuResult<Map<Command, AuResult<*>>> {
        return connection.sendArray(commands)
    }

}
