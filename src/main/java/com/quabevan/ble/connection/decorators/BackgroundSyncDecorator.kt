/*
 * Wraps another Connection so that opening it and sending commands through it also sync offline
 * keys, credentials, time and lock logs with the server. A flag set records which syncs are still
 * pending: ReSync commands and successful commands set flags, and successful syncs clear them. The
 * code uses flags + and flags - as statements to do this. sendCommand runs its work under a mutex
 * on an IO scope. close takes the same mutex before cancelling that scope's job and then closes
 * the wrapped connection. Exceptions raised inside sendCommand are returned as AuResult.Failure
 * and are not thrown to the caller.
 */
package com.quabevan.ble.connection.decorators

import android.content.Context
import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.TimeUpdater
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.ble.connection.supporting.Command.ReSync.ReSyncOperation
import com.quabevan.ble.connection.synchronizers.CredentialsSynchronizer
import com.quabevan.ble.connection.synchronizers.LockFirmwareVersion
import com.quabevan.ble.connection.synchronizers.LockLogSynchronizer
import com.quabevan.ble.connection.synchronizers.OfflineKeySynchronizer
import com.quabevan.error.BrabeFenInternalOperationException
import com.quabevan.model.Lock
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.AuResult
import com.quabevan.util.log
import com.quabevan.util.network.BrabeFenNetworkManager
import com.quabevan.util.state.FlagSet
import com.quabevan.util.state.flags.Flag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * If no context is passed, BrabeFen.applicationContext must already be set when this is
 * constructed, or the !! throws NullPointerException. The context is used only to build the
 * network manager.
 */
