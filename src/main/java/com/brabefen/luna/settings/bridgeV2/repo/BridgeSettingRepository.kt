/*
 * Wraps the bridge API client and the bridge repository in coroutine methods that return AuResult,
 * turning API response types and caught exceptions into Success or Failure values. Most methods
 * pass straight through to the API client. factoryReset calls the disconnect endpoint first, and
 * only after it succeeds does it clear the bridge from each given lock through the bridge
 * repository. Two deprecated methods wrap the suspend calls in RxJava Singles for callers not yet
 * on coroutines.
 */
package com.brabefen.luna.settings.bridgeV2.repo

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionRequest
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import com.google.gson.JsonObject
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

class BridgeSettingRepository @Inject constructor(
    private val bridgeRepository: BridgeRepository,
    private val mApi: BrabeFenAPIClientWrapper,
) {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(BridgeSettingRepository::class.qualifiedName)
    }

    /**
     * Check if offline notifications are enabled for a specific bridge.
     */
    suspend fun checkOfflineNotificationsEnabled(bridgeId: String): AuResult<Boolean> {
        // Any non-empty value from the API counts as enabled, so an empty reply gives
        // Success(false) rather than a Failure.
        return when(val result = mApi.checkOfflineNotificationsEnabled(bridgeId)) {
            is AuResult.Success -> AuResult.Success(result.value.isNotEmpty())
            is AuResult.Failure -> AuResult.Failure(result.error)
        }
    }

    /***
     * Make a disconnect call to the server, then update each lock.
     *
     * @return Success or error.
     */
    suspend fun factoryReset(lockList: List<Lock>, bridgeId: String): AuResult<Unit> {
        // A success response falls through to the lock updates; the other two branches return
        // early, so no lock is touched unless the server accepted the disconnect.
        when (val response = mApi.disconnectBridge(bridgeId)) {
            is ApiSuccessResponse -> Unit
            is ApiEmptyResponse, is ApiErrorResponse -> {
                // An empty response is treated as a failure just like an error response, and its
                // message is wrapped in a new Error.
                return AuResult.Failure(error = Error(response.message))
            }
        }

        // Locks are updated one at a time in list order with a null bridge. An empty list still
        // gives Success. If an update throws, the exception propagates and the later locks are
        // left unchanged.
        lockList.forEach { lock -> bridgeRepository.update(lock = lock, bridge = null) }

        return AuResult.Success(value = Unit)
    }

    suspend fun getRemoteData(
        lock: Lock,
        bridgeOperation: Bridge.BridgeOperation,
        keepAlive: Boolean,
        isSetup: Boolean,
    ): AuResult<RemoteLockStatus> = try{
        val id = lock.getID()
        // The cast throws if the API returns anything other than a JsonObject. That exception,
        // like any other thrown by the call, is caught below and returned as a Failure instead of
        // propagating.
        val jsonResult: JsonObject = mApi.sendRemoteCommandSync(lock, bridgeOperation, keepAlive, isSetup) as JsonObject
        // The status pairs the lock's own ID with the raw JSON reply.
        val remoteLockStatus = RemoteLockStatus(id, jsonResult)
        AuResult.Success(remoteLockStatus)
    } catch (exception: Exception) {
        AuResult.Failure(exception)
    }

    /**
     * Load remote extended functions.
     */
    suspend fun getRemoteExtendedFunction(
        lockId: String,
        extendedFunctionRequest: ExtendedFunctionRequest
    ): AuResult<ExtendedFunctionResponse> {
        return mApi.getExtendedFunction(
            lockId = lockId,
            extendedFunctionRequest = extendedFunctionRequest
        )
    }

    /**
     * Load remote extended functions asynchronously. The success result is Unit.
     */
    suspend fun getRemoteExtendedFunctionAsync(
        lockId: String,
        extendedFunctionRequest: ExtendedFunctionRequest
    ): AuResult<Unit> {
        return mApi.getExtendedFunctionAsync(
            lockId = lockId,
            extendedFunctionRequest = extendedFunctionRequest
        )
    }

    @Deprecated(
        message = "Please use Kotlin coroutines instead of RxJava methods.",
        replaceWith = ReplaceWith(expression = "getRemoteExtendedFunctionAsync")
    )
    /**
     * rxSingle runs the suspend call on subscription and emits the AuResult as its item. A Failure
     * therefore arrives as a normal emitted value, not as an Rx error.
     */
    fun rxGetRemoteExtendedFunctionAsync(
        lockId: String,
        extendedFunctionRequest: ExtendedFunctionRequest
    ) = rxSingle {
        getRemoteExtendedFunctionAsync(
            lockId,
            extendedFunctionRequest
        )
    }

    @Deprecated(
        message = "Please use Kotlin coroutines instead of RxJava methods.",
        replaceWith = ReplaceWith(expression = "updateRemoteExtendedFunctionAsync")
    )
    /**
     * Same Rx wrapping as above, but it also forwards the keep-alive flag, which the get variants
     * do not take.
     */
    fun rxUpdateRemoteExtendedFunctionAsync(
        lockId: String,
        keepConnectionAlive: Boolean,
        extendedFunctionRequest: ExtendedFunctionRequest
    ) = rxSingle {
        updateRemoteExtendedFunctionAsync(
            lockId,
            keepConnectionAlive,
            extendedFunctionRequest
        )
    }

    /***
     * Update offline notifications.
     *
     * @param isChecked If notifications should be enabled or disabled.
     * @param bridgeId ID of bridge offline notifications to update.
     *
     * @return Success or error
     */
    suspend fun updateOfflineNotifications(
        isChecked: Boolean,
        bridgeId: String
    ): AuResult<Unit> {
        // Unlike checkOfflineNotificationsEnabled, which passes its error through unchanged, this
        // method wraps the API error in a new Error and drops the success value.
        return when (val result = mApi.updateOfflineNotifications(isChecked, bridgeId)) {
            is AuResult.Success -> AuResult.Success(value = Unit)
            is AuResult.Failure -> AuResult.Failure(error = Error(result.error))
        }
    }

    /**
     * Update the extended functions on a remote bridge.
     */
    suspend fun updateRemoteExtendedFunction(
        lockId: String,
        extendedFunctionRequest: ExtendedFunctionRequest
    ): AuResult<ExtendedFunctionResponse> {
        return mApi.updateExtendedFunction(
            lockId = lockId,
            extendedFunctionRequest = extendedFunctionRequest
        )
    }

    /**
     * Update the extended functions on a remote bridge asynchronously.
     */
    suspend fun updateRemoteExtendedFunctionAsync(
        lockId: String,
        keepConnectionAlive: Boolean,
        extendedFunctionRequest: ExtendedFunctionRequest
    ): AuResult<Unit> {
        return mApi.updateExtendedFunctionAsync(
            lockId = lockId,
            keepConnectionAlive = keepConnectionAlive,
            extendedFunctionRequest = extendedFunctionRequest
        )
    }

}
