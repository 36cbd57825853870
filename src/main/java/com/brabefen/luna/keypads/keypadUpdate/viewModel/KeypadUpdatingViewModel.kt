package com.brabefen.luna.keypads.keypadUpdate.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.ble2.FirmwareUpdateException
import com.brabefen.luna.ble2.ManagedKeypadOtaConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Installs the pending firmware on the keypad of one lock: downloads and sends it over BLE
 * (Downloading with progress), then waits while the keypad restarts (Updating), then checks that
 * the keypad reports the new version (Finishing) before UpdateSuccess.
 */
@HiltViewModel(assistedFactory = KeypadUpdatingViewModelFactory::class)
class KeypadUpdatingViewModel @AssistedInject constructor(
    @Assisted private val lockId: String,
    private val lockRepository: LockRepository,
    private val keypadRepository: KeypadRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    val viewStateFlow = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Processing.forInitialization("initialization"))

    val viewState = viewStateFlow.asStateFlow()

    /**
     * The last download progress reported by the keypad, from 0 to 1.
     */
    var downloadProgress = 0F

    /**
     * Set on the first updateFirmware call; the keypad is the lock's keypad.
     */
    lateinit var lock: Lock

    private val otaConnection = ManagedKeypadOtaConnection()

    private var installSubscription: Disposable? = null

    /**
     * While the screen is paused the keypad's BLE link is not reopened to read its version.
     */
    @Volatile
    private var reconnectionSuspended = false

    fun updateFirmware() {
        viewModelScope.launch(dispatcher) {
            val lockLoaded = lockRepository.lockFromDB(lockId)
            if (lockLoaded?.keypad == null) {
                onUpdateError("Cannot find keypad for lock id $lockId", KeypadUpdateError.Initialization)
                return@launch
            }
            lock = lockLoaded
            downloadProgress = 0F
            viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.Downloading(downloadProgress)) }
            UpdateFirmwareCoroutine(lock.keypad, VerifyUpdateReference(this@KeypadUpdatingViewModel))
        }
    }

    /**
     * Opens the keypad's BLE link and installs the pending firmware; verifyUpdate runs once the
     * whole image is sent (progress 1).
     */
    fun startUpdate(verifyUpdate: () -> Unit) {
        val keypad = lock.keypad
        logger.debug("Beginning update. Current Firmware = {}; Available Firmware = {}",
            keypad.firmwareVersion, keypad.pendingFirmwareVersion)
        installSubscription?.dispose()
        installSubscription = keypad.openBLConnection()
            .switchMap { connected ->
                if (!connected.hasOpenBLConnection()) {
                    Flowable.error(FirmwareUpdateException.IoFailure())
                } else {
                    connected.installFirmware(otaConnection)
                }
            }
            .subscribe({ progress ->
                ProgressHandler(this).invoke(progress)
                if (progress >= 1F) {
                    installSubscription?.dispose()
                    verifyUpdate()
                }
            }, FailureHandler(this))
    }

    /**
     * Watches the keypad while it restarts with the new firmware.
     */
    fun verifyUpdate() {
        viewModelScope.launch(dispatcher) {
            try {
                MonitorUpdateCoroutine()
            } catch (failure: Throwable) {
                onUpdateError(failure.localizedMessage ?: "Failed to update keypad", failure)
            }
        }
    }

    /**
     * A Mercury keypad does not answer a version read after its restart, so the pending version
     * is recorded as installed.
     */
    fun verifyMercuryUpdate() {
        completeUpdate(lock.keypad)
    }

    /**
     * Other keypads are checked for up to 30 seconds.
     */
    suspend fun awaitUpdateResult() {
        WaitForUpdateCoroutine(UPDATE_RESULT_TIMEOUT_MS)
    }

    /**
     * Reads the keypad's firmware version until it equals the pending one, or fails once
     * [timeoutMs] have passed since [startTime].
     */
    suspend fun waitForUpdate(timeoutMs: Long, startTime: Long) {
        viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.Finishing) }
        val keypad = lock.keypad
        val pendingVersion = keypad.pendingFirmwareVersion
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            if (!reconnectionSuspended) {
                val version = try {
                    keypad.openBLConnection().firstOrError().await().firmwareVersionFromDevice.await()
                } catch (e: Throwable) {
                    logger.debug("Keypad not answering yet: {}", e.localizedMessage)
                    null
                }
                if (version != null && version == pendingVersion) {
                    logger.debug("Successfully updated firmware to: {}", version)
                    completeUpdate(keypad)
                    viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.UpdateSuccess) }
                    return
                }
            }
            delay(RETRY_DELAY_MS)
        }
        onUpdateError("Keypad did not report firmware $pendingVersion", FirmwareUpdateException.Unknown)
        onUpdateFailed()
    }

    private fun completeUpdate(keypad: Keypad) {
        val pendingVersion = keypad.pendingFirmwareVersion ?: return
        keypad.setCurrentFirmwareVersion(pendingVersion)
        keypadRepository.saveFirmwareVersion(keypad, pendingVersion)
    }

    fun onUpdateError(message: String, error: Throwable) {
        logger.error("Error updating keypad firmware: $message", error)
        viewStateFlow.update { ViewModelResult.Failure.forEvent(errorMessage = message, cause = error) }
    }

    /**
     * Drops the BLE links of a failed update, so a retry starts from a new connection.
     */
    fun onUpdateFailed() {
        installSubscription?.dispose()
        if (::lock.isInitialized) {
            lock.keypad.closeBLConnection()
            if (lock.keypad.isOtaV2) otaConnection.close()
        }
    }

    fun suspendReconnection() {
        reconnectionSuspended = true
    }

    fun resumeReconnection() {
        reconnectionSuspended = false
    }

    /**
     * Back to the starting state, as before the first update.
     */
    fun reset() {
        onUpdateFailed()
        downloadProgress = 0F
        viewStateFlow.update { ViewModelResult.Processing.forInitialization("initialization") }
    }

    override fun onCleared() {
        onUpdateFailed()
        super.onCleared()
    }

    sealed class ViewState {
        data class Downloading(val progress: Float) : ViewState()
        object Updating : ViewState()
        object Finishing : ViewState()
        object UpdateSuccess : ViewState()
    }

    sealed class KeypadUpdateError(errorMessage: String) : Exception(errorMessage) {
        object Initialization : KeypadUpdateError("Keypad update initialization error")
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(KeypadUpdatingViewModel::class.java.simpleName)

        private const val UPDATE_RESULT_TIMEOUT_MS = 30_000L
        private const val RETRY_DELAY_MS = 2_000L
    }
}