internal class BackgroundSyncDecorator(
    private val connection: Connection,
    private val context: Context = BrabeFen.applicationContext!!,
) : Connection {
    /**
     * All four flags start set, so the first sync tries every operation.
     */
    private val flags = FlagSet.create(
        offlineKeysFlag + credentialsFlag + timeFlag + lockLogFlag
    )
    private val job = Job()
    /**
     * sendCommand runs inside this scope's context, so its work belongs to job. After close has
     * cancelled job, any later sendCommand fails in withContext and ends in its catch block.
     */
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + job
    )
    private val offlineKeySynchronizer = OfflineKeySynchronizer(connection)
    private val lockLogSynchronizer = LockLogSynchronizer(connection)
    private val credentialsSynchronizer = CredentialsSynchronizer(connection)
    private val timeUpdater = TimeUpdater(connection)
    private val lockFirmwareVersion = LockFirmwareVersion(connection)
    /**
     * Shared by sendCommand and close, so syncs, sends and closing never overlap.
     */
    private val mutex = Mutex()
    private val networkManager = BrabeFenNetworkManager(context)

    /**
     * Uses only the device's active network state and sends no request. Both conditions must hold
     * for the server to count as reachable.
     */
    private fun isServerReachable(): Boolean {
        val activeNetworkDetails = networkManager.getActiveNetworkDetails()
        return activeNetworkDetails.isAvailable && activeNetworkDetails.canAcceptOutboundTraffic
    }

    /**
     * Returns true when nothing is pending or the upload succeeds. Returns false when the network
     * is down or the upload fails. On failure lockLogFlag stays set, so the next call tries again.
     */
    private suspend fun syncLockLogs(): Boolean {

        if (!isServerReachable()) {
            Log.w(TAG, "Server not reachable (events)")
            return false
        }
        Log.d(TAG, "Server is reachable (events)")

        Log.v(TAG, "Operation: Lock Log Sync")
        return if (!flags.contains(lockLogFlag)) {
            Log.i(TAG, "skipped")
            true
        } else {
            val result = runCatching {
                lockLogSynchronizer.uploadLockEvents()
            }.log(TAG, "Lock Log Sync")
            if (result.isSuccess) {
                Log.v(TAG, "completed")
                flags - lockLogFlag
                true
            } else {
                Log.v(TAG, "failed")
                false
            }
        }
    }

    /**
     * If the server is unreachable it returns false at once and skips the firmware check and log
     * sync. Otherwise it runs each flagged operation in turn. A failure leaves that operation's
     * flag set and makes the result false, but the remaining operations still run.
     */
    private suspend fun syncLockState(): Boolean {
        var successful = true

        Log.v(TAG, "Performing Lock State Sync")

        if (!isServerReachable()) {
            Log.w(TAG, "Server not reachable (lock-state)")
            return false
        }
        Log.d(TAG, "Server is reachable (lock-state)")

        Log.v(TAG, "Operation: Offline Keys Sync")
        if (!flags.contains(offlineKeysFlag)) {
            Log.i(TAG, "skipped")
        } else {
            Log.v(TAG, "running...")
            val result = runCatching {
                offlineKeySynchronizer.updateOfflineKeys()
            }.log(TAG, "Offline Keys Sync")
            if (result.isSuccess) {
                Log.v(TAG, "completed")
                flags - offlineKeysFlag
            } else {
                Log.v(TAG, "failed")
                successful = false
            }
        }

        Log.v(TAG, "Operation: Credentials Sync")
        if (!flags.contains(credentialsFlag)) {
            Log.i(TAG, "skipped")
        } else {
            val result = runCatching {
                credentialsSynchronizer.sync()
            }.log(TAG, "Credentials Sync")
            if (result.isSuccess) {
                Log.v(TAG, "completed")
                flags - credentialsFlag
            } else {
                Log.v(TAG, "failed")
                successful = false
            }
        }

        Log.v(TAG, "Operation: Time Sync")
        if (!flags.contains(timeFlag)) {
            Log.i(TAG, "skipped")
        } else {
            val result = runCatching {
                timeUpdater.sync()
            }.log(TAG, "Time Sync")
            if (result.isSuccess) {
                Log.v(TAG, "completed")
                flags - timeFlag
            } else {
                Log.v(TAG, "failed")
                successful = false
            }
        }

        // Runs on every call whether or not anything is flagged. Its outcome is only logged and
        // does not affect the return value.
        val firmwareResult = runCatching { lockFirmwareVersion.checkForUpdates() }
        if (firmwareResult.isSuccess) {
            Log.v(TAG, "Firmware check completed")
        } else {
            Log.v(TAG, "Firmware check failed")
        }

        // The result is ignored. Logs upload here only if lockLogFlag is still set from the start
        // or from an earlier failure.
        syncLockLogs()

        return successful
    }

    companion object {
        private val TAG = BackgroundSyncDecorator::class.java.simpleName
        private val offlineKeysFlag = Flag.create(1)
        private val lockLogFlag = Flag.create(2)
        private val credentialsFlag = Flag.create(3)
        private val timeFlag = Flag.create(4)
    }

    /**
     * The wrapped connection's result is returned unchanged. The ReSync sent on success runs its
     * sync and send, but whatever that returns is discarded.
     */
    override suspend fun open(): AuResult<LockPosition> {
        val result = connection.open()
        if (result is AuResult.Failure) {
            Log.e(TAG, "Failed to connect", result.error)
        } else if (result is AuResult.Success<*>) {
            Log.i(TAG, "Connected successfully")
            sendCommand(Command.ReSync())
        }
        return result
    }

    override suspend fun send(command: Command): AuResult<*> {
        return sendCommand(command)
    }

    /**
     * Passes straight through, without the mutex, flag handling or any sync.
     */
    override suspend fun sendArray(commands: Array<out Command>): AuResult<Map<Command, AuResult<*>>> {
        return connection.sendArray(commands)
    }

    /**
     * Taking the mutex first lets a running sendCommand finish before job is cancelled. It also
     * means commands waiting for the lock are cancelled by cancelAndJoin.
     */
    override suspend fun close() {
        mutex.withLock {
            job.cancelAndJoin()
            connection.close()
        }
    }

    override val lock: Lock
        get() = connection.lock

    override val isConnected: Boolean
        get() = connection.isConnected

    // Marks requested re-sync operations, syncs lock state, then sends the command (if any) and syncs lock logs.
    private suspend fun sendCommand(command: Command?): AuResult<*> {
        return try {
            withContext(scope.coroutineContext) {
                mutex.withLock {
                    // Operations other than the three listed are ignored.
                    if (command is Command.ReSync) {
                        command.operations.forEach {
                            when (it) {
                                ReSyncOperation.OFFLINE_KEYS -> flags + offlineKeysFlag
                                ReSyncOperation.CREDENTIALS -> flags + credentialsFlag
                                ReSyncOperation.TIME -> flags + timeFlag
                                else -> Unit
                            }
                        }
                    }

                    // The sync result is ignored, so the command is still sent when the sync fails
                    // or the server is unreachable.
                    syncLockState()

                    if (command != null) {
                        Log.i(TAG, "$command send...")
                        val result = connection.send(command)
                        if (result is AuResult.Success<*>) {
                            Log.i(TAG, "$command success")
                            // A successful command queues a log upload, for example for events the
                            // lock records after it runs the command.
                            flags + lockLogFlag
                            syncLockLogs()
                        } else if (result is AuResult.Failure) {
                            Log.e(TAG, "$command failed", result.error)
                        }
                        result
                    } else {
                        Log.d(TAG, "No command given. skipping to Log Sync")
                        // With no command, logs are still queued and uploaded, and the call
                        // reports Success(Unit).
                        flags + lockLogFlag
                        syncLockLogs()
                        AuResult.Success(Unit)
                    }
                }
            }
        } catch (e: Exception) {
            // Clearing the flag here means logs pending from earlier failures are not retried
            // until a later call sets the flag again.
            flags - lockLogFlag
            val errorMessage =
                "Something happened while performing the send command operation (command=$command)"
            Log.e(TAG, errorMessage, e)
            AuResult.Failure(
                BrabeFenInternalOperationException(
                    BrabeFenInternalOperationException.InternalOperationErrorCode.LOCK_OPERATION_COMMAND_FAILURE,
                    errorMessage,
                    e
                )
            )
        }
    }

}
