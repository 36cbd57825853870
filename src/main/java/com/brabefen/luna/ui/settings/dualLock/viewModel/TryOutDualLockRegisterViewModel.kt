/*
 * Runs a try-out screen in which an action on a primary lock is watched for its effect on a linked
 * secondary lock. Setup loads both locks by id, hands the primary to a SeamlessController and has
 * it observe the secondary through the dual-lock bridge. The controller reports back through
 * lockOperationListener. Those callbacks write into five MutableStateFlows that combine into one
 * TryOutViewState, and they emit one-off Events for success, failure, timeout and authentication.
 * Each operation the controller performs arms a 20-second timeout, and a linked-lock report
 * cancels it. Setup must finish before any method that reads the lateinit locks, controller or
 * event type is called.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.LockAction
import com.brabefen.ble2.proto.DoorState
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.ui.main.house.lock.LockOperationListener
import com.brabefen.luna.ui.main.house.lock.SeamlessController
import com.brabefen.luna.ui.settings.dualLock.model.ConnectionStatus
import com.brabefen.luna.ui.settings.dualLock.model.DualLockEventType
import com.quabevan.error.BrabeFenOperationException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Built through an assisted factory, so the caller supplies the two lock ids and the try-out type
 * while the repository, IO dispatcher and Application are injected.
 */
