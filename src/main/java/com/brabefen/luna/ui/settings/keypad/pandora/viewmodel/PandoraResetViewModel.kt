/*
 * Runs a keypad factory reset for one lock and publishes each step as a ViewModelResult<ViewState>
 * through a single state flow that the screen observes. On creation it loads the lock from the
 * database and then the keypad's product image. resetKeypad checks the network and connects to the
 * lock over BLE. It clears PIN codes, disconnects the keypad on the server, unlinks it locally and
 * syncs the house, and then factory-resets the keypad over its own BLE connection. While that
 * runs, the reset code is fetched. The mLock field is set only by the init block, so the other
 * entry points depend on that load having succeeded.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isNetworkConnected
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bradalia.ble2.exceptions.BluetoothException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withTimeout
import org.slf4j.LoggerFactory

/**
 * The lock id and both dispatchers come from the assisted factory when the ViewModel is created;
 * the repositories and URL creator come from Hilt.
 */
@HiltViewModel(assistedFactory = PandoraResetViewModelFactory::class)
class PandoraResetViewModel @AssistedInject constructor(
    application: Application,
    @Assisted private val lockId: String,
    private val lockRepository: LockRepository,
    private val keypadRepository: KeypadRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val urlCreator: BrandedUrlCreator,
    @Assisted("ioDispatcher") private val ioDispatcher: CoroutineDispatcher,
    @Assisted("mainDispatcher") private val mainDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    companion object {
        private val LOG = LoggerFactory.getLogger(PandoraResetViewModel::class.java.simpleName)

        /**
         * Message strings are shown as failure text, while the ERROR_ tags below let the observer
         * tell failure kinds apart.
         */
        const val START_FACTORY_RESET = "start_factory_reset"
        const val FAILED_TO_CONNECT_NETWORK = "Failed to connect network"
        const val FAILED_TO_DISCONNECT_KEYPAD_FROM_SERVER_MESSAGE = "Failed to disconnect keypad from server"
        const val UNKNOWN_ERROR_MESSAGE = "Error: unknown error"
        const val FAILED_TO_CONNECT_LOCK_MESSAGE = "Failed to connect lock"
        const val FAILED_TO_GET_RESET_CODE = "Failed to get reset code"
        const val DEFAULT_FAILED_TO_CONNECT_MESSAGE = "Failed to connect keypad"
        const val FAILED_TO_GET_DEVICE_RESOURCE = "Failed to get product image"

        /**
         * Bounds the whole connect, action and close block in performKeypadAction, not only the
         * connection step.
         */
        const val DEFAULT_CONNECTION_TIMEOUT_MS: Long = 30_000

        // Error tags
        const val ERROR_KEYPAD_CONNECTION = "error_keypad_connection"
        const val ERROR_SET_PARAMETERS_OVER_BLE = "error_set_parameters_over_ble"
        const val ERROR_UNKNOWN = "error_unknown"
        const val ERROR_LOCK_CONNECTION = "error_lock_connection"
        const val ERROR_NETWORK_CONNECTION = "error_network_connection"
        const val ERROR_LOCK_NOT_FOUND = "error_lock_not_found"
        const val ERROR_API_RESPONSE = "error_api_response"
    }

    // ViewModel data
    private lateinit var mLock: Lock
    /**
     * One lock connection shared by connectLock, performKeypadAction (which closes it before
     * talking to the keypad) and onCleared.
     */
    private val connection = ManagedLockConnection()
    /**
     * An empty string means no image is cached yet; loadProductImage replays a non-empty value
     * before refreshing it.
     */
    private var productImageUrl: String = ""
    /**
     * Holds the keypad after the server disconnect, because unlinkKeypadAndSync then clears it
     * from mLock and performKeypadAction still needs a target.
     */
    private var keypadToReset: Keypad? = null

    /**
     * Starts in the initialization Processing state, and reset() puts it back there.
     */
    private val mutableViewStateFlow =
        MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Processing.forInitialization("initialization"))

    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewStateFlow.asStateFlow()

    //ViewModel data
    var resetCode = ""

    /**
     * If the lock is missing, mLock stays uninitialized, so any later member that reads it without
     * the isInitialized guard throws UninitializedPropertyAccessException.
     */
    init {
        viewModelScope.launch(ioDispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            if (lock != null) {
                mLock = lock
                loadProductImage()
            } else {
                val errorMessage = "Cannot find lock for lock id $lockId"
                LOG.error(errorMessage)
                mutableViewStateFlow.value =
                    ViewModelResult.Failure.forInitialization(errorMessage, tag = ERROR_LOCK_NOT_FOUND)
            }
        }
    }

    /**
     * removeKeypadFromLock only launches the lock connection and returns. fetchResetCode therefore
     * runs straight after it, without waiting for the removal steps.
     */
    fun resetKeypad() {
        viewModelScope.launch(ioDispatcher) {
            if (!isNetworkConnected(getApplication())) {
                LOG.error(FAILED_TO_CONNECT_NETWORK)
                mutableViewStateFlow.emitFailure(FAILED_TO_CONNECT_NETWORK, ERROR_NETWORK_CONNECTION)
                return@launch
            }

            // triggered spinner
            mutableViewStateFlow.emitProcessing(START_FACTORY_RESET)

            removeKeypadFromLock()
            fetchResetCode()
        }
    }

    /**
     * Steps run in this order: connect the lock, clear PINs, disconnect on the server, unlink and
     * sync locally, then factory-reset over BLE. A thrown error at any step skips every later one.
     */
    private fun removeKeypadFromLock() {
        connectLock({
            viewModelScope.launch(ioDispatcher) {
                try {
                    val keypad = mLock.keypad
                    // Awaiting the Rx call means a PIN-clearing failure throws into the catch
                    // block below before the server is contacted.
                    mLock.clearPinCodesRx(true).await()

                    when (val result = keypadRepository.disconnectKeypad(keypad.id)) {
                        is AuResult.Success -> {
                            LOG.debug("delete keypad from server successful id: ${keypad.id}")
                            // Saved before the unlink so the keypad reference survives
                            // mLock.setKeypad(null, ...).
                            keypadToReset = keypad
                            unlinkKeypadAndSync()

                            // factory reset
                            performKeypadAction(
                                { keypad -> keypad.factoryReset() },
                                ::onFactoryResetComplete
                            )
                        }
                        is AuResult.Failure -> {
                            LOG.error("failed to delete keypad from BE")
                            mutableViewStateFlow.emitFailure(
                                FAILED_TO_DISCONNECT_KEYPAD_FROM_SERVER_MESSAGE,
                                ERROR_API_RESPONSE
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Covers PIN clearing, the server call and the local unlink and sync. It falls
                    // back to a generic message when the exception has no localized message.
                    LOG.error("failed to remove keypad from lock. error: $e, error message: ${e.localizedMessage}")
                    mutableViewStateFlow.emitFailure(
                        e.localizedMessage ?: UNKNOWN_ERROR_MESSAGE,
                        ERROR_UNKNOWN
                    )
                }
            }
        })
    }

    /**
     * A failure is only logged: resetCode keeps its previous value (initially empty) and no state
     * is emitted.
     */
    private suspend fun fetchResetCode() {
        val keypad = mLock.keypad
        when (val result = keypadRepository.getResetCode(keypad!!, false)) {
            is AuResult.Success -> {
                resetCode = result.value.resetCode
            }
            is AuResult.Failure -> {
                LOG.error(FAILED_TO_GET_RESET_CODE)
            }
        }
    }

    /**
     * Runs on the main dispatcher and closes the lock connection first. The default onError does
     * not emit a Failure; it logs the error and moves the screen to ShowResetCodeScreen.
     */
    private fun performKeypadAction(
        keypadAction: (Keypad) -> Single<Boolean>,
        onSuccess: () -> Unit,
        onError: (String, String?) -> Unit = { errorMessage, _ ->
            LOG.error("Failed to connect keypad: $errorMessage")
            emitState()
        }
    ) {
        // Prefers the keypad saved during removal and falls back to the lock's current keypad.
        val targetKeypad = keypadToReset ?: mLock.keypad
        connection.close()
        viewModelScope.launch(mainDispatcher) {
            try {
                // A timeout throws TimeoutCancellationException, which is an Exception, so it
                // lands in the catch block like any other error.
                withTimeout(DEFAULT_CONNECTION_TIMEOUT_MS) {
                    // connect keypad
                    val keypad: Keypad = targetKeypad.openBLConnection().awaitFirst()

                    // If the connection emits a keypad without an open link, a BluetoothException
                    // is thrown so onError gets the keypad-connection tag.
                    if (!keypad.hasOpenBLConnection()) throw BluetoothException("Failed to connect keypad")

                    // KeypadConnected is emitted before the action starts, so the observer sees
                    // connection success even if the reset later fails.
                    mutableViewStateFlow.emitSuccess(ViewState.KeypadConnected)

                    // perform keypad action
                    keypadAction(keypad).await()

                    //close ble connection
                    targetKeypad.closeBLConnectionForNow()

                    onSuccess()
                }
            } catch (e: Exception) {
                LOG.error("Failed to set keypad parameter: {}", e.localizedMessage)
                // The BLE connection is closed on the failure path too, before onError runs.
                targetKeypad.closeBLConnectionForNow()

                // The tag is ERROR_KEYPAD_CONNECTION only for a BluetoothException; any other
                // exception passes a null tag.
                onError(
                    e.localizedMessage ?: DEFAULT_FAILED_TO_CONNECT_MESSAGE,
                    (e as? BluetoothException)?.let {
                        ERROR_KEYPAD_CONNECTION
                    }
                )
            }
        }
    }

    /**
     * Returns without doing anything if the init load has not set mLock.
     */
    fun getResources() {
        if (!::mLock.isInitialized) {
            LOG.error("Lock hasn't been initialized")
            return
        }
        viewModelScope.launch(ioDispatcher) {
            loadProductImage()
        }
    }

    /**
     * Looks up resources by serial only. A success without a product image caches and emits an
     * empty URL, while a failure only logs and leaves the cached value in place.
     */
    private suspend fun loadProductImage() {
        // if we already have the image then use that, but still call the API to refresh
        if (productImageUrl.isNotEmpty()) {
            mutableViewStateFlow.emitSuccess(ViewState.GetDeviceResource(productImageUrl))
        }
        val keypad = mLock.keypad
        val serial = keypad.serial
        when (val result = deviceResourceRepository.getDeviceResourcesCoroutine(universalDeviceId = null, serialNumber = serial, hostHardwareId = null)) {
            is AuResult.Success -> {
                productImageUrl = result.value.mainImageUrls?.productImage ?: ""
                mutableViewStateFlow.emitSuccess(ViewState.GetDeviceResource(productImageUrl))
            }
            is AuResult.Failure -> {
                LOG.error(FAILED_TO_GET_DEVICE_RESOURCE)
            }
        }
    }

    /**
     * onSuccess runs inside the io coroutine launched here, not on the caller's thread. On failure
     * the connection is closed before onFailure runs.
     */
    private fun connectLock(
        onSuccess: () -> Unit,
        onFailure: () -> Unit = {
            LOG.error(FAILED_TO_CONNECT_LOCK_MESSAGE)
            mutableViewStateFlow.emitFailure(FAILED_TO_CONNECT_LOCK_MESSAGE, ERROR_LOCK_CONNECTION)
        }
    ) {
        viewModelScope.launch(ioDispatcher) {
            LOG.debug("connecting to lock")
            when (connection.open(mLock)) {
                is AuResult.Success -> {
                    LOG.debug("connecting to lock success")
                    onSuccess()
                }

                is AuResult.Failure -> {
                    connection.close()
                    onFailure()
                }
            }
        }
    }

    /**
     * Drops any pending user update keyed by the keypad id, detaches the keypad while passing its
     * serial, and writes the lock. It then invalidates the current user and waits for the house
     * sync.
     */
    private suspend fun unlinkKeypadAndSync() {
        val hubModifications = User.currentUser().pendingUpdates
        val keypad = mLock.keypad
        if (hubModifications.containsKey(keypad.id)) {
            hubModifications.remove(keypad.id)
        }
        mLock.setKeypad(null, keypad.serial)

        lockRepository.writeToDBAsync(mLock)

        // Update local database.
        User.currentUser().invalidate()
        DatabaseSyncProxy.performHouseSync(mLock.houseID).await()
    }

    /**
     * These helpers emit the forEvent variants, unlike the forInitialization values used by init
     * and reset().
     */
    private fun MutableStateFlow<ViewModelResult<ViewState>>.emitProcessing(message: String) {
        this.value = ViewModelResult.Processing.forEvent(message)
    }

    private fun MutableStateFlow<ViewModelResult<ViewState>>.emitFailure(
        errorMessage: String,
        tag: String
    ) {
        this.value = ViewModelResult.Failure.forEvent(errorMessage, tag = tag)
    }

    private fun MutableStateFlow<ViewModelResult<ViewState>>.emitSuccess(state: ViewState) {
        this.value = ViewModelResult.Success.forEvent(state)
    }

    /**
     * Releases the shared lock connection when the ViewModel is destroyed.
     */
    override fun onCleared() {
        connection.close()
        super.onCleared()
    }

    /**
     * Also serves as performKeypadAction's default error path, so a keypad BLE failure leads to
     * the reset code screen.
     */
    fun emitState(state: ViewState = ViewState.ShowResetCodeScreen) {
        mutableViewStateFlow.emitSuccess(state)
    }

    /**
     * Passed by reference as the factory reset's onSuccess and called without arguments, so it
     * emits FactoryResetComplete.
     */
    fun onFactoryResetComplete(state: ViewState = ViewState.FactoryResetComplete) {
        mutableViewStateFlow.emitSuccess(state)
    }

    /**
     * States carried inside ViewModelResult.Success; two of them carry data the screen needs to
     * act on.
     */
    sealed class ViewState {
        object ShowResetCodeScreen : ViewState()
        object FactoryReset : ViewState()
        object FactoryResetComplete : ViewState()
        object KeypadConnected : ViewState()
        data class GetDeviceResource(val productImageUrl: String) : ViewState()
        data class GetHelpIntent(val intent: Intent) : ViewState()
    }

    /**
     * A null or blank URL falls back to the branded support intent; any other URL opens with
     * ACTION_VIEW.
     */
    fun onGetHelp(url: String?) {
        val intent = if (!url.isNullOrBlank()) {
            val uri = Uri.parse(url)
            Intent(Intent.ACTION_VIEW, uri)
        } else {
            urlCreator.getBrandedIntent(Urls.SUPPORT)
        }
        mutableViewStateFlow.emitSuccess(ViewState.GetHelpIntent(intent))
    }

    /**
     * Only the flow is reset; the cached image URL, reset code and keypadToReset keep their
     * values.
     */
    fun reset() {
        mutableViewStateFlow.value = ViewModelResult.Processing.forInitialization("initialization")
    }
}
