/*
 * Keeps one lock's remote status as a StateFlow, fed by the repository's JSON stream, and sends
 * bridge operations to the lock through the same repository. Construction starts a job that
 * collects the stream and runs a heartbeat, which sends STATUS whenever 25 s pass with no other
 * command. Each command first publishes a pending status and stamps the two timing fields that the
 * heartbeat and state merging read, then calls the repository. Incoming messages are merged with
 * the previous Success so that door or lock state missing from a message is kept. close cancels
 * every tracked job.
 */
package com.brabefen.luna.system.remote.remoteDevice

import android.os.SystemClock
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.Injector
import com.brabefen.luna.dagger.ApplicationScope
import com.brabefen.luna.model.Bridge.BridgeOperation
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.network.http.RemoteBridgeException
import com.brabefen.luna.orchestra.util.onError
import com.brabefen.luna.system.remote.RemoteLockStatusResult
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.google.gson.JsonObject
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.rxCompletable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import retrofit2.Response

class RemoteDeviceOperationConnection @AssistedInject constructor(
    private val remoteDeviceRepository: RemoteDeviceRepository,
    @Assisted private val mLock: Lock,
    @Assisted private val mWorkerDispatcher: CoroutineDispatcher,
    @ApplicationScope val applicationScope: CoroutineScope
) {

    /**
     * Uptime in ms of the last executeOperation call; the heartbeat waits until 25 s after it.
     * Starting at 0, the first check sends STATUS as soon as uptime exceeds 25 s.
     */
    private var lastCommandTime = 0L
    /**
     * Uptime of the last operation start, read by copyPreviousState to tell whether a status
     * arrives within 25 s of an operation.
     */
    private var operationStartTime = 0L

    /**
     * Guarded by synchronizing on the list itself. Command jobs remove themselves on completion;
     * the init job and the collector job stay until close.
     */
    private val jobs = mutableListOf<Job>()
    /**
     * Starts as a Success built from no JSON, so collectors see a Success value before any message
     * arrives.
     */
    private val mutableStatus = MutableStateFlow<RemoteLockStatusResult>(RemoteLockStatusResult.Success(RemoteLockStatus(mLock.getID(), null as JsonObject?)))
    val remoteLockStatus = mutableStatus.asStateFlow()

    /**
     * Assisted factory: the caller supplies the lock and worker dispatcher, and injection supplies
     * the repository and application scope.
     */
    @AssistedFactory
    interface Factory {
        fun create(lock: Lock, mWorkerDispatcher: CoroutineDispatcher): RemoteDeviceOperationConnection
    }

    init {
        // The heartbeat runs in this job's scope, so cancelling this job stops it. The collector
        // is launched in applicationScope and tracked on its own.
        synchronized(jobs) { jobs.add(applicationScope.launch(mWorkerDispatcher) {
            collectLockState()
            heartbeat.launchIn(this)
        }) }
    }

    /**
     * A getter, so each access builds a new flow; only init reads it. If the last command was at
     * 100000 ms and it is now 110000, it delays 15000 and checks again. Otherwise it fires STATUS
     * and emits the Job without waiting for it.
     */
    private val heartbeat get() = flow {
        while (true) {
            if (SystemClock.uptimeMillis() - lastCommandTime > 25000L) {
                LOG.info("heartbeat flow sendRemoteCommand")
                val job = sendRemoteCommand(BridgeOperation.STATUS)
                emit(job)
                delay(25000L)
            } else {
                LOG.info("heartbeat flow delay: ${lastCommandTime + 25000L - SystemClock.uptimeMillis()}")
                delay((lastCommandTime + 25000L) - SystemClock.uptimeMillis())
            }
        }
    }
        .flowOn(mWorkerDispatcher)
        .retryWhen { cause, attempt ->
            LOG.info("heartbeat flow retryWhen ${cause}, ${attempt}")
            delay(25000L)
            true
        }
        .onEach {
            LOG.info("heartbeat flow onEach $it")
        }

    /**
     * Maps an operation to the status shown while it is in flight. CALIBRATE shows as
     * PENDING_UNLOCKED, and unlisted operations show as FETCHING_STATUS.
     */
    private fun lockStatusFor(op: BridgeOperation): LockStatus = when (op) {
        BridgeOperation.LOCK -> LockStatus.PENDING_LOCKED
        BridgeOperation.UNLOCK -> LockStatus.PENDING_UNLOCKED
        BridgeOperation.SECURE -> LockStatus.SECUREING
        BridgeOperation.UNLATCH -> LockStatus.PENDING_UNLATCHED
        BridgeOperation.STATUS -> LockStatus.FETCHING_STATUS
        BridgeOperation.CALIBRATE -> LockStatus.PENDING_UNLOCKED
        else -> LockStatus.FETCHING_STATUS
    }

    /**
     * True only when a pending state already matches the previous final state, for example
     * PENDING_UNLOCKED after UNLOCKED or NEEDS_CALIBRATION. Every other current state gives false.
     */
    private fun isTransitionAllowed(currentState: LockStatus, previousState: LockStatus): Boolean {
        return when (currentState) {
            LockStatus.PENDING_LOCKED -> previousState == LockStatus.LOCKED
            LockStatus.PENDING_UNLOCKED -> previousState == LockStatus.UNLOCKED || previousState == LockStatus.NEEDS_CALIBRATION
            LockStatus.PENDING_UNLATCHED -> previousState == LockStatus.UNLATCHED
            else -> false
        }
    }

    /**
     * Mutates currentState in place to fill gaps from the previous status. Door state is copied
     * only for locks with doorSense, when the old value is valid and the new one is not. Lock
     * state is copied only when the new one is UNKNOWN and the old one is known.
     */
    private fun copyPreviousState(lock: Lock, currentState: RemoteLockStatus, previousState: RemoteLockStatus) {
        val doorState = previousState.doorState
        if (lock.capabilities?.doorSense == true && doorState.isStateValid() && !currentState.doorState.isStateValid()) {
            LOG.debug("{} - copying door state {} from previously known state:", BrabeFenUtils.idLogHash(lock.getID()), doorState)
            currentState.doorState = doorState
        }

        if (currentState.lockState == LockStatus.UNKNOWN && previousState.hasKnownState()) {
            val lockState = previousState.lockState
            LOG.debug("{} - copying lock state {} from previously known state", BrabeFenUtils.idLogHash(lock.getID()), lockState)
            // shortly after an operation, a matching pending transition is left untouched
            if (operationStartTime + 25000L >= SystemClock.uptimeMillis()) {
                if (isTransitionAllowed(currentState.lockState, lockState)) return
            }
            currentState.lockState = lockState
        }
    }

    fun close() {
        // Copies the list under the lock and cancels outside it, because each command job's
        // completion handler takes the same lock to remove itself.
        synchronized(jobs) { jobs.toList() }.forEach { it.cancel() }
    }

    /**
     * A message with an "error" key becomes a status carrying the built exception and is not
     * merged. Otherwise the status is merged only when its lock state is mergeable and the current
     * value is a Success.
     */
    private fun processRemoteStatus(json: JsonObject): RemoteLockStatus {
        val status = if (json.has("error")) {
            LOG.error("Lock: \t Error from pubnub")
            RemoteLockStatus(mLock.getID(), json.errorFrom())
        } else {
            val status = RemoteLockStatus(mLock.getID(), json, true)
            LOG.debug("received an updated remote status {}", status)
            if (status.lockState.isMergeableState()) {
                (mutableStatus.value as? RemoteLockStatusResult.Success)?.remoteLockStatus?.let {
                    copyPreviousState(mLock, status, it)
                }
            } else {
                LOG.error("Error for {} - unknown value in status: {}", BrabeFenUtils.idLogHash(mLock.getID()), status.lockState)
            }
            status
        }
        return status
    }

    /**
     * Turns the "error" object into a Retrofit error response. {"error":{"message":"busy"}} gives
     * code 417 with body "busy", and a missing message gives "unknown error". The "error" value
     * must be a JSON object.
     */
    private fun JsonObject.errorFrom(): RemoteBridgeException {
        val remoteError = this.getAsJsonObject("error")
        val errorMessage = if (remoteError.has("message")) remoteError.get("message").asString else "unknown error"
        val errorCode = if (remoteError.has("statusCode")) remoteError.get("statusCode").asInt else 417 // not met req
        return RemoteBridgeException(
            Response.error<Any>(
                errorCode,
                errorMessage.toResponseBody(null),
            )
        )
    }

    private suspend fun executeOperation(op: BridgeOperation) : AuResult<Unit> {
        val status = lockStatusFor(op)
        // Stamped before the pending status is published, so a stream message that arrives during
        // the request sees the new start time.
        operationStartTime = SystemClock.uptimeMillis()
        // The pending status is published as a new object; a STATUS request keeps a known state.
        // While the value is a Failure, nothing changes.
        mutableStatus.update { old ->
            val current = (old as? RemoteLockStatusResult.Success)?.remoteLockStatus
            if (current == null || (op == BridgeOperation.STATUS && current.hasKnownState())) {
                old
            } else {
                RemoteLockStatusResult.Success(RemoteLockStatus(mLock.getID(), null as JsonObject?).apply {
                    lockState = status
                    doorState = current.doorState
                })
            }
        }
        // Set before the network call, so the heartbeat postpones its next STATUS to at least 25 s
        // after this command.
        lastCommandTime = SystemClock.uptimeMillis()

        return remoteDeviceRepository.operateRemoteDevice(mLock, op)
    }

    /**
     * Each message replaces the value. A stream error publishes Failure, and catch then ends the
     * flow, so collection stops for good.
     */
    private fun collectLockState() {
        val job = remoteDeviceRepository.lockState(mLock)
            .onEach {
                val status = processRemoteStatus(it)
                mutableStatus.value = RemoteLockStatusResult.Success(status)
            }
            .catch {
                mutableStatus.value = RemoteLockStatusResult.Failure(it)
            }
            .launchIn(applicationScope)
        synchronized(jobs) { jobs.add(job) }
    }

    /**
     * Success is ignored, and a failure is logged and published as Failure. If the job finishes
     * before invokeOnCompletion is registered, the handler runs at once, so it is still removed
     * from the list.
     */
    fun sendRemoteCommand(op: BridgeOperation): Job {
        val job = applicationScope.launch(mWorkerDispatcher) {
            with(ViewModelException) {
                executeOperation(op).toViewModelResult(
                    apiSuccessHandler = { },
                    failureCallback =   { exception ->
                        LOG.error("failed to send remote command", exception.error)
                        RemoteLockStatusResult.Failure(exception.error).also { mutableStatus.value = it }
                    },
                    operationType = OperationType.EVENT,
                    suplErrMapper = DefaultSupplementalErrorCodeMapper,
                    tag = null
                )
            }
        }
        synchronized(jobs) { jobs.add(job) }
        job.invokeOnCompletion { synchronized(jobs) { jobs.remove(job) } }
        return job
    }

    /**
     * Runs on subscription and is not tracked in jobs. A failure does not publish Failure but
     * fails the Completable: an HttpException is rethrown as is, and any other error is wrapped in
     * Exception.
     */
    fun sendRemoteCommandCompletable(op: BridgeOperation): Completable = rxCompletable {
        executeOperation(op).onError { t ->
            if (t is HttpException) throw t
            throw Exception(t)
        }
    }

    /**
     * A Success value has its status object mutated and the same instance returned. A Failure is
     * replaced by a new Success carrying the given states.
     */
    fun setCurrentStatus(lStatus: LockStatus, dState: DoorState?) {
        mutableStatus.update { currentStatus ->
            if (currentStatus is RemoteLockStatusResult.Success) {
                currentStatus.remoteLockStatus.lockState = lStatus
                currentStatus.remoteLockStatus.doorState = dState
                currentStatus
            } else {
                val newStatus = RemoteLockStatus(mLock.getID(), null as JsonObject?).apply {
                    this.lockState = lStatus
                    this.doorState = dState
                }
                RemoteLockStatusResult.Success(newStatus)
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(RemoteDeviceOperationConnection::class.simpleName)

        /**
         * Gets the factory from the injector entry point and uses Dispatchers.IO as the worker
         * dispatcher.
         */
        fun createRemoteDeviceOperationConnection(lock: Lock): RemoteDeviceOperationConnection {
            return Injector.appEntryPoint.remoteDeviceOperationConnectionFactory().create(lock, Dispatchers.IO)
        }
    }
}
