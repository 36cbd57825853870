package com.quabevan.ble.connection.decorators

import com.quabevan.Log
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.model.Lock
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.AuResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Persistent connection
 * support sending a NO OP command when the connection is Established between lock and phone
 */
class PersistentConnectionDecorator(private val connection: Connection) : Connection {

    companion object {
        private val TAG: String =
            PersistentConnectionDecorator::class.java.simpleName
    }

    /**
     * The NoOp loop runs on the IO dispatcher under this scope's Job, and cancelling the loop's
     * own Job is what stops it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    private var nopJob: Job? = null

    //send a NO-OP command every 25 seconds until the loop's Job is cancelled
    private suspend fun startNop() {
        nopJob?.cancel()
        nopJob = scope.launch {
            while (true) {
                //send request and ignore response
                Log.d(TAG, "'Sending NoOp command")

                // The NoOp is sent before the first wait, so one goes out right after open. Its
                // result is ignored, and a failed send does not end the loop.
                connection.send(Command.NoOp)
                // 25000 ms gives 25 seconds between NoOps.
                delay(25000)
            }
        }
    }

    override suspend fun close() {
        // Stops the NoOp loop before the wrapped connection is closed.
        nopJob?.cancel()
        connection.close()
    }

    override val lock: Lock
        get() = connection.lock

    override val isConnected: Boolean
        get() = connection.isConnected

    override suspend fun open(): AuResult<LockPosition> {
        val result = connection.open()
        // Every successful open launches a NoOp loop that replaces any earlier one.
        when(result) {
            is AuResult.Success ->startNop()
            is AuResult.Failure ->Log.e(TAG, "Open connection failure ${result.error}")
        }
       return result
    }

    override suspend fun send(command: Command): AuResult<*> {
        return connection.send(command)
    }

    override suspend fun sendArray(commands: Array<out Command>): AuResult<Map<Command, AuResult<*>>> {
        return connection.sendArray(commands)
    }
}
