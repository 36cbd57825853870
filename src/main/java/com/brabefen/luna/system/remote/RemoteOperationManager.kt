/*
 * Routes each remote lock operation to one of three backends chosen per lock: its bridge, its hub
 * or its remote device. Every public method calls resolveOperation and forwards to the
 * RemoteOperation that it returns. When no backend applies, the fire-and-forget calls do nothing
 * and getCurrentStatus returns an empty status. The stream-returning calls return an error
 * instead. init starts only the bridge and hub controllers, not the remote device controller.
 */
package com.brabefen.luna.system.remote

import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.Bridge.BridgeOperation
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.system.remote.bridge.LunaBridgeController
import com.brabefen.luna.system.remote.hub.RemoteHubController
import com.brabefen.luna.system.remote.remoteDevice.RemoteDeviceController
import com.google.gson.JsonObject
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import org.slf4j.LoggerFactory

object RemoteOperationManager {
    private val logger = LoggerFactory.getLogger(RemoteOperationManager::class.java.simpleName)

    fun init() {
        // Bring up the bridge and hub controllers
        LunaBridgeController.getInstance()
        RemoteHubController.init()
    }

    fun clearRemoteConnection(lock: Lock) {
        resolveOperation(lock)?.run {
            clearConnection(lock)
        }
    }

    fun getCurrentStatus(lock: Lock): RemoteLockStatus {
        val currentStatus = resolveOperation(lock)?.getCurrentStatus(lock)
        // With no backend, this returns a status that carries only the lock ID and a null payload,
        // so callers always get an object rather than null.
        return currentStatus ?: RemoteLockStatus(lock.getID(), null as JsonObject?)
    }

    fun getRemoteLockInfo(lock: Lock): Flowable<RemoteLockStatus> {
        // With no backend, the Flowable signals an error when subscribed. The onComplete that
        // follows is dropped because an RxJava emitter ignores signals once it has terminated.
        return resolveOperation(lock)?.getRemoteLockInfo(lock, false)
                ?: Flowable.create({ emitter ->
                    emitter.onError(Throwable("Lock has no bridge or hub!"))
                    emitter.onComplete()
                }, BackpressureStrategy.BUFFER)
    }

    fun observeRemoteLockState(lock: Lock): Flowable<RemoteLockStatus> {
        return resolveOperation(lock)?.observeRemoteLockState(lock)
                ?: Flowable.create({ emitter ->
                    emitter.onError(Throwable("Lock has no bridge or hub!"))
                    emitter.onComplete()
                }, BackpressureStrategy.BUFFER)
    }

    fun sendRemoteCommand(lock: Lock, operation: BridgeOperation): Flowable<RemoteLockStatus> {
        // The fallback matches the other stream methods, so subscribers must handle an error
        // rather than an empty stream.
        return resolveOperation(lock)?.sendRemoteCommand(lock, operation)
                ?: Flowable.create({ emitter ->
                    emitter.onError(Throwable("Lock has no bridge or hub!"))
                    emitter.onComplete()
                }, BackpressureStrategy.BUFFER)
    }

    fun sendRemoteCommandNoListen(lock: Lock, operation: BridgeOperation): Completable {
        // With no backend, the Completable fails as soon as it is subscribed and sends nothing.
        return resolveOperation(lock)?.sendRemoteCommandNoListen(lock, operation)
                ?: Completable.error(Throwable("not bridge or hub connection"))
    }

    fun setKnownState(lock: Lock, lockStatus: LockStatus, doorState: DoorState?) {
        // Does nothing when the lock has no backend.
        resolveOperation(lock)?.run {
            setKnownState(lock, lockStatus, doorState)
        }
    }

    /**
     * The order of checks decides the backend. A lock with both a bridge and a hub goes to the
     * bridge, and a lock with a hub but no bridge goes to the hub. The remote device is used only
     * when neither is present.
     */
    private fun resolveOperation(lock: Lock): RemoteOperation? =
            when {
                lock.hasBridge() -> LunaBridgeController.getInstance()
                lock.hasHub() -> RemoteHubController
                lock.hasRemoteDevice() -> RemoteDeviceController
                else -> {
                    logger.warn("Lock has no bridge or hub!")
                    null
                }
            }

}
