/*
 * Routes remote lock operations through one cached connection per lock, held in a synchronized map
 * keyed by Lock. Most operations first get or lazily create that connection, then send a bridge
 * command on it and/or return its remoteLockStatus stream via transform(). clearConnection closes
 * and drops the entry so the next call builds a new one.
 */
package com.brabefen.luna.system.remote.remoteDevice

import com.google.gson.JsonObject
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.system.remote.RemoteLockStatusResult
import com.brabefen.luna.system.remote.RemoteLockStatusResult.Companion.transform
import com.brabefen.luna.system.remote.RemoteOperation
import com.brabefen.luna.utils.BrabeFenUtils
import io.reactivex.Completable
import io.reactivex.Flowable
import org.slf4j.LoggerFactory
import java.util.Collections

/**
 * @suppress
 */
internal object RemoteDeviceController : RemoteOperation {
    private val logger = LoggerFactory.getLogger(RemoteDeviceController::class.java.simpleName)
    private val connectionPool = Collections.synchronizedMap(hashMapOf<Lock, RemoteDeviceOperationConnection>())

    @Throws(IllegalArgumentException::class)
    private fun getConnection(lock: Lock): RemoteDeviceOperationConnection {
        // The lookup and creation both run while holding the map's own lock, so concurrent callers
        // for the same lock cannot create two connections.
        return synchronized(connectionPool) { connectionPool[lock] ?: run {
            // A lock without a remote device is rejected before any connection is made, and the
            // caller gets IllegalArgumentException.
            if (!lock.hasRemoteDevice()) {
                logger.error("Error - {} doesn't have a remote device", BrabeFenUtils.idLogHash(lock.getID()))
                throw java.lang.IllegalArgumentException("Error - lock doesn't have a remote device: " + BrabeFenUtils.idLogHash(lock.getID()))
            }

            RemoteDeviceOperationConnection.createRemoteDeviceOperationConnection(lock)
                .also { connectionPool[lock] = it }
        } }
    }

    override fun clearConnection(lock: Lock) {
        connectionPool[lock]?.close()
        connectionPool.remove(lock)
    }

    override fun getRemoteLockInfo(lock: Lock, isSetup: Boolean): Flowable<RemoteLockStatus> {
        return getConnection(lock).let {
            it.sendRemoteCommand(Bridge.BridgeOperation.STATUS)
            it.remoteLockStatus.transform()
        }
    }

    override fun observeRemoteLockState(lock: Lock): Flowable<RemoteLockStatus> {
        return getConnection(lock).remoteLockStatus.transform()
    }

    override fun setKnownState(lock: Lock, lockStatus: LockStatus, doorState: DoorState?) {
        // Reads the pool directly instead of calling getConnection, so it never creates a
        // connection or throws; with nothing cached, the state is ignored.
        connectionPool[lock]?.setCurrentStatus(lockStatus, doorState)
    }

    override fun getCurrentStatus(lock: Lock): RemoteLockStatus {
        // A Failure becomes a status holding only the lock's ID and a null JSON payload, so
        // callers get a value rather than an error.
        when (val statusResult: RemoteLockStatusResult = getConnection(lock).remoteLockStatus.value) {
            is RemoteLockStatusResult.Failure -> return RemoteLockStatus(lock.getID(), null as JsonObject?)
            is RemoteLockStatusResult.Success -> return statusResult.remoteLockStatus
        }
    }

    override fun sendRemoteCommand(lock: Lock, operation: Bridge.BridgeOperation): Flowable<RemoteLockStatus> {
        // Flowable.defer waits to read remoteLockStatus until the command completes; if the
        // command fails, the flow ends with that error before any status is emitted.
        return getConnection(lock).run { sendRemoteCommandCompletable(operation).andThen(Flowable.defer { remoteLockStatus.transform() }) }
    }

    /**
     * This is the same send path, but it never subscribes to status.
     */
    override fun sendRemoteCommandNoListen(lock: Lock, operation: Bridge.BridgeOperation): Completable {
        return getConnection(lock).run { sendRemoteCommandCompletable(operation) }
    }
}
