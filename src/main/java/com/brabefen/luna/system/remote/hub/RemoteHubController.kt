/*
 * Keeps one HubOperationConnection per lock in a synchronized pool. getConnection creates each
 * connection lazily, and every later call for that lock reuses it. Status reads, observation and
 * commands all go through the connection's remoteLockStatus, which is transformed into a stream of
 * RemoteLockStatus. clearConnection closes and drops one entry, and a LOGOUT bus event closes and
 * drops them all. Accessing the object runs its init block, which registers it on the bus.
 */
package com.brabefen.luna.system.remote.hub

import com.google.gson.JsonObject
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.Bridge.BridgeOperation
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.system.remote.RemoteLockStatusResult
import com.brabefen.luna.system.remote.RemoteLockStatusResult.Companion.transform
import com.brabefen.luna.system.remote.RemoteOperation
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.busEvents.UserEvent
import com.brabefen.luna.utils.libextensions.LunaBus
import com.squareup.otto.Subscribe
import io.reactivex.Completable
import io.reactivex.Flowable
import org.reactivestreams.Publisher
import org.slf4j.LoggerFactory
import java.util.Collections
import java.util.HashMap

object RemoteHubController : RemoteOperation {
    private val logger = LoggerFactory.getLogger(RemoteHubController::class.java.simpleName)
    /**
     * The pool is keyed by Lock, so lookups rely on Lock's equality. The synchronized map guards
     * single calls, and the compound steps lock the map itself.
     */
    private val connectionPool: MutableMap<Lock, HubOperationConnection> =
            Collections.synchronizedMap(HashMap())

    init {
        LunaBus.getInstance().register(this)
    }

    //mediator of remote lock status and get lock command
    private fun transformRemoteLockStatus(hubConnection: HubOperationConnection): Publisher<RemoteLockStatus> {
        return hubConnection.remoteLockStatus.transform()
    }

    /**
     * The check and the insert happen under the map's lock, so concurrent callers for the same
     * lock share a single connection. A lock that has no hub and no pooled entry causes an
     * IllegalArgumentException.
     */
    private fun getConnection(lock: Lock): HubOperationConnection = synchronized(connectionPool) {
        var connection = connectionPool[lock]
        if (connection == null) {

            if (!lock.hasHub()) {
                logger.error("Error - {} doesn't have a hub", BrabeFenUtils.idLogHash(lock.getID()))
                throw IllegalArgumentException("Error - lock doesn't have a hub: {}" + BrabeFenUtils.idLogHash(lock.getID()))
            }
            connection = HubOperationConnection.createHubOperationConnection(lock.getID())
            connectionPool[lock] = connection
        }
        return connection
    }

    override fun clearConnection(lock: Lock) {
        // Does nothing when the lock has no pooled connection.
        connectionPool[lock]?.close()
        connectionPool.remove(lock)
    }

    /**
     * Creates a connection if needed and reads its current value. A Failure maps to a status with
     * no payload.
     */
    override fun getCurrentStatus(lock: Lock): RemoteLockStatus =
            when (val result = getConnection(lock).remoteLockStatus.value) {
                is RemoteLockStatusResult.Failure -> RemoteLockStatus(lock.getID(), null as JsonObject?)
                is RemoteLockStatusResult.Success -> result.remoteLockStatus
            }


    override fun getRemoteLockInfo(lock: Lock, isSetup: Boolean): Flowable<RemoteLockStatus> {
        // isSetup is not used here. The STATUS request is sent when this method runs, before
        // anyone subscribes to the returned stream.
        with(getConnection(lock)) {
            sendRemoteCommand(BridgeOperation.STATUS)
            return remoteLockStatus.transform()
        }
    }

    /**
     * Only logs. Calling it forces the object's initialization, which registers it on the bus.
     */
    fun init() {
        logger.info("RemoteHubController:init")

    }

    override fun observeRemoteLockState(lock: Lock): Flowable<RemoteLockStatus> =
            getConnection(lock).remoteLockStatus.transform()

    override fun sendRemoteCommand(lock: Lock, operation: BridgeOperation): Flowable<RemoteLockStatus> {
        // The status stream is built through defer only after the command Completable completes.
        // If the command fails, the Flowable errors and emits no status.
        with(getConnection(lock)) {
            return sendRemoteCommandCompletable(operation)
                    .andThen(Flowable.defer { transformRemoteLockStatus(this) })
        }
    }

    /**
     * Returns the command alone and waits for no status.
     */
    override fun sendRemoteCommandNoListen(lock: Lock, operation: BridgeOperation): Completable =
            getConnection(lock).sendRemoteCommandCompletable(operation)

    override fun setKnownState(lock: Lock, lockStatus: LockStatus, doorState: DoorState?) {
        // Reads the pool directly instead of calling getConnection. It therefore never creates a
        // connection and never throws, and it ignores locks that have no connection yet.
        connectionPool[lock]?.setCurrentStatus(lockStatus, doorState)
    }

    /**
     * Invoked by the bus through the registration in init. Event types other than LOGOUT are
     * ignored.
     */
    @Suppress("Unused") //Bus call
    @Subscribe
    fun userEvent(userEvent: UserEvent) = when (userEvent.type) {
        // On logout, closes every connection and empties the pool.
        UserEvent.Type.LOGOUT -> synchronized(connectionPool) {
            connectionPool.values.forEach { connection -> connection.close() }
            connectionPool.clear()
        }
        else -> {}
    }

}
