/*
 * Turns a lock's real-time data stream into filtered Kotlin flows and sends remote commands for
 * the lock through the HTTP API. Every flow method calls sharedLockChannel anew, so each call gets
 * its own shared flow over the Rx channel. It then keeps only the JSON messages whose fields
 * match. The two command methods need the lock's remoteOperateSecret and return a Failure when it
 * is null.
 */
package com.brabefen.luna.system.remote.remoteDevice

import com.brabefen.luna.dagger.ApplicationScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.remoteDevice.RemoteDeviceType
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.system.remote.RemoteOperationCommand
import com.brabefen.luna.ui.ota.modal.LockFirmwareUpdateCompleteEvent
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.ktserialization.JsonUtil
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.reactive.asFlow
import kotlinx.serialization.decodeFromString
import okhttp3.ResponseBody
import org.slf4j.LoggerFactory

/**
 * Lock flows here are cold until collected; with WhileSubscribed and zero replay, any message that
 * arrives before a collector subscribes is not delivered to that collector.
 */
class RemoteDeviceRepository @Inject constructor(
    private val api: BrabeFenAPIClientWrapper,
    private val dataStream: RxDataStreamMediator,
    @ApplicationScope private val applicationScope: CoroutineScope,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) {

    companion object {
        val logger = LoggerFactory.getLogger(RemoteDeviceRepository::class.simpleName)
    }

    // Data stream messages of the lock, shared in the application scope; stream errors are only logged
    private fun sharedLockChannel(lock: Lock): SharedFlow<JsonObject> = dataStream.getChannel(lock).asFlow()
        .flowOn(dispatcher)
        .catch { throwable ->
            logger.error("getChannel fail:${throwable.cause}")
        }.shareIn(
            applicationScope,
            SharingStarted.WhileSubscribed(),
            0
        )

    /**
     * A message passes only if its lockID equals this lock's id, its event is
     * deviceConnectionStatusChanged and its deviceType is the AZURE_DRAGON_MODULE value.
     */
    fun isXmModuleOnline(lock: Lock): Flow<Boolean> {
        val flow = sharedLockChannel(lock)
        return flow
            .filter { it.has("lockID") && it["lockID"].asString == lock.id }
            .filter { it.has("event") && it["event"].asString == "deviceConnectionStatusChanged" }
            .filter { it.has("deviceType") && it["deviceType"].asString == RemoteDeviceType.AZURE_DRAGON_MODULE.value }
            .map {
                // A status of "online" maps to true; any other status, or no status field, maps to
                // false.
                it.has("status") && it["status"].asString == "online"
            }
    }

    /**
     * A message with any of the three keys passes as raw JSON, with no check of lockID.
     */
    fun lockState(lock: Lock): Flow<JsonObject> {
        val flow = sharedLockChannel(lock)
        return flow
            .filter { it.has("remoteEvent") || it.has("status") || it.has("doorState") }
    }

    suspend fun operateRemoteDevice(
        lock: Lock,
        bridgeOperation: Bridge.BridgeOperation
    ): AuResult<Unit> {
        // With a null secret the API is never called, and the caller gets a Failure holding
        // IllegalArgumentException.
        return lock.remoteOperateSecret?.let {
            api.sendRemoteDeviceCommandAsync(lock.id, it, bridgeOperation)
        } ?: AuResult.Failure(IllegalArgumentException("no remote operate secret"))
    }

    suspend fun sendRemoteOperation(
        lock: Lock,
        remoteOperationCommand: RemoteOperationCommand
    ): AuResult<Unit> {
        return lock.remoteOperateSecret?.let {
            // The API receives the command's value, not the enum itself, with the secret as the
            // last argument.
            api.sendRemoteOperation(
                lock.id,
                remoteOperationCommand.value,
                it
            )
        } ?: AuResult.Failure(IllegalArgumentException("no remote operate secret"))
    }

    /**
     * Only otaCompleted messages are decoded. A decoded event passes only if its lockId,
     * remoteDeviceType and remoteDeviceId all match this lock. When lock.remoteDevice is null,
     * both device fields are compared with null.
     */
    fun waitOtaComplete(lock: Lock): Flow<LockFirmwareUpdateCompleteEvent> {
        return sharedLockChannel(lock)
            .filter { it.has("event") && it["event"].asString == "otaCompleted" }
            .map { JsonUtil.networkJson.decodeFromString<LockFirmwareUpdateCompleteEvent>(it.toString()) }
            .filter { it.lockId == lock.id }
            .filter { it.remoteDeviceType == lock.remoteDevice?.type }
            .filter { it.remoteDeviceId == lock.remoteDevice?.id }
    }

}
