/*
 * Drives the lock setup screen through a single UI state flow. On creation it reads the serial
 * number, universal device id and host hardware id from saved state, puts them and the branded
 * support URL into the state, then loads device resources and lock capabilities. Once both have
 * loaded, beginSetup scans over Bluetooth, asks the lock repository who owns each lock found, and
 * sets either a registration event or a reset event. Any failure becomes an error in the same
 * state. tryAgain clears that error and reruns whichever stage has not yet succeeded, and
 * resetEventState clears an event once it has been consumed.
 */
package com.brabefen.luna.ui.setup.reskin.lock

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.BrabeFenScanResult
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.ui.setup.lock.SmartLockSetupActivity.LockOwnership
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.FlavorType
import com.brabefen.luna.utils.NetworkConnectionListener
import com.brabefen.luna.utils.valueOrNull
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException
import java.util.Locale
import java.util.SortedSet

/**
 * Built through the assisted factory, so the caller supplies the initial UI state while the
 * repositories, network listener, saved state and URL creator are injected.
 */
@HiltViewModel(assistedFactory = LockSetupReskinnedViewModelFactory::class)
class LockSetupReskinnedViewModel @AssistedInject constructor(
    private val deviceResourceRepository: DeviceResourceRepository,
    private val lockCapabilitiesRepository: LockCapabilitiesRepository,
    private val networkConnection: NetworkConnectionListener,
    @Assisted private val initialState: LockSetupReskinnedUiState,
    private val savedStateHandle: SavedStateHandle,
    private val brandedUrlCreator: BrandedUrlCreator,
    private val lockRepository: LockRepository,
) : ViewModel() {

    companion object {

        private val logger = LoggerFactory.getLogger(LockSetupReskinnedViewModel::class.java)

        @Deprecated("")
        const val DELAY_SHOWING_BLE_TURNED_OFF_ERROR = 1_000L
    }

    /**
     * Read once in init and possibly null. They are passed unchanged to the resource, capability
     * and scan steps.
     */
    private var serialNumber: String? = null
    private var universalDeviceId: String? = null
    private var hostHardwareId: String? = null
    private var deviceType: DeviceType? = null
    /**
     * These stay null until getSetupResource succeeds. tryAgain treats both being non-null as
     * "resources loaded".
     */
    private var capabilities: LockCapabilities? = null
    private var deviceResources: DeviceResourcesResponse? = null
    private var capabilitiesInput: CapabilitiesInput? = null

    /**
     * Every method changes this through update with copy, so each change keeps the fields it does
     * not touch.
     */
    private val mutableViewState: MutableStateFlow<LockSetupReskinnedUiState> =
        MutableStateFlow(initialState)
    val viewState: StateFlow<LockSetupReskinnedUiState> = mutableViewState

    /**
     * Computed once at construction and copied into the state as the help URL.
     */
    private val supportUrl = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()

    init {
        serialNumber = savedStateHandle[LockSetupReskinnedActivity.SERIAL_NUM]
        universalDeviceId = savedStateHandle[LockSetupReskinnedActivity.UD_ID]
        hostHardwareId = savedStateHandle[LockSetupReskinnedActivity.HOST_HARDWARE_ID]

        capabilitiesInput = CapabilitiesInput(
            deviceType = AAEDeviceType.LOCK.toQueryString(),
            serialNumber = serialNumber,
            universalDeviceID = universalDeviceId,
            hostHardwareID = hostHardwareId
        )

        // The non-null assertion holds because capabilitiesInput is assigned just above. The
        // derived type is only used to pick the not-found message.
        deviceType = DeviceType.fromCapabilitiesInput(capabilitiesInput!!)

        mutableViewState.update {
            it.copy(
                getHelpUrl = supportUrl,
                serialNumber = capabilitiesInput?.serialNumber,
                universalDeviceId = capabilitiesInput?.universalDeviceID,
                hostHardwareId = capabilitiesInput?.hostHardwareID
            )
        }

        // Loading starts during construction, so the first collected state may already show
        // loading or the offline error.
        getSetupResource()
    }

    fun beginSetup() = viewModelScope.launch {
        try {
            mutableViewState.update {
                it.copy(
                    brandedImageUrl = deviceResources?.mainImageUrls?.productImage,
                    brandedImageRes = null,
                    loadingContent = R.string.keypad_setup_scan_for_device,
                    isLoading = true
                )
            }
            // Suspends until the scan settles. It throws when nothing usable is found, which lands
            // in the catch below.
            val registeredAt = scanForDevices()

            val notOwned = registeredAt[LockOwnership.NONE]
            val ownedByCurrentUser = registeredAt[LockOwnership.CURRENT_USER]
            val ownedByOtherUser = registeredAt[LockOwnership.OTHER_USER]

            if (!notOwned.isNullOrEmpty()) {
                // lockId holds a Lock, not an id, and is set only when exactly one unowned lock
                // was found. For example, with two unowned locks it is null: with a serial number
                // the registration flow still starts with both scanned ids, and without one the
                // multiple-device error is raised.
                val lockId = if (notOwned.size == 1) notOwned.first() else null

                // Without a serial number, exactly one lock with an id must have been found
                if (serialNumber.isNullOrBlank() && lockId?.id.isNullOrBlank()) {
                    // A single unowned lock whose id is blank, with no serial number to fall back
                    // on, is reported as not found.
                    if (notOwned.size == 1) {
                        throw notFoundError()
                    }
                    throw LockSetupReskinnedError.CommonError(R.string.all_multiple_device_found)
                }

                mutableViewState.update {
                    it.copy(
                        event = LockSetupReskinnedEvent.StartRegistrationFlow(
                            lockID = lockId?.id,
                            serialNumber = serialNumber,
                            lockCapability = capabilities,
                            scannedLocks = notOwned.map { lock -> lock.id },
                            hostHardwareID = hostHardwareId,
                            productImage = mutableViewState.value.brandedImageUrl,
                            failedToRegisterMessage = mutableViewState.value.failedToRegisterMessage,
                        )
                    )
                }
            } else if (ownedByCurrentUser.isNullOrEmpty() && ownedByOtherUser.isNullOrEmpty()) {
                // Reached when the ownership map is empty, i.e. no scanned lock had a lock id or
                // every ownership check returned neither Success nor Failure.
                throw notFoundError()
            } else {
                // Locks owned by the current user come before those owned by others, and all of
                // them go to the reset flow.
                val devices = (ownedByCurrentUser ?: emptyList()) + (ownedByOtherUser ?: emptyList())
                mutableViewState.update {
                    it.copy(
                        event = LockSetupReskinnedEvent.StartResetLockFlow(
                            serialNumber = serialNumber,
                            scannedLockHadOwner = devices?.map { lock -> lock.id } ?: emptyList()
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            // UnknownHostException is tested before IOException because it is a subclass, so an
            // offline lookup shows the network message instead of the server one. Errors this
            // class throws itself pass through unchanged.
            val error: LockSetupReskinnedError =
                when (e) {
                    is UnknownHostException -> LockSetupReskinnedError.CommonError(
                        R.string.network_error_dialog_content_v3
                    )
                    is HttpException, is IOException -> LockSetupReskinnedError.ServerError(
                        R.string.server_error_content
                    )
                    is LockSetupReskinnedError -> e
                    else -> LockSetupReskinnedError.UniversalError
                }
            mutableViewState.update {
                it.copy(error = error, isLoading = false)
            }
        }
    }

    fun getSetupResource() = viewModelScope.launch {
        // When offline it fails fast with the network error and makes no repository calls.
        if (networkConnection.isCurrentlyConnected().not()) {
            mutableViewState.update {
                it.copy(
                    error = LockSetupReskinnedError.CommonError(
                        R.string.network_error_dialog_content_v3
                    ),
                    isLoading = false
                )
            }
            return@launch
        }

        mutableViewState.update {
            it.copy(loadingContent = R.string.setupactivity_loading, isLoading = true)
        }

        try {
            // valueOrNull turns a failed result into null. An exception from either call is only
            // logged and leaves the field null, so both cases reach the server-error branch below.
            deviceResources = deviceResourceRepository
                .getDeviceResourcesCoroutine(
                    universalDeviceId,
                    serialNumber,
                    hostHardwareId,
                    true
                )
                .valueOrNull()
            capabilities = lockCapabilitiesRepository
                .getDeviceCapabilitiesCoroutine(
                    CapabilitiesInput(
                        deviceType = AAEDeviceType.LOCK.toQueryString(),
                        serialNumber = serialNumber,
                        universalDeviceID = universalDeviceId,
                        hostHardwareID = hostHardwareId
                    )
                )
        } catch (e: Exception) {
            logger.error("error getting lock capability", e)
        }

        // Setup can start only when both responses are present; otherwise the server error is
        // shown, and tryAgain will call this method again.
        if (deviceResources != null && capabilities != null) {
            var isNonStandalone = false
            var helpButtonText = R.string.all_get_help

            // For a non-standalone lock, the help button always switches to installation
            // instructions, but module instructions are flagged only when an installation guide
            // URL exists.
            if (capabilities?.standalone == false) {
                isNonStandalone =
                    !deviceResources?.webUrlsModel?.lockModuleInstallationGuideUrl.isNullOrBlank()
                helpButtonText = R.string.universal_setup_installation_instructions_button_text
            }

            mutableViewState.update {
                it.copy(
                    brandedImageUrl = if (!isNonStandaloneGateman()) {
                        deviceResources?.mainImageUrls?.productImage
                    } else {
                        null
                    },
                    brandedImageRes = if (isNonStandaloneGateman()) {
                        R.drawable.setup_module_gateman
                    } else {
                        null
                    },
                    failedToRegisterMessage = deviceResources?.failedToRegisterMessage,
                    shouldShowModuleInstruction = isNonStandalone,
                    content = deviceResources?.startingSetupMessage,
                    isInitializedData = true,
                    primaryButtonText = R.string.all_begin_setup,
                    secondaryButtonText = helpButtonText,
                    isLoading = false
                )
            }
        } else {
            mutableViewState.update {
                it.copy(
                    error = LockSetupReskinnedError.ServerError(R.string.server_error_content),
                    isLoading = false
                )
            }
        }
    }

    /**
     * Called after an event has been handled so the same event is not acted on again from the
     * retained state.
     */
    fun resetEventState() = mutableViewState.update {
        it.copy(event = null)
    }

    /**
     * Picks the not-found text by the device type derived from the saved-state ids, with a generic
     * message for other or null types.
     */
    private fun notFoundError(): LockSetupReskinnedError =
        LockSetupReskinnedError.CommonError(
            when (deviceType) {
                DeviceType.SAHARA ->
                    R.string.sahara_registration_no_devices_found_description
                DeviceType.KALAHARI ->
                    R.string.kalahari_registration_no_devices_found_description
                DeviceType.ALLEGRO,
                DeviceType.FORTE ->
                    R.string.smartlock_setup_no_locks_discovered_description_forte_or_allegro
                else -> R.string.all_device_not_found
            }
        )

    @VisibleForTesting
    @Throws(LockSetupReskinnedError::class)
    suspend fun scanForDevices(): Map<LockOwnership, List<Lock>> {
        // Any earlier scan is cancelled first so its callbacks cannot feed this one.
        BrabeFenBluetoothManager.getInstance().cancelScan()

        // Turn on Bluetooth
        if (BrabeFenBluetoothManager.getInstance().state == BrabeFenBluetoothManager.State.BluetoothDisabled) {
            BrabeFenBluetoothManager.getInstance().bluetoothAdapter
                ?.apply {
                    if (!isEnabled) enable()
                }
                ?: throw Exception("bluetooth adapter was null")
        }

        // Each callback delivers the whole sorted result set. debounce emits a set only after a
        // second with no newer set, and firstOrNull takes that one and cancels the flow, which
        // runs awaitClose and stops the scan. For example, sets arriving at 0 ms, 400 ms and 900
        // ms yield the 900 ms set at about 1900 ms.
        val foundLocks: SortedSet<BrabeFenScanResult> = callbackFlow<SortedSet<BrabeFenScanResult>> {
            BrabeFenBluetoothManager.getInstance().scanForDevices(
                BrabeFenBluetoothManager.ScanOptions.AllLocks {
                    trySend(it)
                }
            )
            awaitClose {
                BrabeFenBluetoothManager.getInstance()
                    .cancelScan()
            }
        }.debounce(1_000)
            .firstOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                // An empty or absent result is blamed on Bluetooth when BLE is disabled, and
                // otherwise reported as not found.
                if (BrabeFenBluetoothManager.isBleDisabled()) {
                    throw LockSetupReskinnedError.CommonError(
                        R.string.universal_setup_bluetooth_failure_other_error_v2
                    )
                } else {
                    throw notFoundError()
                }
            }

        // Locks without a lock id are dropped, and ownership is checked one lock at a time. The
        // Success value is a pair that groupBy splits into the lock (first) and its ownership
        // (second). A single Failure aborts the whole scan by throwing its error.
        return foundLocks.filter { it.lockId != null }.map {
            val macAddress = it.device.address
            val lockAuthenticationFlow = lockRepository.isLockOwned(
                Lock(it.lockId).apply {
                    // The MAC address is uppercased before the ownership lookup.
                    this.macAddress = macAddress.uppercase(Locale.getDefault())
                }
            )
            when (lockAuthenticationFlow) {
                is AuResult.Success -> lockAuthenticationFlow.valueOrNull()
                is AuResult.Failure -> throw lockAuthenticationFlow.error
                else -> null
            }
        }
            .filterNotNull()
            .groupBy({ it.second }, { it.first })
    }

    /**
     * The error is cleared first, then the same fields used in getSetupResource decide the retry:
     * a failed scan reruns beginSetup, and a failed load reruns getSetupResource.
     */
    fun tryAgain() = mutableViewState.update {
        it.copy(error = null, isLoading = false)
    }.also {
        if (deviceResources != null && capabilities != null) {
            beginSetup()
        } else {
            getSetupResource()
        }
    }

    /**
     * True for the Gateman flavor when the lock is not standalone.
     */
    private fun isNonStandaloneGateman(): Boolean {
        if (BuildConfig.FLAVOR_TYPE == FlavorType.GATEMAN &&
            capabilities?.standalone == false) {
            return true
        }
        return false
    }
}
