/*
 * Drives the flow that attaches a keypad to one of the current user's locks, reporting progress as
 * one-shot ViewModelResult events through a LiveData. On creation it loads the compatible locks
 * and either selects the only one or posts the list. connectLockToKeypad then loads the chosen
 * lock, opens a BLE connection to it and registers the keypad with the lock through the
 * repository. getKeypadHandshakeKey caches the keypad's handshake key and address by serial and
 * closes the lock connection, after which openKeypadBLEConnection connects to the keypad, runs its
 * setup against the lock and re-opens the lock to enable the keypad, one-touch lock, offline keys
 * and pin parameters. The lock, keypad and connectingInProgress fields carry state between these
 * calls, so the calls depend on running in this order.
 */
package com.brabefen.luna.keypads.connectToLock.viewModels

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.KeypadInfo
import com.brabefen.ble2.PeripheralInfoCache
import com.brabefen.luna.R
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.ble2.SyncOfflineKeyUseCase
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.keypadHandshake.KeypadHandshakeKeysResponse
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bradalia.ble2.exceptions.BluetoothException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * keypadSetupDataProvider is passed per instance through the assisted factory and may be null;
 * without it the keypad keeps its default serial and connectLockToKeypad fails with a null-serial
 * error.
 */
@HiltViewModel(assistedFactory = KeypadConnectToLockViewModelFactory::class)
class KeypadConnectToLockViewModel @AssistedInject constructor(
    val lockRepository: LockRepository,
    val keypadRepository: KeypadRepository,
    val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
    val syncOfflineKeyUseCase: SyncOfflineKeyUseCase,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    @Assisted val keypadSetupDataProvider: KeypadSetupDataProvider?,
    application: Application
) : AndroidViewModel(application) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(KeypadConnectToLockViewModel::class.java.simpleName)
        /**
         * Bounds the whole of openKeypadBLEConnection's timed block: the keypad connect, the
         * firmware check, the house sync and the keypad setup.
         */
        const val BLUETOOTH_CONNECTION_TIMEOUT_MILLIS = 60000L // 60 seconds
        /**
         * After this delay in connectLockToKeypad, shouldShowDelayedText turns true unless the
         * timer is restarted first.
         */
        const val DELAY_BEFORE_SHOWING_TEXT_MILLIS = 30000L // 30 seconds
    }

    /**
     * Passed as the cause of a Failure event so the UI can tell failure kinds apart;
     * viewStatePostValueFailure uses NetworkError when no cause is given.
     */
    sealed class KeypadConnectToLockError : Throwable() {
        data object NetworkError : KeypadConnectToLockError()
        data object LockNotFoundError : KeypadConnectToLockError()
        data object BleConnectionError : KeypadConnectToLockError()
        data object HandshakeError : KeypadConnectToLockError()
    }

    /**
     * Each state is wrapped with ViewModelResult.Success.forEvent before posting, so the UI
     * receives it as a one-shot event.
     */
    sealed class ViewState {
        data class CompatibleLocksFound(val list: List<Lock>) : ViewState()
        data class LockSelectedByUser(val lockId: String?) : ViewState()
        data class ConnectToLockAPISuccess(val keypadId: String?) : ViewState()
        data class GetHandShakeKeySuccess(val keypadHandshakeKeysResponse: KeypadHandshakeKeysResponse) :
            ViewState()

        data object ConnectKeypadToLockCompleted : ViewState()
        data object DeleteKeypadSuccessful : ViewState()
    }

    /**
     * Opened by openSelectedLock, closed in getKeypadHandshakeKey before the keypad handshake,
     * opened again in enableKeypadOnLock and shut down in onCleared.
     */
    private val lockConnection = ManagedLockConnection()

    private val keypadConnectToLockRepository = KeypadConnectToLockRepository()

    /**
     * Written with postValue from the IO dispatcher. If two values are posted before the main
     * thread runs, LiveData delivers only the latest.
     */
    private val mutableViewState = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>> get() = mutableViewState

    /**
     * Holds what keypad.openBLConnection emits first; it is null until openKeypadBLEConnection
     * gets that far.
     */
    private var connectedKeypad: Keypad? = null
    /**
     * Single keypad object for the whole flow: its serial comes from the setup provider, and its
     * id and lockID are filled in after the association succeeds.
     */
    val keypad: Keypad = Keypad()

    /**
     * Set by init when exactly one compatible lock exists. Otherwise it has to be assigned from
     * outside before connectLockToKeypad, as nothing else here sets it.
     */
    var selectedLock: String? = null
    var keypadID: String? = null
    /**
     * Loaded in connectLockToKeypad. Until then, openSelectedLock, getKeypadHandshakeKey and
     * enableKeypadOnLock stop early.
     */
    private var lock: Lock? = null
    /**
     * Makes connectLockToKeypad ignore repeat calls. viewStatePostValueFailure clears it on any
     * failure, and the onSuccess of enableKeypadOnLock clears it after full success.
     */
    private var connectingInProgress = false
    /**
     * Kept so that a new connectLockToKeypad call cancels the previous association coroutine.
     */
    private var associateJob: Job? = null

    /**
     * Backs the UI's delayed hint; it is reset to false every time connectLockToKeypad starts its
     * timer.
     */
    private val _shouldShowDelayedText: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val shouldShowDelayedText: StateFlow<Boolean> = _shouldShowDelayedText.asStateFlow()
    private var delayedTextJob: Job? = null

    /**
     * Initialize user's compatible locks.
     * if there is only 1 compatible lock, continues straight on the adding keypad process.
     * else, shows the user list of compatible locks.
     */
    init {
        viewModelScope.launch(dispatcher) {
            applySerialFromSetup()

            val list = getCompatibleLocks()
            // Only an exact count of one skips the picker; zero or several locks both post
            // CompatibleLocksFound, so an empty list reaches the UI as a list.
            if (list.size == 1) {
                selectedLock = list.first().id
                continueToAddKeypadToLock()
            } else {
                postViewState(ViewState.CompatibleLocksFound(list))
            }

            // Stays disabled until enableKeypadOnLock succeeds or the view model is cleared.
            BackgroundSyncTask.setEnabled(false)
        }
    }

    private fun getCompatibleLocks(): List<Lock> {
        val user = User.currentUser()
        // Filters the current user's locks with isCompatibleLockForPandora; lock order is kept as
        // returned.
        return user.locks().filter { it.isCompatibleLockForPandora() }
    }

    private fun applySerialFromSetup() {
        // Any null link in the chain leaves keypad.serial unchanged.
        keypadSetupDataProvider?.capabilitiesInput?.serialNumber?.let {
            keypad.serial = it
        }
    }



    /**
     * Opens a ble connection with the selected lock.
     * @return `true` if connection was successful, false otherwise
     */
    private suspend fun openSelectedLock(): Boolean {
        // With no loaded lock this returns false without posting a failure.
        val currentLock = lock ?: return false

        when (val result = lockConnection.open(currentLock)) {
            is AuResult.Success -> {
                return true
            }
            is AuResult.Failure -> {
                // Posting the failure here means callers only need to stop on false, with no
                // failure of their own to post.
                viewStatePostValueFailure(
                    errorMessage = "Error Connecting to Lock for lockID ${lock?.id}. " +
                        "Error: ${result.error}",
                    cause = KeypadConnectToLockError.BleConnectionError
                )
                return false
            }
        }
    }

    /**
     * Executes call to register a device.
     */
    fun connectLockToKeypad() {
        //Skip if we are already trying to connect lock to keypad
        if (connectingInProgress) {
            logger.warn("Connecting lock to keypad in progress. Skip request")
            return
        }

        // Restarts the 30-second hint timer. For example, calling again after 20 seconds sets the
        // flag back to false and shows it 30 seconds after the new call.
        delayedTextJob?.cancel()
        delayedTextJob = viewModelScope.launch(dispatcher) {
            _shouldShowDelayedText.value = false
            delay(DELAY_BEFORE_SHOWING_TEXT_MILLIS)
            _shouldShowDelayedText.value = true
        }

        associateJob?.cancel()
        associateJob = viewModelScope.launch(dispatcher) {
            //Load the selected lock from the database so it can be connected via BLE
            val lockId = selectedLock
            // Fails before any database or BLE work, and before the in-progress flag is set.
            if (lockId == null) {
                viewStatePostValueFailure(errorMessage = "Error Associating Keypad: Selected Lock ID is Null")
                return@launch
            }

            // The flag is set only after this load, so the repeat guard above does not apply until
            // the coroutine reaches this point.
            lock = lockRepository.lockFromDB(lockId)

            //Set connection status to in progress
            connectingInProgress = true

            // The membership check runs only when the fetch succeeds. A failed fetch skips it and
            // the flow goes on to the BLE connection.
            val userLocksResult = lockRepository.getUserLocks()
            if (userLocksResult.isSuccessFul()) {
                val userLocks = (userLocksResult as AuResult.Success).value
                if (!userLocks.keys.contains(lockId)) {
                    viewStatePostValueFailure(
                        errorMessage = "Error lock with id $lockId was not found",
                        cause = KeypadConnectToLockError.LockNotFoundError
                    )
                    return@launch
                }
            }

            //Open connection to the selected lock
            val connectedLockSuccess = openSelectedLock()
            // openSelectedLock has already posted the failure, so this only stops.
            if (!connectedLockSuccess) return@launch

            // Read from the setup provider rather than from keypad.serial, so a missing provider
            // ends the flow here after the lock is already open.
            val serial = keypadSetupDataProvider?.capabilitiesInput?.serialNumber
            if (serial == null) {
                viewStatePostValueFailure(errorMessage = "Error Associating Keypad: KeypadSerialNumber is Null")
                return@launch
            }

            //Set connection status to in progress
            connectingInProgress = true
            //Associate device with selected lock
            when (val result = keypadConnectToLockRepository.associateKeypadToLock(serial, lockId)) {
                is AuResult.Success -> {
                    // The returned keypad ID is stored both here and on the keypad, and later
                    // feeds error text and the UI's handshake request.
                    keypadID = result.value.keypadID
                    keypad.id = result.value.keypadID
                    keypad.lockID = lockId
                    // Attaches the keypad to the loaded lock and saves the lock with it.
                    lock?.setKeypad(keypad, keypad.serial)
                    lock?.update(lock)
                    // connectingInProgress stays true after this success, so a further
                    // connectLockToKeypad call is skipped until the setup completes or fails.
                    postViewState(
                        ViewState.ConnectToLockAPISuccess(
                            result.value.keypadID
                        )
                    )

                }
                is AuResult.Failure -> {
                    viewStatePostValueFailure(errorMessage = "Error Associating Keypad: due to ${result.error}")
                }
            }
        }
    }

    /**
     * Called when user selects a lock in the select lock view
     */
    fun continueToAddKeypadToLock() {
        // Posts directly rather than through postViewState, with the same Success event wrapping.
        mutableViewState.postValue(ViewModelResult.Success.forEvent(ViewState.LockSelectedByUser(selectedLock)))
    }

    /**
     * Enables the keypad on the lock, enables one touch lock when supported,
     * syncs offline keys and sets the lock's pin parameters.
     */
    private fun enableKeypadOnLock(onSuccess: () -> Unit, onFailure: (String) -> Unit) {
        // Checked before launching, so a null lock reports failure at once on the caller's thread.
        val currentLock = lock
        if(currentLock == null) {
            onFailure("Error lock is null while setting lock parameters")
            return
        }

        // Runs in its own viewModelScope coroutine, so the call returns before any lock step
        // finishes and the caller's timeout does not cover these steps.
        viewModelScope.launch(dispatcher) {
            // Opens the lock again because getKeypadHandshakeKey closed it before the keypad
            // handshake.
            when (val result = lockConnection.open(currentLock)) {
                is AuResult.Success -> { }
                is AuResult.Failure -> {
                    onFailure(
                        "Error Connecting to Lock for lockID ${currentLock.id}. Error: ${result.error}"
                    )
                    return@launch
                }
            }

            // Only an explicit false fails. When setKeypadEnabled returns null, the result is null
            // and the flow continues.
            val enableKeypadResult = currentLock.setKeypadEnabled(true)?.await()
            if(enableKeypadResult == false) {
                onFailure("Error Enabling Keypad on Lock for lockID ${currentLock.id}")
                return@launch
            }
            val capabilities = currentLock.getCapabilities()
            val device = keypad.serial

            // One-touch lock is enabled only when the lock reports capabilities, the serial is a
            // Pandora device and the lock does not disable external one-touch lock.
            if (capabilities != null && keypadCapabilitiesRepository.isPandoraDevice(device) &&
                !capabilities.disableExternalOneTouchLock
            ) {
                // Any exception becomes null, so the check below fails on both false and a thrown
                // error.
                val setKeypadOneTouchEnabledResult = try {
                    currentLock.setKeypadOneTouchLockEnabled(true).await()
                } catch (ex: Throwable) {
                    null
                }

                if (setKeypadOneTouchEnabledResult != true) {
                    onFailure("Error Enabling One Touch Lock on Lock for lockID ${currentLock.id}")
                    return@launch
                }
            }

            // Offline keys sync first, then pin parameters; an exception from either stops the
            // flow before sync is re-enabled.
            try {
                syncOfflineKeyUseCase(currentLock, true)
                currentLock.setPinHighAndPinLowParams().await()
            } catch (ex: Throwable) {
                onFailure("Error setting lock parameters. Error: $ex")
                return@launch
            }

            // Re-enabled only on full success; the failure paths leave it off until onCleared.
            BackgroundSyncTask.setEnabled(true)
            onSuccess()
        }
    }

    /**
     * Disconnect an existing keypad from a lock
     */
    fun disconnectKeypadToLock(keypadID: String) {
        viewModelScope.launch(dispatcher) {
            val result = keypadConnectToLockRepository.deleteKeypad(keypadID)
            if (result is AuResult.Success) {
                // Syncs the house of the loaded lock; when lock is still null it passes a null
                // houseID. The sync is started without await here.
                DatabaseSyncProxy.performHouseSync(getApplication(), lock?.houseID)
                postViewState(ViewState.DeleteKeypadSuccessful)
            } else if (result is AuResult.Failure) {
                viewStatePostValueFailure(errorMessage = "Error: Failed to remove Keypad on Try again due to ${result.error}")
            }
        }
    }

    /**
     * Sets up the connected keypad with the selected lock on Dispatchers.Main,
     * then enables the keypad on the lock.
     */
    private suspend fun setupKeypadForLock(
        connectedKeypad: Keypad?,
        keypadHandshakeKeysResponse: KeypadHandshakeKeysResponse
    ) {
        // A null keypad returns with no failure posted.
        if (connectedKeypad == null) return

        // Switches to the main thread for the keypad setup call and its follow-up.
        withContext(Dispatchers.Main) {
            if (connectedKeypad.hasOpenBLConnection()) {
                val setupSuccess = connectedKeypad
                    .setupWithLockForPandora(lock, keypadHandshakeKeysResponse).await()
                // The keypad connection is closed whether or not the setup succeeded.
                connectedKeypad.closeBLConnectionForNow()
                if(!setupSuccess) {
                    viewStatePostValueFailure(errorMessage = "Error setup Keypad for keypadID $keypadID")
                    return@withContext
                }
                // These callbacks run later on the dispatcher, after this method has already
                // returned.
                enableKeypadOnLock(
                    onSuccess = {
                        connectingInProgress = false
                        postViewState(ViewState.ConnectKeypadToLockCompleted)
                    },
                    onFailure = { errorMessage ->
                        viewStatePostValueFailure(errorMessage)
                    }
                )
            } else {
                viewStatePostValueFailure(errorMessage = "Error Updating Keypad Params because BLE connection could not be open")
            }
        }
    }

    /**
     * Resets the in-progress flag and posts a failure to the UI
     */
    fun viewStatePostValueFailure(
        errorMessage: String,
        cause: KeypadConnectToLockError = KeypadConnectToLockError.NetworkError
    ) {
        // Clearing the flag on every failure lets the user retry connectLockToKeypad.
        connectingInProgress = false
        mutableViewState.postValue(ViewModelResult.Failure.forEvent(errorMessage, cause))
    }

    /**
     * calls getKeypadHandshakeKey with lockId and keypadId
     *
     */
    fun getKeypadHandshakeKey(keypadID: String?) {
        viewModelScope.launch(dispatcher) {
            // Shadows the keypadID field. A null argument or a missing lock returns without
            // posting anything.
            val keypadID = keypadID ?: return@launch
            val lockID = lock?.id ?: return@launch

            when (val result = keypadConnectToLockRepository.getKeypadHandshakeKey(lockID, keypadID)) {
                is AuResult.Success -> {

                    // Caching the keypad's handshake key and device address lets the later keypad
                    // BLE connection look them up by the keypad's serial number.
                    val peripheralInfo =  KeypadInfo(
                        keypad.serial
                    ).apply {
                        // Built with the same handshakeKey helper the lock key class uses, from
                        // the server's client handshake key.
                        handshakeKey = Lock.Key(
                            result.value.clientHandshakeKey
                        ).handshakeKey()
                        bluetoothAddress = keypadSetupDataProvider?.deviceAddress
                    }
                    // Stored by keypad serial, so it must hold the same serial that the later
                    // keypad BLE connection uses.
                    PeripheralInfoCache.getInstance().putPeripheralInfo(peripheralInfo)

                    //Close the lock connection before continuing with the keypad handshake
                    lockConnection.close()
                    postViewState(
                        ViewState.GetHandShakeKeySuccess(
                            result.value
                        )
                    )
                }
                is AuResult.Failure -> {
                    viewStatePostValueFailure(errorMessage = "Error Getting Keypad Info: due to ${result.error}")
                }
            }
        }
    }

    @StringRes
    fun getSelectLockScreenTitle(): Int {
        // A Mercury-style serial picks the generic device title; any other serial picks the
        // choose-a-device title.
        return when (with(SerialNumberCollectorUtil) { keypad.serial.isMercuryKeypad() }) {
            true -> R.string.setup_device_common
            false -> R.string.all_choose_a_device
        }
    }

    @StringRes
    fun getSelectLockScreenDescription(): Int {
        // Uses the same serial test as the title, so both texts switch together.
        return when (with(SerialNumberCollectorUtil) { keypad.serial.isMercuryKeypad() }) {
            true -> R.string.keypad_connect_to_device_description_for_mercury
            false -> R.string.keypad_connect_to_device_description
        }
    }

    /**
     * helper function used by all functions in this viewmodel to post a view state to the activity
     */
    private fun postViewState(currentViewState: ViewState) {
        // Wraps the state as a one-shot Success event.
        mutableViewState.postValue(ViewModelResult.Success.forEvent(currentViewState))
    }

    override fun onCleared() {
        super.onCleared()
        // Turns sync back on, since init disabled it and a flow left unfinished never re-enables
        // it.
        BackgroundSyncTask.setEnabled(true)
        // Shuts down the lock connection, whatever state the flow was left in.
        lockConnection.shutdownNow()
    }

    /**
     * Opens Bluetooth connection with the keypad call setup and continues the pairing process
     */
    fun openKeypadBLEConnection(keypadHandshakeKeysResponse: KeypadHandshakeKeysResponse) {
        viewModelScope.launch(dispatcher) {
            try {
                // A TimeoutCancellationException leaves this block and is caught outside, not by
                // the inner BluetoothException handler.
                withTimeout(BLUETOOTH_CONNECTION_TIMEOUT_MILLIS) {
                    try {
                        // Waits only for the first emission of the keypad connection stream.
                        connectedKeypad = keypad.openBLConnection().awaitFirst()
                        connectedKeypad?.let { connected ->
                            connected.checkForFirmwareUpdates().await()
                            // The house sync is awaited here, unlike in disconnectKeypadToLock, so
                            // setup starts only after it ends.
                            DatabaseSyncProxy.performHouseSync(getApplication(), lock?.houseID).await()
                        }
                        // Runs even when connectedKeypad is null; setupKeypadForLock then returns
                        // without posting anything.
                        setupKeypadForLock(connectedKeypad, keypadHandshakeKeysResponse)
                    } catch (ble: BluetoothException) {
                        // A BLE failure while connecting, checking firmware or syncing is reported
                        // as a HandshakeError.
                        keypad.closeBLConnectionForNow()
                        viewStatePostValueFailure(
                            errorMessage = "Error Updating Keypad Params because " +
                                "BLE connection could not be open due to $ble",
                            cause = KeypadConnectToLockError.HandshakeError
                        )
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // The timeout is also reported as a HandshakeError, with the exception text in the
                // message.
                keypad.closeBLConnectionForNow()
                viewStatePostValueFailure(
                    errorMessage = "Opening BLE connection timed out with error: $e",
                    cause = KeypadConnectToLockError.HandshakeError
                )
            } finally {
                // Runs on every exit path, so the keypad's BLE connection is closed again even
                // after the close calls above.
                keypad.closeBLConnectionForNow()
            }
        }
    }

    /**
     * Posts the same state as a successful deletion without calling deleteKeypad, so the UI takes
     * the post-deletion path.
     */
    fun registerDeviceAgainWithoutDeletion() {
        postViewState(ViewState.DeleteKeypadSuccessful)
    }
}
