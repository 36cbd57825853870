/*
 * Drives registration and deletion of a fingerprint credential on a lock over Bluetooth, and
 * publishes every outcome as a `ViewModelResult<ViewState>` through a single state flow. On
 * creation it turns off background sync, loads the lock from the local database, wraps it in a
 * `LockConnection`, and then fetches device resources: the registration steps and the product
 * image URL. The screen then calls `openBluetoothConnection`, followed by
 * `startFingerprintRegistration` or `handleFingerprintDeletion`. Those two calls return silently
 * until `prepareLockConnection` has set both `lock` and `lockConnection`. SDK failures are sorted
 * by error code into `FingerprintErrors` causes by `handleRegistrationError`.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.adapt
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.BrabeFen
import com.quabevan.ble.connection.LockConnection
import com.quabevan.data.fingerPrint.Register400FingerPrintManager.FingerPrintRegistrationState
import com.quabevan.error.BrabeFenError
import com.quabevan.error.BrabeFenInternalOperationException.InternalOperationErrorCode
import com.quabevan.model.Lock
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * `lockID` and `userID` are supplied per screen through the assisted factory. `userID` is
 * force-unwrapped when registering or deleting, so a null user ID throws `NullPointerException`
 * inside those coroutines.
 */
@HiltViewModel(assistedFactory = Register400BioFingerprintViewModelFactory::class)
class Register400BioFingerprintViewModel @AssistedInject constructor(
    val lockRepository: LockRepository,
    @Assisted("lockID") val lockID: String?,
    @Assisted("userID") val userID: String?,
    @IODispatcher val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

    companion object {
        val logger: Logger =
            LoggerFactory.getLogger(Register400BioFingerprintViewModel::class.java.simpleName)
    }

    /**
     * Set only by `prepareLockConnection`. A later call that finds no lock in the database keeps
     * the previous value.
     */
    private var lock: Lock? = null
    private var lockConnection: LockConnection? = null
    /**
     * Acts as a cache. Once it is non-null, `loadDeviceResource` publishes it straight away and
     * skips the network call.
     */
    private var productImageUrl: String? = null

    /**
     * Created directly here rather than injected like `lockRepository`.
     */
    private var deviceResourceRepository: DeviceResourceRepository = DeviceResourceRepository()

    /**
     * Each update replaces the whole value, so collectors see only the latest state. Events and
     * initialization states share this one slot.
     */
    private val viewStateFlow =
        MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Processing.forInitialization())
    /**
     * Written by coroutines on the IO dispatcher and read by
     * `updateViewStateStartFingerprintRegistration` on the caller's thread. The copy-on-write list
     * lets that read iterate without locking.
     */
    private var registrationSteps: MutableList<ModuleRegisterInstructionsInfo> = CopyOnWriteArrayList()

    init {
        // Runs on the IO dispatcher because `prepareLockConnection` reads the database.
        viewModelScope.launch(coroutineDispatcher) {
            prepareLockConnection()
        }
    }

    /**
     * A step whose description is null is dropped entirely, even if it has a note. Example:
     * description "Place finger" with note "Lift" gives "Place finger<br/><br/>Lift", while note
     * "Lift" with no description yields no entry.
     */
    private fun buildRegistrationSteps(
        registerSteps: List<ModuleRegisterInstructionsInfo>
    ): List<RegisterPandoraFingerprintViewModel.RegistrationStepContent> =
        registerSteps.mapNotNull {
            // A step's note, if any, is appended to its description after two HTML line breaks
            val description =
                it.contents?.note?.let { note -> it.contents?.description?.let { d -> d + "<br/><br/>" + note } }
                    ?: it.contents?.description
            description?.let { text ->
                RegisterPandoraFingerprintViewModel.RegistrationStepContent(
                    stepImageUrl = it.icon,
                    stepContent = text
                )
            }
        }


    /**
     * Codes that match none of the branches leave the state untouched, so the screen gets no
     * failure for them. The branches sort codes into credential API, Bluetooth command, timeout,
     * Bluetooth closed and capacity groups.
     */
    fun handleRegistrationError(brabeFenError: BrabeFenError) {
        val code = brabeFenError.code
        if (code == InternalOperationErrorCode.CREDENTIAL_LOAD_COMMIT_FAILED.internalCode ||
            code == InternalOperationErrorCode.GENERATE_CREDENTIALS_API_FAILED.internalCode ||
            code == InternalOperationErrorCode.CREDENTIAL_LOAD_INTENT_API_FAILED.internalCode ||
            code == InternalOperationErrorCode.DELETE_LOAD_INTENT_FAILED.internalCode ||
            code == InternalOperationErrorCode.DELETE_LOAD_COMMIT_FAILED.internalCode) {
            viewStateFlow.update {
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = "api call for event Failed ${brabeFenError.message}",
                    cause = FingerprintErrors.FingerprintRegistrationErrors.CredentialApiCallError
                )
            }
        } else if (code == InternalOperationErrorCode.CMD_KEYCODE_SET_FAILED.internalCode ||
            code == InternalOperationErrorCode.CMD_KEYCODE_SCHEDULE_FAILED.internalCode ||
            code == InternalOperationErrorCode.CMD_KEYCODE_CLEAR_FAILED.internalCode ||
            code == InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED.internalCode) {
            viewStateFlow.update {
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = "Bluetooth Command for event Failed ${brabeFenError.message}",
                    cause = FingerprintErrors.FingerprintRegistrationErrors.LockBluetoothCommandError
                )
            }
        } else if (code == InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_KEYCODE_TIMEOUT.internalCode) {
            viewStateFlow.update {
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = "Bluetooth Command for event Failed ${brabeFenError.message}",
                    cause = FingerprintErrors.FingerprintRegistrationErrors.FingerprintRegistrationTimedOut
                )
            }
        } else if (code == InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED.internalCode) {
            viewStateFlow.update {
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = "Bluetooth Timeout due to  ${brabeFenError.message}",
                    cause = FingerprintErrors.FingerprintRegistrationErrors.LockConnectionBluetoothError
                )
            }
        } else if (code == InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_NO_SPACE.internalCode) {
            // The "no space" commit failure means the lock has no room for another fingerprint.
            viewStateFlow.update {
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = "No space left for fingerprint ${brabeFenError.message}",
                    cause = FingerprintErrors.FingerprintRegistrationErrors.MaximumFingerprintsReachedError
                )
            }
        } else if (code == InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_KEYCODE_SLOT_IN_USE.internalCode) {
            // A slot already in use is reported with the same cause as "no space", so the screen
            // cannot tell the two apart.
            viewStateFlow.update {
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = "Slot already in Use Fingerprints Reached for ${brabeFenError.message}",
                    cause = FingerprintErrors.FingerprintRegistrationErrors.MaximumFingerprintsReachedError
                )
            }
        }
    }


    /**
     * Must finish before registration or deletion can do anything, because both need `lock` and
     * `lockConnection`.
     */
    suspend fun prepareLockConnection() {
        // This is a global flag. Nothing in this class sets it back to true.
        BackgroundSyncTask.enabled = false

        lockID?.let {
            lockRepository.lockFromDB(it)?.let { lockMonifiedModel -> lock = adapt(lockMonifiedModel) }
            // Builds a fresh connection object on every call, so a connection closed earlier is
            // never reused.
            lockConnection = lock?.let { LockConnection(it) }
        }
        // Runs even when no lock was found. `loadDeviceResource` then stops at the missing serial
        // and the state stays as it was.
        loadDeviceResource()
    }

    /**
     * Closes the current connection only if it is connected, then rebuilds the connection and
     * resources. Because the image URL is cached by then, the state is reset at once to
     * `DeviceResource`.
     */
    fun closeBluetoothConnection() {
        viewModelScope.launch(coroutineDispatcher) {
            lockConnection?.let { lock ->
                if (lock.isConnected) {
                    lock.close()
                }
            }
            prepareLockConnection()
        }
    }

    val viewState: StateFlow<ViewModelResult<ViewState>> get() =
        viewStateFlow.asStateFlow()

    fun handleFingerprintDeletion() {
        viewModelScope.launch(coroutineDispatcher) {
            // Returns silently when preparation has not set these fields yet, so no state is
            // published.
            val lockConnection = lockConnection ?: return@launch
            val lock = lock ?: return@launch

            var fingerPrintManager =
                BrabeFen.getRegister400FingerprintManager(
                    lockConnection,
                    lock,
                    userID!!,
                    coroutineDispatcher
                )

            // Deletion starts from the same initial registration state that registration uses.
            val fingerPrintRegistrationStepsResult =
                fingerPrintManager.deleteFingerPrintCredentialsHandler(
                    FingerPrintRegistrationState.InitFingerPrintRegistration
                )

            when (val fingerPrintRegistrationStepsResult1 =
                adapt(fingerPrintRegistrationStepsResult)) {
                is AuResult.Success -> {
                    // Unlike registration, success here leaves the connection open.
                    viewStateFlow.update {
                        ViewModelResult.Success.Factory.forEvent(
                            value = ViewState.ShowFingerprintUnregisterScreen
                        )
                    }
                }

                is AuResult.Failure -> {
                    // The connection is closed before the error is mapped and published.
                    this@Register400BioFingerprintViewModel.lockConnection?.close()
                    logger.error(fingerPrintRegistrationStepsResult1.error.message)

                    // The cast throws `ClassCastException` if the failure carries an error that is
                    // not an `BrabeFenError`.
                    val brabeFenError: BrabeFenError =
                        fingerPrintRegistrationStepsResult1.error as BrabeFenError

                    handleRegistrationError(brabeFenError)

                    fingerPrintRegistrationStepsResult1.error.message

                }

            }

        }
    }


    /**
     * Although marked `suspend`, it only launches a separate coroutine and returns at once, so
     * callers do not wait for the network fetch.
     */
    suspend fun loadDeviceResource() {
        viewModelScope.launch(coroutineDispatcher) {

            // The field is copied to a local value so it can be smart-cast to non-null.
            val currentImageUrl = productImageUrl
            if (currentImageUrl != null) {
                viewStateFlow.update {
                    ViewModelResult.Success.Factory.forInitialization(
                        ViewState.DeviceResource(productImageUrl = currentImageUrl)
                    )
                }
                return@launch
            }

            // Without a lock serial nothing is fetched and no state is published.
            val serial = lock?.serial ?: return@launch

            val result: AuResult<DeviceResourcesResponse> =
                deviceResourceRepository.getDeviceResourcesCoroutine(null, serial, null, true)
            when (result) {
                is AuResult.Failure -> {
                    // A network failure is published as an event. `registrationSteps` and the
                    // cache stay empty, so a later call will fetch again.
                    viewStateFlow.update {
                        ViewModelResult.Failure.Factory.forEvent(
                            errorMessage = "Network error when get device resource",
                            cause = FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure
                        )
                    }
                }

                is AuResult.Success -> {
                    // A null step list adds nothing. Because the cache blocks a second successful
                    // fetch, steps are not appended twice.
                    registrationSteps.addAll(result.value.registrationSteps ?: listOf())
                    // A missing product image becomes "", which still counts as cached. Later
                    // calls therefore publish "" without refetching.
                    productImageUrl =
                        (result.value.mainImageUrls?.productImage ?: "")
                    productImageUrl?.let { productImageUrl ->
                        viewStateFlow.update {
                            ViewModelResult.Success.Factory.forInitialization(
                                ViewState.DeviceResource(
                                    productImageUrl
                                )
                            )
                        }
                    }
                }
            }

        }

    }

    /**
     * Does nothing while `lockConnection` is null.
     */
    fun openBluetoothConnection() {
        viewModelScope.launch(coroutineDispatcher) {
            lockConnection?.let { connection ->
                logger.debug("Lock Connection opened")
                // `adapt` turns the SDK result into an `AuResult` so both outcomes can be handled
                // with one `when`.
                val lockOpenResult = adapt(connection.open())

                when (lockOpenResult) {
                    is AuResult.Success -> {
                        logger.debug("Lock Connection opened Success ")
                        viewStateFlow.update {
                            // Success is published as an initialization state rather than an
                            // event, unlike the failure branch.
                            ViewModelResult.Success.Factory.forInitialization(ViewState.LockConnectionSuccess)
                        }
                    }

                    is AuResult.Failure -> {
                        logger.error("Lock Connection not Open due to ${lockOpenResult.error.message}")
                        viewStateFlow.update {
                            ViewModelResult.Failure.Factory.forEvent(
                                errorMessage = lockOpenResult.error.message,
                                cause = FingerprintErrors.FingerprintRegistrationErrors.LockConnectionBluetoothError
                            )
                        }
                    }
                }

            }
        }
    }

    fun startFingerprintRegistration() {
        viewModelScope.launch(coroutineDispatcher) {

            // Returns silently until preparation has set both fields.
            val lockConnection = lockConnection ?: return@launch
            val lock = lock ?: return@launch

            var fingerPrintManager =
                BrabeFen.getRegister400FingerprintManager(
                    lockConnection,
                    lock,
                    userID = userID!!,
                    coroutineDispatcher
                )

            val fingerPrintRegistrationStepsResult =
                fingerPrintManager.registerFingerPrintStepsHandler(
                    FingerPrintRegistrationState.InitFingerPrintRegistration
                )
            when (val fingerPrintRegistrationStepsResult1 =
                adapt(fingerPrintRegistrationStepsResult)) {
                is AuResult.Success -> {
                    // The connection is closed on both outcomes after the registration attempt.
                    this@Register400BioFingerprintViewModel.lockConnection?.close()
                    // If device resources never loaded, `productImageUrl` is null and no success
                    // state is published, even though the lock registered the fingerprint.
                    productImageUrl?.let { productImageUrl ->
                        viewStateFlow.update {
                            ViewModelResult.Success.Factory.forEvent(
                                value = ViewState.ShowFingerprintSuccessScreen(
                                    productImageUrl
                                )
                            )
                        }
                    }
                }

                is AuResult.Failure -> {
                    this@Register400BioFingerprintViewModel.lockConnection?.close()
                    // The error is cast and mapped before it is logged. If the cast throws, the
                    // log line is not reached.
                    handleRegistrationError(fingerPrintRegistrationStepsResult1.error as BrabeFenError)
                    logger.error(fingerPrintRegistrationStepsResult1.error.message)
                }
            }
        }
    }

    /**
     * Moves the screen to the step that opens Bluetooth. It sets state only and touches no
     * connection.
     */
    fun updateViewStatePrepareForRegistration() {
        viewStateFlow.update {
            ViewModelResult.Success.Factory.forInitialization(
                value = ViewState.OpenBluetoothConnection
            )
        }
    }

    /**
     * Builds the step list from whatever has loaded so far. If the resource fetch has not finished
     * or failed, the list is empty.
     */
    fun updateViewStateStartFingerprintRegistration() {
        viewStateFlow.update {
            ViewModelResult.Success.Factory.forInitialization(
                value = ViewState.StartFingerprintRegistration(
                    registrationContentList = buildRegistrationSteps(registrationSteps)
                )
            )
        }
    }

    /**
     * Values the screen receives inside `ViewModelResult`. The image URL variants carry "" when
     * the server sent no product image.
     */
    sealed class ViewState {

        data class ShowFingerprintSuccessScreen(val productImageUrl: String) : ViewState()

        data class DeviceResource(val productImageUrl: String) : ViewState()

        object OpenBluetoothConnection : ViewState()

        data class StartFingerprintRegistration(
            val registrationContentList: List<RegisterPandoraFingerprintViewModel.RegistrationStepContent>
        ) : ViewState()

        object ShowFingerprintUnregisterScreen : ViewState()

        object LockConnectionSuccess : ViewState()
    }

}
