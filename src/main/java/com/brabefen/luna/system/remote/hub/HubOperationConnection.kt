/*
 * Tracks the remote lock status of one lock as a StateFlow, and sends commands to it through the
 * window-actuator system repository. Startup loads the lock from the database, subscribes to its
 * data-stream channel and starts a heartbeat that requests STATUS whenever no command has gone out
 * for 25 seconds. Each incoming JSON message is parsed, and a mergeable state is merged with the
 * last published status to keep a valid door state and a known lock state. operate() publishes a
 * pending state first and stamps the command times that both the heartbeat and the merge read.
 */
package com.brabefen.luna.system.remote.hub

import android.os.SystemClock
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.Injector
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Bridge.BridgeOperation
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.RemoteBridgeException
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.remote.RemoteLockStatusResult
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.scope.ApplicationScopeHolder
import com.brabefen.luna.utils.scope.mainScope
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.WAOperationResult
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.google.gson.JsonObject
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxCompletable
import okhttp3.ResponseBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Response

/**
 * Instances come from Factory with a lock id and the dispatcher that runs their coroutines;
 * onCleared disposes the channel subscription.
 */
class HubOperationConnection @AssistedInject constructor(
    private val lockRepository: LockRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val dataStream: RxDataStreamMediator,
    @Assisted private val lockId: String,
    @Assisted private val mWorkerDispatcher: CoroutineDispatcher,
) : ApplicationScopeHolder() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(HubOperationConnection::class.simpleName)

        /**
         * The worker dispatcher chosen here is always Dispatchers.IO.
         */
        fun createHubOperationConnection(lockID: String): HubOperationConnection =
            Injector.getAppEntryPoint().hubOperationConnectionFactory().create(lockID, Dispatchers.IO)
    }

    @AssistedFactory
    interface Factory {
        fun create(lockId: String, mWorkerDispatcher: CoroutineDispatcher): HubOperationConnection
    }

    private val disposables = CompositeDisposable()
    /**
     * Starts as a Success built from a null JsonObject, so collectors get a Success before any
     * data arrives; later code reads this value back as the previous status.
     */
    private val statusFlow =
        MutableStateFlow<RemoteLockStatusResult>(
            RemoteLockStatusResult.Success(RemoteLockStatus(lockId, null as JsonObject?))
        )
    val remoteLockStatus: StateFlow<RemoteLockStatusResult> = statusFlow.asStateFlow()

    /**
     * Assigned only in the init coroutine, before subscribeToChannel runs, so channel handlers
     * that read it run after assignment.
     */
    private lateinit var mLock: Lock
    /**
     * Read synchronously at construction; when it is null, operate passes an empty system id to
     * the repository.
     */
    private var systemId: String? = null

    /**
     * Both times use SystemClock.uptimeMillis and are set only by operate; the heartbeat reads
     * lastCommandTime and the merge reads commandStartTime.
     */
    private var lastCommandTime = 0L
    private var commandStartTime = 0L

    init {
        // fetch system id immediately
        systemId = lockRepository.lockFromDB(lockId)?.systemId

        // When the lock is missing, a Failure is published and neither the subscription nor the
        // heartbeat starts, so this connection never gets status updates.
        mainScope.launch(mWorkerDispatcher) {
            val myLock = lockRepository.lockFromDB(lockId)
            if (myLock != null) {
                mLock = myLock
                subscribeToChannel()
                // The heartbeat is collected as a child of this init job on mainScope.
                heartbeatFlow.launchIn(this)
            } else {
                statusFlow.value = RemoteLockStatusResult.Failure(IllegalAccessException("Lock not found"))
            }
        }
    }

    /**
     * The when has no else, so these seven branches cover every BridgeOperation.
     */
    private fun toWAOperation(op: BridgeOperation): WAOperation {
        return when (op) {
            BridgeOperation.STATUS -> WAOperation.WA_OPERATE_LOCK_STATUS
            BridgeOperation.LOCK -> WAOperation.WA_OPERATE_LOCK_LOCK
            BridgeOperation.SECURE -> WAOperation.WA_OPERATE_LOCK_SECURE
            BridgeOperation.UNLOCK -> WAOperation.WA_OPERATE_LOCK_UNLOCK
            BridgeOperation.CALIBRATE -> WAOperation.WA_OPERATE_LOCK_CALIBRATE
            BridgeOperation.UNLATCH -> WAOperation.WA_OPERATE_LOCK_UNLATCH
            BridgeOperation.TELEMETRY -> WAOperation.WA_OPERATE_LOCK_TELEMETRY
        }
    }

    /**
     * Picks the pending state shown while a command is in flight; CALIBRATE shares
     * PENDING_UNLOCKED, and TELEMETRY falls to FETCHING_STATUS.
     */
    private fun toLockStatus(op: BridgeOperation): LockStatus {
        return when (op) {
            BridgeOperation.STATUS -> LockStatus.FETCHING_STATUS
            BridgeOperation.LOCK -> LockStatus.PENDING_LOCKED
            BridgeOperation.SECURE -> LockStatus.SECUREING
            BridgeOperation.UNLOCK, BridgeOperation.CALIBRATE -> LockStatus.PENDING_UNLOCKED
            BridgeOperation.UNLATCH -> LockStatus.PENDING_UNLATCHED
            else -> LockStatus.FETCHING_STATUS
        }
    }

    /*
    currentState - potentially a partial state (mergeableState) returned from the hub (and prior to merge - may not be valid)
    previousState - the last known state
     */
    private fun isValidTransition(currentState: LockStatus, previousState: LockStatus): Boolean {
        // True only when the pending state already matches its final state, e.g. PENDING_LOCKED
        // after LOCKED; every other current state yields false.
        return when (currentState) {
            LockStatus.PENDING_LOCKED -> previousState == LockStatus.LOCKED
            LockStatus.PENDING_UNLOCKED -> previousState == LockStatus.UNLOCKED || previousState == LockStatus.NEEDS_CALIBRATION
            LockStatus.PENDING_UNLATCHED -> previousState == LockStatus.UNLATCHED
            else -> false
        }
    }

    /**
     * Mutates currentState in place; previous states are scanned in order, nulls are skipped, and
     * the first match for each field wins because of the break.
     */
    private fun mergePreviousStatuses(
        lock: Lock,
        capabilities: LockCapabilities?,
        currentState: RemoteLockStatus,
        vararg previousStates: RemoteLockStatus?
    ) {

        // handleRemoteStatus always passes exactly one element, which may be null, so this return
        // is not reached from there.
        if (previousStates.isEmpty()) return

        // copy over door state
        // if it's a valid state, and the currently known state isn't valid, copy it
        for (previousState in previousStates) {
            val prevDoorState = previousState?.doorState ?: continue

            // Door state is copied only if the lock has doorSense capability, the previous door
            // state is valid and the current one is not.
            if ((capabilities != null) && capabilities.doorSense && prevDoorState.isStateValid() && !currentState.doorState.isStateValid()) {
                // This status doesn't contain valid door state, but the previous one did
                LOG.debug(
                    "{} - copying doorstate {} from previously known state:",
                    BrabeFenUtils.idLogHash(lock.id),
                    prevDoorState
                )
                currentState.doorState = prevDoorState
                break
            }
        }

        // now let's validate the lock state
        // only an unknown current lock state is replaced by a previously known one
        for (previousState in previousStates) {
            if (previousState == null) continue
            // Only an UNKNOWN current lock state is ever replaced.
            if (currentState.lockState != LockStatus.UNKNOWN) continue
            // With lockState UNKNOWN, as required above, isValidTransition takes its else branch
            // and returns false, so the copy below happens whatever the time since
            // commandStartTime.
            if (previousState.hasKnownState()) {
                val prevLockState = previousState.lockState
                LOG.debug("{} - copying lockstate {} from previously known state", BrabeFenUtils.idLogHash(lock.id), prevLockState)

                // copy over the previous state if the last command was sent more than 25 seconds ago,
                // or if the current pending state is not a valid transition from it

                if ((commandStartTime + 25000) < SystemClock.uptimeMillis() || !isValidTransition(
                        currentState.lockState,
                        prevLockState
                    )
                ) {
                    currentState.lockState = prevLockState
                    break
                }
            }
        }
    }

    /**
     * An "error" payload becomes a status carrying a RemoteBridgeException; otherwise the parsed
     * status is merged against the published value, and a Failure there gives a null previous
     * state, which the merge skips.
     */
    private fun handleRemoteStatus(json: JsonObject): RemoteLockStatus {
        val remoteState = if (json.has("error")) {
            // payload is an error json object
            LOG.error("Lock: \t Error from pubnub")
            RemoteLockStatus(lockId, toBridgeException(json))
        } else {
            val status = RemoteLockStatus(lockId, json, true)
            LOG.debug("received an updated remote status {}", status)

            val lockState = status.lockState
            if (lockState.isMergeableState()) {
                mergePreviousStatuses(
                    mLock,
                    mLock.capabilities,
                    status,
                    (statusFlow.value as? RemoteLockStatusResult.Success)?.remoteLockStatus
                )
            } else {
                // Non-mergeable states are only logged, and the status is returned without a
                // merge.
                LOG.error("Error for {} - unknown value in status: {}", BrabeFenUtils.idLogHash(lockId), lockState)
            }
            status
        }
        return remoteState
    }

    /**
     * Wraps the payload error in a Retrofit error response; a missing statusCode becomes 417 and a
     * missing message becomes "unknown error".
     */
    private fun toBridgeException(errorJson: JsonObject): RemoteBridgeException {
        val wrappedError = errorJson.getAsJsonObject("error")
        val statusCode = if (wrappedError.has("statusCode")) {
            wrappedError["statusCode"].asInt
        } else {
            417
        }
        val message = if (wrappedError.has("message")) {
            wrappedError["message"].asString
        } else {
            "unknown error"
        }

        val errorBody = ResponseBody.create(null, message)
        // Retrofit's Response.error rejects codes below 400, so a payload statusCode under 400
        // throws here.
        return RemoteBridgeException(Response.error<Any>(statusCode, errorBody))
    }

    /**
     * A getter, so each access builds a new flow; init collects it once. Example: last command 10
     * s ago, so the loop waits 15 s, then requests STATUS and waits 25 s. The emitted value is the
     * Job of that request.
     */
    private val heartbeatFlow get() = flow {
        while (true) {
            if (SystemClock.uptimeMillis() - lastCommandTime > 25000) {
                LOG.info("heartbeat flow sendRemoteCommand")
                emit(sendRemoteCommand(Bridge.BridgeOperation.STATUS))
                delay(25 * 1000)
            } else {
                LOG.info("heartbeat flow delay: ${lastCommandTime + 25000 - SystemClock.uptimeMillis()}")
                delay((lastCommandTime + 25000) - SystemClock.uptimeMillis())
            }
        }
    }.flowOn(mWorkerDispatcher)
        .retryWhen { cause, attempt ->
            LOG.info("heartbeat flow retryWhen $cause, $attempt")
            // Every exception restarts the flow after 25 s, with no limit on attempts.
            delay(25 * 1000)
            true
        }
        .onEach { LOG.info("heartbeat flow onEach $it") }

    /**
     * commandStartTime is stamped before the pending state is published and lastCommandTime just
     * before the request, so the heartbeat skips polling for 25 s after any command.
     */
    private suspend fun operate(op: BridgeOperation, payload: String?): AuResult<WAOperationResult> {
        val status: LockStatus = toLockStatus(op)
        commandStartTime = SystemClock.uptimeMillis()
        // report the pending state before the command is sent; a STATUS request keeps a known
        // state on screen
        (statusFlow.value as? RemoteLockStatusResult.Success)?.remoteLockStatus?.let { current ->
            if (op != BridgeOperation.STATUS || !current.hasKnownState()) {
                // A new status object is published in place of a mutated one; it carries over the
                // current door state. When the current value is a Failure, nothing is published.
                statusFlow.value = RemoteLockStatusResult.Success(RemoteLockStatus(lockId, null as JsonObject?).apply {
                    lockState = status
                    doorState = current.doorState
                })
            }
        }
        lastCommandTime = SystemClock.uptimeMillis()
        // Targets the system id read at construction and sends a list holding only this lock.
        return windowActuatorSystemRepository.operateWADevices(systemId ?: "", toWAOperation(op), listOf(lockId), payload)
    }

    private fun subscribeToChannel() {
        try {
            // Only messages with a remoteEvent, status or doorState key reach the handler; an
            // onError ends the Rx subscription, so later channel messages no longer update the
            // flow.
            disposables.add(dataStream.getChannel(mLock)
                .filter {
                    // Make sure that the raw JSON object has one of the following keys.
                    it.has("remoteEvent") || it.has("status") || it.has("doorState")
                }
                .subscribe(
                    { json ->
                        statusFlow.value = RemoteLockStatusResult.Success(handleRemoteStatus(json))
                    },
                    { e ->
                        statusFlow.value = RemoteLockStatusResult.Failure(e)
                    }
                )
            )
        } catch (e: Exception) {
            // Exceptions thrown while building the subscription are published like stream errors.
            statusFlow.value = RemoteLockStatusResult.Failure(e)
        }
    }

    override fun onCleared() {
        // clear disposes current subscriptions but leaves the container usable.
        disposables.clear()
        super.onCleared()
    }

    fun sendRemoteCommand(
        op: BridgeOperation,
        payload: String? = null
    ): Job {
        // The job's result value is not used; its only effect beyond the command is publishing a
        // Failure. operate runs before the try, so an exception it throws reaches the coroutine's
        // handler, not this catch.
        return mainScope.launch(mWorkerDispatcher) {
            val result = operate(op, payload)
            try {
                when (result) {
                    is AuResult.Success -> ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    is AuResult.Failure -> {
                        val viewModelException = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        // The error in the published Failure is the one taken from the repository
                        // result.
                        statusFlow.value = RemoteLockStatusResult.Failure(viewModelException.error)
                        ViewModelResult.Failure(viewModelException)
                    }
                }
            } catch (e: Exception) {
                val viewModelException = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                statusFlow.value = RemoteLockStatusResult.Failure(viewModelException.error)
                ViewModelResult.Failure(viewModelException)
            }

        }
    }

    fun sendRemoteCommandCompletable(
        op: BridgeOperation,
        payload: String? = null
    ): Completable {
        // rxCompletable runs its block on Dispatchers.Default on each subscribe; a Failure errors
        // the Completable with the result's error as cause but, unlike sendRemoteCommand,
        // publishes no Failure.
        return rxCompletable {
            val result = operate(op, payload)
            when (result) {
                is AuResult.Failure -> throw Exception(result.error)
                else -> result is AuResult.Success
            }
        }
    }

    fun setCurrentStatus(lStatus: LockStatus, dState: DoorState?) {
        (statusFlow.value as? RemoteLockStatusResult.Success)?.remoteLockStatus?.run {
            lockState = lStatus
            doorState = dState
        } ?: run {
            statusFlow.value = RemoteLockStatusResult.Success(RemoteLockStatus(lockId, null as JsonObject?).apply {
                lockState = lStatus
                doorState = dState
            })
        }
    }

}