@HiltViewModel(assistedFactory = TryOutDualLockRegisterViewModelFactory::class)
class TryOutDualLockRegisterViewModel @AssistedInject constructor(
    @Assisted("primaryDualLockId") private val primaryDualLockId: String,
    @Assisted("secondaryLockId") private val secondaryLockId: String,
    @Assisted("tryOutType") private val tryOutType: String,
    private val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Both locks are assigned only by the setup job, and only when both database lookups succeed.
     * Reading either one earlier, or after an InitError, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var primaryLock: Lock
    lateinit var secondaryLock: Lock

    /**
     * Created in setup with the primary lock and lockOperationListener. Public methods that use it
     * need setup to have finished.
     */
    lateinit var seamlessController: SeamlessController
    /**
     * Parsed once from tryOutType. It decides which status counts as success in onEvent and
     * linkedOperationEvent, and which loading text is shown.
     */
    private lateinit var eventType: DualLockEventType

    /**
     * Set by onEvent once the primary lock reaches the status that the event type treats as
     * success. After that, onPerformLockOperation shows the loading text. Only revertStatus clears
     * it.
     */
    private var operationSucceeded = false
    /**
     * Latches on the first matching success report from the secondary lock, so later reports emit
     * no second LinkedOperationSuccess. revertStatus clears it so the user can try again.
     */
    private var linkedOperationDone = false

    /**
     * Holds at most one pending timeout, because startTimeoutTask cancels the previous job before
     * replacing it.
     */
    private var timeoutJob: Job? = null

    /**
     * Created lazily in the first init block and started in the last one, after
     * lockOperationListener has been initialized. Starting it eagerly could let the coroutine read
     * that property while its backing field is still null.
     */
    private val setupJob: Job

    // Status and data flows
    private val connectionStatusFlow = MutableStateFlow(ConnectionStatus.UNKNOWN)
    /**
     * Names stay empty until setup loads the locks, so any hint formatted before then gets empty
     * strings.
     */
    private val lockNamesFlow = MutableStateFlow(LockNames())
    private val lockViewStateFlow = MutableStateFlow(LockViewState())
    /**
     * This flow and loadingMessageFlow are kept mutually exclusive: updateHintMessage and
     * updateLoadingMessage each clear the other one.
     */
    private val hintMessageFlow = MutableStateFlow("")
    private val loadingMessageFlow = MutableStateFlow("")

    // The complete view state
    private val viewState: StateFlow<TryOutViewState> =
        combine(
            connectionStatusFlow,
            lockNamesFlow,
            lockViewStateFlow,
            hintMessageFlow,
            loadingMessageFlow,
            ::TryOutViewState
        ).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(0),
            initialValue = TryOutViewState()
        )

    /**
     * Has no replay and no buffer. emit suspends until every current collector has taken the
     * event, and an event emitted while nothing collects, such as an early InitError, is lost.
     */
    private val eventFlow = MutableSharedFlow<Event>()
    val event = eventFlow.asSharedFlow()

    /**
     * The five flows are combined in TryOutViewState's constructor order. With WhileSubscribed(0),
     * the combination stops as soon as the last collector leaves and restarts with the next one;
     * before the first combined value, collectors see the default TryOutViewState.
     */
    fun getState(): StateFlow<TryOutViewState> = viewState

    /**
     * In seamless mode the result distinguishes connecting, remote and Bluetooth; outside it,
     * isConnecting is ignored. For example, seamless, not connecting and usingVenus true gives
     * SEAMLESS_REMOTE, while non-seamless with usingVenus false gives REMOTE_OFF.
     */
    private fun resolveConnectionStatus(
        isSeamlessMode: Boolean,
        isConnecting: Boolean,
        usingVenus: Boolean
    ): ConnectionStatus {
        return if (isSeamlessMode) {
            if (isConnecting) {
                ConnectionStatus.SEAMLESS_CONNECTING
            } else if (usingVenus) {
                ConnectionStatus.SEAMLESS_REMOTE
            } else {
                ConnectionStatus.SEAMLESS_BLE
            }
        } else {
            if (usingVenus) ConnectionStatus.REMOTE_ON else ConnectionStatus.REMOTE_OFF
        }
    }

    /**
     * Asks the controller to move the lock to SECURE. touchActionUp calls this after a long enough
     * hold.
     */
    fun secureLock() {
        seamlessController.operateLockByState(LockAction.SECURE)
    }

    /**
     * Handles the result of the screen opened through an Authentication event. An operation is
     * replayed only when the result is RESULT_OK, a pending operation exists and it verifies
     * against the primary lock; even then only a RemoteOperation is sent, and every other path
     * just logs.
     */
    fun authenticationRequestResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            seamlessController.getPendingAuthenticationOperation()?.let {
                if (it.verifyLockAndTimeStamp(primaryLock)) {
                    logger.debug(
                        "Authentication successful. Sending: {}",
                        it
                    )
                    when (val authenticationOperation = (it).authenticationOperation) {
                        is AuthenticationOperation.RemoteOperation -> {
                            seamlessController.performLockOperation(
                                authenticationOperation.lockAction, true
                            )
                        }

                        else -> {
                            logger.warn("Not intent operation: $authenticationOperation")
                        }
                    }
                    // Returning here keeps the error log below for the cases where nothing could
                    // be replayed, including a failed verification.
                    return
                }
            }
            logger.error("Authentication successful, but there is no pending remote operation")
        } else {
            logger.debug("Authentication cancelled")
        }
    }

    /**
     * Launched on the injected IO dispatcher so the controller's operation runs off the main
     * thread. The returned Job lets callers wait for it or cancel it.
     */
    fun operateLock() = viewModelScope.launch(dispatcher) {
        seamlessController.operateLock()
    }

    /**
     * Resets the try-out so it can be repeated. Both flags are cleared, the controller is pointed
     * back at the primary lock, and any pending timeout is cancelled so it cannot later emit a
     * stale LinkedOperationError.
     */
    fun revertStatus() {
        operationSucceeded = false
        linkedOperationDone = false

        seamlessController.updateWithChosenLock(primaryLock)

        cancelTimeoutTask()
    }

    /**
     * Starts the secure gesture. Once secure mode is ready, it shows the PENDING_SECURE icon and
     * marks the press so that touchActionUp will judge its length.
     */
    fun onLongClickListener() {
        if (!isSecureModeReady()) return

        longPressed = true

        lockViewStateFlow.update {
            LockViewState(
                LockStatus.PENDING_SECURE,
                DoorState.CLOSED
            )
        }
    }

    /**
     * Records the press start that touchActionUp measures from. Ignored unless secure mode is
     * ready.
     */
    fun touchActionDown() {
        if (!isSecureModeReady()) return

        touchStartTime = System.currentTimeMillis()
    }

    /**
     * Ends the secure gesture, timing the hold from touchActionDown. longPressed is cleared at the
     * end whichever branch ran.
     */
    fun touchActionUp(cancelled: Boolean = false) {
        if (!isSecureModeReady()) return

        touchEndTime = System.currentTimeMillis()

        if (longPressed) {
            // Check 3000 millis
            val timeGap = touchEndTime - touchStartTime

            // Holding for more than 3000 ms, for example 3200 ms, sends SECURE. A shorter hold,
            // for example 2500 ms, or a cancelled one drops the PENDING_SECURE icon back to
            // LOCKED/CLOSED without operating the lock.
            if (timeGap > 3000 && !cancelled) {
                // Make sure the lock secure first
                secureLock()
            } else {
                lockViewStateFlow.update {
                    LockViewState(
                        lockStatus = LockStatus.LOCKED,
                        doorState = DoorState.CLOSED
                    )
                }
            }
        }

        longPressed = false
    }

    /**
     * Secure gestures are allowed only when all four hold: the primary lock explicitly supports
     * secure mode mobile control (a null capability counts as no), the controller reports LOCKED,
     * the door is CLOSED, and this try-out is of type SECURE. Because it reads lateinit fields,
     * setup must be done.
     */
    private fun isSecureModeReady(): Boolean {
        if (primaryLock.capabilities?.supportsSecureModeMobileControl != true ||
            seamlessController.currentStatus.first != LockStatus.LOCKED ||
            seamlessController.currentStatus.second != DoorState.CLOSED ||
            eventType != DualLockEventType.SECURE
        ) return false

        return true
    }

    /**
     * hintMessage is a string resource id whose format takes the primary lock name first and the
     * secondary lock name second.
     */
    fun updateHintMessage(hintMessage: Int) {
        hintMessageFlow.update {
            getApplication<Application>().getString(
                hintMessage,
                lockNamesFlow.value.primaryLockName,
                lockNamesFlow.value.secondaryLockName
            )
        }

        loadingMessageFlow.update { "" }
    }

    /**
     * Shows the in-progress text for the current event type, naming only the secondary lock, and
     * hides any hint.
     */
    fun updateLoadingMessage() {
        // Buildup  loading tips
        val lockName = lockNamesFlow.value.secondaryLockName
        val loadingMessage = buildLoadingMessage(eventType, lockName)

        loadingMessageFlow.update { loadingMessage }
        hintMessageFlow.update { "" }
    }

    /**
     * The parameter shadows the constructor's tryOutType string. Each event type has its own
     * resource, formatted with lockName.
     */
    fun buildLoadingMessage(tryOutType: DualLockEventType, lockName: String): String {
        return when (tryOutType) {
            DualLockEventType.LOCK -> {
                getApplication<Application>()
                    .getString(R.string.dual_lock_try_out_loading_lock_text, lockName)
            }

            DualLockEventType.UNLOCK -> {
                getApplication<Application>()
                    .getString(R.string.dual_lock_try_out_loading_unlock_text, lockName)
            }

            DualLockEventType.SECURE -> {
                getApplication<Application>()
                    .getString(R.string.dual_lock_try_out_loading_secure_lock_text, lockName)
            }
        }
    }

    /**
     * The defaults match viewState's initial value, so the UI starts with UNKNOWN status and empty
     * names and texts.
     */
    data class TryOutViewState(
        val connectionStatus: ConnectionStatus = ConnectionStatus.UNKNOWN,
        val lockNames: LockNames = LockNames(),
        val lockViewState: LockViewState = LockViewState(),
        val hintMessage: String = "",
        val loadingMessage: String = ""
    )

    data class LockNames(
        val primaryLockName: String = "",
        val secondaryLockName: String = ""
    )

    /**
     * Status and door position shown on the lock icon. onEvent maps null reports to UNKNOWN.
     */
    data class LockViewState(
        val lockStatus: LockStatus = LockStatus.UNKNOWN,
        val doorState: DoorState = DoorState.UNKNOWN,
    )

    /**
     * One-off notifications for the UI, delivered through event rather than state, so a new
     * collector never receives earlier ones.
     */
    sealed class Event {
        /**
         * Emitted at most once per attempt, with a message already formatted with the secondary
         * lock name.
         */
        data class LinkedOperationSuccess(val eventType: DualLockEventType, val message: String) :
            Event()

        /**
         * Sent both when the controller reports a linked failure and when the 20-second timeout
         * expires.
         */
        object LinkedOperationError : Event()
        /**
         * Sent when either lock id is missing from the database; setup then stops and leaves the
         * lateinit fields unset.
         */
        object InitError : Event()

        /**
         * Event to signal that the authentication screen needs to be displayed.
         */
        data class AuthenticationRequired(val operation: AuthenticationOperation) :
            Event()

        /**
         * Carries an intent from the controller for the UI to launch. Its result comes back
         * through authenticationRequestResult.
         */
        data class Authentication(val intent: Intent) : Event()
    }

    init {
        setupJob = viewModelScope.launch(dispatcher, start = CoroutineStart.LAZY) {
            // Both lookups finish on the IO dispatcher before anything is assigned, so a missing
            // lock leaves every lateinit field untouched.
            val primary = lockRepository.lockFromDB(primaryDualLockId)
            val secondary = lockRepository.lockFromDB(secondaryLockId)

            if (primary == null || secondary == null) {
                eventFlow.emit(Event.InitError)
                return@launch
            }

            primaryLock = primary
            secondaryLock = secondary

            // valueOf throws IllegalArgumentException if the uppercased text matches no
            // DualLockEventType constant. For example, "lock" becomes LOCK and matches.
            eventType = DualLockEventType.valueOf(tryOutType.uppercase(Locale.getDefault()))

            // The controller is handed lockOperationListener, which is why setupJob must not start
            // before that property is set. The third argument is passed as null.
            seamlessController = run {
                Injector.appEntryPoint.seamlessControllerFactory().create(
                    primaryLock,
                    lockOperationListener,
                    null
                )
            }
            seamlessController.also {
                it.updateWithChosenLock(primaryLock)
                it.observerDualLockBridge(secondaryLock, true)
            }

            // update lock names
            lockNamesFlow.update {
                LockNames(
                    primaryLockName = primaryLock.name,
                    secondaryLockName = secondaryLock.name
                )
            }
        }
    }

    val lockOperationListener = object : LockOperationListener {
        override val resources: Resources
            get() = getApplication<Application>().resources

        // Every operation the controller performs re-arms the 20-second timeout. If the primary
        // lock has already reached its success status, the loading text for the secondary lock
        // replaces the hint.
        override fun onPerformLockOperation(lockAction: LockAction?, isFromAuthenticationResult: Boolean) {
            startTimeoutTask()

            if (operationSucceeded) {
                updateLoadingMessage()
            }
        }

        override fun onRemoteOperationFailed(lockStatus: LockStatus?, lock: Lock?) {

        }

        override fun onBluetoothOperationSuccess(lock: Lock?) {

        }

        override fun onBluetoothConnectionFailure(result: String?, errorString: String?) {

        }

        override fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode) {

        }

        // Mirrors the primary lock's status into the view state and picks a hint. Success is
        // UNLOCKED for LOCK, and LOCKED for UNLOCK and SECURE. The opposite status shows the error
        // hint; any other status only updates the icon.
        override fun onEvent(
            newLockStatus: LockStatus?,
            newDoorState: DoorState?,
            isRemoteEvent: Boolean
        ) {
            logger.info("try out the linked lock, get new lock status: $newLockStatus, new door state: $newDoorState")

            viewModelScope.launch(dispatcher) {
                lockViewStateFlow.update {
                    LockViewState(
                        newLockStatus ?: LockStatus.UNKNOWN,
                        newDoorState ?: DoorState.UNKNOWN
                    )
                }

                when (eventType) {
                    DualLockEventType.LOCK -> {
                        when (newLockStatus) {
                            LockStatus.UNLOCKED -> {
                                updateHintMessage(R.string.dual_lock_try_out_lock_status_success_hint)
                                operationSucceeded = true
                            }
                            LockStatus.LOCKED -> {
                                updateHintMessage(R.string.dual_lock_try_out_lock_status_error_hint)
                            }
                            else -> { }
                        }
                    }
                    DualLockEventType.UNLOCK -> {
                        when (newLockStatus) {
                            LockStatus.UNLOCKED -> {
                                updateHintMessage(R.string.dual_lock_try_out_unlock_status_error_hint)
                            }
                            LockStatus.LOCKED -> {
                                updateHintMessage(R.string.dual_lock_try_out_unlock_status_success_hint)
                                operationSucceeded = true
                            }
                            else -> { }
                        }
                    }
                    DualLockEventType.SECURE -> {
                        when (newLockStatus) {
                            LockStatus.UNLOCKED -> {
                                updateHintMessage(R.string.dual_lock_try_out_secure_lock_status_error_hint)
                            }
                            LockStatus.LOCKED -> {
                                updateHintMessage(R.string.dual_lock_try_out_secure_lock_status_success_hint)
                                operationSucceeded = true
                            }
                            else -> { }
                        }
                    }
                }
            }
        }

        // Handles reports about the linked lock. The timeout is cancelled before any check, so
        // even a report that is then ignored stops it.
        override fun linkedOperationEvent(
            lockStatus: LockStatus?,
            linkedLockId: String?,
            linkedOperationError: Boolean
        ) {
            cancelTimeoutTask()

            viewModelScope.launch {
                // An error is emitted first, even if the attempt is already marked done.
                if (linkedOperationError) {
                    eventFlow.emit(Event.LinkedOperationError)
                    return@launch
                }

                // Reports with no status or no id, or arriving after a success, are dropped.
                if (lockStatus == null || linkedLockId == null || linkedOperationDone) return@launch

                // Reports for any other linked lock id are ignored.
                if (linkedLockId == secondaryLockId) {
                    val secondaryLockName = lockNamesFlow.value.secondaryLockName

                    // Success needs the status that matches the event type: UNLOCKED for UNLOCK,
                    // LOCKED for LOCK, SECURE for SECURE. Anything else is only logged, and the
                    // attempt stays open.
                    when (eventType) {
                        DualLockEventType.UNLOCK -> {
                            when (lockStatus) {
                                LockStatus.UNLOCKED -> {
                                    linkedOperationDone = true

                                    // String.format fills the resource's placeholder with the
                                    // secondary lock name, using the default locale.
                                    val message = String.format(
                                        getApplication<Application>().getString(R.string.dual_lock_try_out_linked_operation_unlock),
                                        secondaryLockName
                                    )
                                    eventFlow.emit(
                                        Event.LinkedOperationSuccess(
                                            DualLockEventType.UNLOCK,
                                            message
                                        )
                                    )

                                }

                                else -> {
                                    logger.info("we should waiting for unlocked state")
                                }
                            }
                        }

                        DualLockEventType.LOCK -> {
                            when (lockStatus) {
                                LockStatus.LOCKED -> {
                                    linkedOperationDone = true

                                    val message = String.format(
                                        getApplication<Application>().getString(R.string.dual_lock_try_out_linked_operation_lock),
                                        secondaryLockName
                                    )

                                    eventFlow.emit(
                                        Event.LinkedOperationSuccess(
                                            DualLockEventType.LOCK,
                                            message
                                        )
                                    )
                                }

                                else -> {
                                    logger.info("we should waiting for locked state")
                                }
                            }
                        }

                        DualLockEventType.SECURE -> {
                            when (lockStatus) {
                                LockStatus.SECURE -> {
                                    linkedOperationDone = true

                                    val message = String.format(
                                        getApplication<Application>().getString(R.string.dual_lock_try_out_linked_operation_secure_lock),
                                        secondaryLockName
                                    )

                                    eventFlow.emit(
                                        Event.LinkedOperationSuccess(
                                            DualLockEventType.SECURE,
                                            message
                                        )
                                    )
                                }

                                else -> {
                                    logger.info("we should waiting for secure state")
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onUpdateUIWithLock(hasAccessNow: Boolean, nextAccessTime: String?) {

        }

        override fun onDisplayText(text: String?) {

        }

        override fun onCheckNestStatus(lockAction: LockAction?) {
        }

        override fun onCheckPendingDoorPositionSensor() {
        }

        // Forwards the controller's authentication intent to the UI as an event; a null intent is
        // only logged.
        override fun startAuthenticationIntent(intent: Intent?) {
            viewModelScope.launch {
                if (intent == null) {
                    logger.warn("Authentication intent is null, cannot start it")
                } else {
                    eventFlow.emit(Event.Authentication(intent))
                }
            }
        }

        // Asks the UI to prompt for authentication for the given operation; a null operation is
        // only logged.
        override fun showAuthenticationRequiredPrompt(operation: AuthenticationOperation?) {
            viewModelScope.launch {
                if (operation == null) {
                    logger.warn("Authentication operation is null")
                } else {
                    eventFlow.emit(Event.AuthenticationRequired(operation))
                }

            }
        }

        // Recomputes the connection badge from the controller's mode and the last shown lock
        // status. For example, in Seamless mode with the icon at CONNECTING, the result is
        // SEAMLESS_CONNECTING whatever usingVenus is.
        override fun onTransportTypeChange(usingVenus: Boolean) {
            // update the connection status
            viewModelScope.launch(dispatcher) {
                val isSeamlessMode =
                    seamlessController.mode == SeamlessController.OperationMode.Seamless
                val isConnecting =
                    lockViewStateFlow.value.lockStatus == LockStatus.CONNECTING

                connectionStatusFlow.update {
                    resolveConnectionStatus(
                        isSeamlessMode = isSeamlessMode,
                        isConnecting = isConnecting,
                        usingVenus = usingVenus
                    )
                }
            }
        }

        override fun scheduleForceUnlockPopup(enable: Boolean, newLockStatus: LockStatus?) {

        }

        override fun onBridgeOperationSuccess(bridge: Bridge?) {

        }

        override fun showKeyExchangeDialog() {

        }

        override fun onCheckPendingKeypad() {

        }

        override fun onSaveDeviceLocation(lock: Lock?, entered: Boolean?) {

        }

        override fun showRepairFlow(enable: Boolean) {

        }

        override fun onManageBatteryNotification() {

        }

        override fun onUnitySettings(unitySettings: UnitySettings?) {

        }
    }

    /**
     * Runs after lockOperationListener's initializer, because Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    init {
        setupJob.start()
    }

    /**
     * The controller exists only if setup got past the lock lookups, hence the isInitialized check
     * before disconnecting. Any pending timeout is cancelled as well.
     */
    override fun onCleared() {
        if (::seamlessController.isInitialized) {
            seamlessController.forcefulDisconnect()
        }
        cancelTimeoutTask()
        super.onCleared()
    }

    /**
     * Replaces any running timer. If 20 × 1000 = 20,000 ms pass with no linkedOperationEvent or
     * revertStatus, it emits LinkedOperationError, the same event as a reported failure. Runs on
     * viewModelScope's default dispatcher, not the IO one.
     */
    fun startTimeoutTask() {
        cancelTimeoutTask()
        timeoutJob = viewModelScope.launch {
            delay(20 * 1000)
            logger.debug("dual lock try out timeout")
            eventFlow.emit(Event.LinkedOperationError)
        }
    }

    /**
     * Works with no timer or an already finished one, since only an active job is cancelled. The
     * message is logged either way.
     */
    fun cancelTimeoutTask() {
        logger.info("cancel the operate timeout task")

        timeoutJob?.let {
            if (it.isActive) it.cancel()
        }
    }

    // long press state for the secure lock gesture
    private var longPressed = false

    /**
     * Delegates.notNull throws IllegalStateException if read before the first assignment.
     * touchActionDown sets the start value and touchActionUp the end value before the gap is
     * computed.
     */
    var touchStartTime: Long by Delegates.notNull()

    var touchEndTime: Long by Delegates.notNull()

    companion object {
        // Named by the simple class name and shared by the listener and every method.
        val logger: Logger =
            LoggerFactory.getLogger(TryOutDualLockRegisterViewModel::class.java.simpleName)
    }
}
