/*
 * Runs a multi-step setup flow for window-actuator hubs and their devices: it loads the user's hub
 * systems, selects one, puts the hub into search mode and lists the devices it finds, registers
 * the chosen serial numbers, and polls the server until they appear. It also fetches product
 * images for the flow. Every outcome is published as a ViewModelResult<ViewState> into one state
 * flow. A Processing value in that flow also acts as a busy flag that makes many entry points
 * return early. The current hub and device choice live in mutable fields, set by the setters or by
 * the hub-loading methods. Any hub or device operation therefore needs a selection in place first,
 * or it reports a parameter or no-hub error.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.isAllSuccessful
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.GeneralError
import com.brabefen.luna.windowactuators.model.WAAssociatePayload
import com.brabefen.luna.windowactuators.model.WAAssociatePayloadDevice
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.WAOperationResult
import com.brabefen.luna.windowactuators.model.WindowActuatorDevicesResponse
import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError
import com.brabefen.luna.windowactuators.model.setup.RegistrableDevicesInfo
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.brabefen.luna.windowactuators.model.setup.WaHubStatus
import com.brabefen.luna.windowactuators.model.setup.WaSystemUserType
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.util.orDefault
import com.google.common.base.Stopwatch
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Created through a Hilt assisted factory, so presetSystemId is supplied per instance. When
 * presetSystemId is non-empty, it narrows the hub list to that system and lets
 * prepareForDeviceCheck pick the hub on its own. All coroutines run in viewModelScope on the
 * injected dispatcher, so they end when the ViewModel is cleared.
 */
@HiltViewModel(assistedFactory = WindowActuatorSetupMultiDeviceViewModelFactory::class)
class WindowActuatorSetupMultiDeviceViewModel @AssistedInject constructor(
    application: Application,
    @Assisted private val presetSystemId: String?,
    private val dispatcher: CoroutineDispatcher,
    private val waSystemRepository: WindowActuatorSystemRepository,
    internal val deviceResourceRepository: DeviceResourceRepository,
    private val brandedUrlCreator: BrandedUrlCreator
) : AndroidViewModel(application) {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(
            WindowActuatorSetupMultiDeviceViewModel::class.java.simpleName
        )

        /**
         * 180 seconds, which is 180,000 ms. It caps the elapsed time of the registration poll
         * loop.
         */
        private val SEARCH_TIMEOUT_MS: Long = TimeUnit.SECONDS.toMillis(180)

        /**
         * Exposes the same 180,000 ms limit to callers as the longest time registration may wait
         * for the server.
         */
        val REGISTRATION_RESULT_WAIT_FOR_SERVER_MAX_TIME: Long
            get() = SEARCH_TIMEOUT_MS

        /**
         * Pause between poll attempts. Nine attempts have eight pauses between them, so 8 × 20 s
         * gives 160 s of waiting plus request time. The attempt cap and the 180 s limit therefore
         * end the loop at about the same point.
         */
        const val REGISTRATION_RESULT_PAUSE_MS: Long = 20_000
        const val REGISTRATION_RESULT_MAX_ATTEMPTS = 9
    }

    /**
     * Each state is emitted by one method. HubList, DeviceList, RegisterFailedSNList and
     * SelectedHouseName come from the matching getters. SelectionNoHub, SelectionOneHub and
     * SelectionMultipleHubs come from checkingForHubs, and SelectionDeviceList from
     * checkingForDevices. The image states come from the getRegistrationResource variants, the
     * Synchronized states from registerDevice, SearchOffSuccess from sendSearchOff, WebPageIntent
     * from getHelpIntent, and PrepareDeviceCheckDone from prepareForDeviceCheck.
     */
    sealed class ViewState {
        data class HubList(val list: List<WASystemData>) : ViewState()
        data class SelectedDeviceImageUrl(val productImage: String) : ViewState()
        data class SelectedHouseName(val selectedHouseName: String, val systemId: String) : ViewState()
        data class SelectedRegisteredDeviceImageUrl(val productImage: String, val deviceCount: Int) : ViewState()
        data class SelectionDeviceList(val list: List<DeviceDisplayInfo>) : ViewState()
        data class RegisterFailedSNList(val list: List<String>) : ViewState()
        data class DeviceList(val list: List<DeviceDisplayInfo>) : ViewState()
        data class HubImageUrl(val productImage: String) : ViewState()
        object Initialization : ViewState()
        object SelectionMultipleHubs : ViewState()
        object SelectionNoHub : ViewState()
        object SelectionOneHub : ViewState()
        object PrepareDeviceCheckDone : ViewState()
        data class WebPageIntent(val intent: Intent) : ViewState()
        object SynchronizedDeviceDatabase : ViewState()
        object SynchronizedPartialDeviceDatabase : ViewState()
        object SearchOffSuccess : ViewState()
    }

    /**
     * The chosen hub system. It is set by setSelectedWindowSystem, by checkingForHubs when exactly
     * one online hub qualifies, and by prepareForDeviceCheck from the preset id. A null value or
     * an empty systemId makes the hub operations fail with a parameter error.
     */
    internal var selectedWindowSystem: WASystemData? = null
    /**
     * The devices chosen for registration, set only by setSelectedMultiDeviceInfo. Its deviceType
     * selects the remote or actuator branch in serial filtering, limit-error mapping, image choice
     * and the register payload. Any type other than remote is handled as an actuator.
     */
    private var selectedDeviceInfo: DeviceDisplayInfo? = null
    /**
     * Blocks a second registerDevice while one is running. It is set only after validation passes
     * and is cleared on every later exit. On the success paths it is cleared only inside the save
     * callback.
     */
    internal var isRegisteringDevice: Boolean = false
    /**
     * Blocks a second device search. It is set before the search-mode request and cleared on each
     * result and exception path inside the try blocks.
     */
    private var isSearchingForDevice: Boolean = false

    /**
     * The single state holder behind viewState. It starts at Initialization, and its Processing
     * value doubles as the busy guard for many methods.
     */
    internal val viewStateFlow: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Success.forEvent(ViewState.Initialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = viewStateFlow.asStateFlow()

    /**
     * Returns the serial numbers from deviceSNs that the server response does not yet list. It
     * checks remotes when the selected type is remote and actuators otherwise. Example: deviceSNs
     * [A, B, C] with actuators [A, C] gives [B].
     */
    private fun filterUnregisteredSerialNumbers(
        devicesData: WindowActuatorDevicesResponse,
        deviceSNs: List<String>
    ): List<String> {
        // A null remotes or actuators list becomes empty, so every requested serial counts as
        // unregistered.
        val registeredSerialNumbers = when (selectedDeviceInfo?.deviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> devicesData.remotes?.map { it.serialNumber }
            else -> devicesData.actuators?.map { it.serialNumber }
        } ?: emptyList()

        return deviceSNs.filter { it !in registeredSerialNumbers }
    }

    /**
     * Code 422 maps to a remote or actuator number-limit error, chosen by the selected device
     * type. Any other code, including null, runs defaultAction, which lets each caller supply its
     * own fallback error.
     */
    private fun handleNumberLimitError(code: Int?, defaultAction: () -> Unit) {
        when (code) {
            // 422: the device number limit has been reached
            422 -> {
                val error = when (selectedDeviceInfo?.deviceType) {
                    AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> RegisterDeviceError.RemoteNumberLimitError
                    else -> RegisterDeviceError.WANumberLimitError
                }
                viewStateFlow.update {
                    ViewModelResult.Failure.forEvent("", error)
                }
            }
            else -> defaultAction()
        }
    }

    /**
     * Reports OtherError only when the wrapped exception's direct cause is an
     * UnknownHostException. Otherwise it runs the caller's updateState, which in this class always
     * sets NetworkFailureError.
     */
    private fun handleNetworkError(exception: Exception, updateState: () -> Unit) {
        if (exception.cause is UnknownHostException) {
            viewStateFlow.update {
                ViewModelResult.Failure.forEvent("", RegisterDeviceError.OtherError)
            }
        } else {
            updateState()
        }
    }

    /**
     * Puts the selected hub into search mode, waits, then asks the server for registrable devices
     * and caches them in deviceList. It returns early, without changing state, if another
     * operation is Processing or a search is already running.
     */
    fun checkingForDevices(): Job = viewModelScope.launch(dispatcher) {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.warn("checkingForDevices processing")
            return@launch
        }

        if (isSearchingForDevice) {
            LOGGER.warn("checkingForDevices isSearchingForDevice")
            return@launch
        }

        // Processing is set before validation so that concurrent callers back off. The
        // empty-systemId check below then replaces it with a failure.
        viewStateFlow.update { ViewModelResult.Processing.forEvent("check_for_device") }

        // A null hub or a null systemId becomes "", which is then rejected.
        val systemId: String = selectedWindowSystem?.systemId ?: ""
        if (systemId.isEmpty()) {
            viewStateFlow.update { ViewModelResult.Failure.forEvent("", GeneralError.ParameterError) }
            return@launch
        }

        val hubId: String = selectedWindowSystem?.hubId ?: ""

        // From here on, every handled path inside the try blocks resets this flag before
        // publishing its result.
        isSearchingForDevice = true

        val waOperationResult: AuResult<WAOperationResult> =
            waSystemRepository.operateWADevices(
                systemId,
                WAOperation.WA_HUB_ENTER_SEARCH_MODE,
                listOf(hubId)
            )
        try {
            if (waOperationResult is AuResult.Failure) {
                val ve = ViewModelException(
                    OperationType.EVENT,
                    waOperationResult.error,
                    DefaultSupplementalErrorCodeMapper(waOperationResult.error),
                    null
                )
                LOGGER.debug(
                    "WA_HUB_ENTER_SEARCH_MODE exception code: ${(ve.cause as? HttpException)?.code()}"
                )
                isSearchingForDevice = false
                handleNetworkError(ve) {
                    viewStateFlow.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
                }

                return@launch
            }

            // Gives the hub 30 seconds in search mode before the device list is requested.
            delay(30_000)

            val result: AuResult<RegistrableDevicesInfo> = waSystemRepository.findWADevice(
                systemId
            )

            try {
                when (result) {
                    is AuResult.Success -> {
                        isSearchingForDevice = false
                        // MutableStateFlow.update may run its lambda more than once under
                        // contention. Assigning deviceList here is therefore safe only because
                        // repeating the assignment gives the same result.
                        viewStateFlow.update {
                            deviceList = DeviceDisplayInfo.fromRegistrableDevicesInfo(result.value)
                            ViewModelResult.Success.forEvent(ViewState.SelectionDeviceList(deviceList))
                        }
                    }
                    is AuResult.Failure -> {
                        isSearchingForDevice = false
                        val ve = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        handleNetworkError(ve) {
                            viewStateFlow.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
                        }
                    }
                }
            } catch (e: Exception) {
                isSearchingForDevice = false
                val ve = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                handleNetworkError(ve) {
                    viewStateFlow.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
                }
            }
        } catch (e: Exception) {
            isSearchingForDevice = false
            val ve = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            LOGGER.debug(
                "WA_HUB_ENTER_SEARCH_MODE exception code: ${(ve.cause as? HttpException)?.code()}"
            )
            handleNetworkError(ve) {
                viewStateFlow.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
            }
        }
    }

    /**
     * Loads the hub systems and publishes which selection screen applies. The qualifying hubs are
     * cached in hubList for getSelectableHubList.
     */
    fun checkingForHubs(): Job = viewModelScope.launch(dispatcher) {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.warn("checkingForHubs processing")
            return@launch
        }

        viewStateFlow.update { ViewModelResult.Processing.forEvent("check_for_hub") }

        val result = waSystemRepository.getWaSystems()

        try {
            when (result) {
                is AuResult.Success<List<WASystemData>> -> {
                    // Keeps only hubs where the user is SUPER_USER and, when a preset id exists,
                    // only the hub with that systemId. Example: with preset "S2", a super-user hub
                    // list of S1 and S2 becomes just S2.
                    hubList = result.value.filter { hub: WASystemData ->
                        hub.userType == WaSystemUserType.SUPER_USER &&
                            (presetSystemId.isNullOrEmpty() || hub.systemId == presetSystemId)
                    }

                    viewStateFlow.update {
                        when {
                            hubList.isEmpty() -> {
                                ViewModelResult.Success.forEvent(ViewState.SelectionNoHub)
                            }
                            // A single hub is auto-selected only when it is ONLINE. A single
                            // offline hub falls through to SelectionMultipleHubs.
                            hubList.size == 1 && hubList[0].hubStatus == WaHubStatus.ONLINE -> {
                                setSelectedWindowSystem(hubList[0])
                                ViewModelResult.Success.forEvent(ViewState.SelectionOneHub)
                            }
                            else -> ViewModelResult.Success.forEvent(ViewState.SelectionMultipleHubs)
                        }
                    }
                }
                is AuResult.Failure -> {
                    val ve = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    viewStateFlow.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
                }
            }
        } catch (e: Exception) {
            val ve = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            viewStateFlow.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
        }
    }

    // polls until every serial number shows up as registered, the maximum waiting time has passed
    // or the attempts are used up
    private suspend fun pollWindowActuatorDevices(
        systemId: String,
        deviceSNs: List<String>
    ): AuResult<WindowActuatorDevicesResponse> {

        // Elapsed time is measured from here, separately from the attempt count. Slow requests can
        // therefore end the loop before all nine attempts are used.
        val stopWatch = Stopwatch.createUnstarted(AndroidTicker)
        stopWatch.start()

        var lastException: Exception? = null
        var result: AuResult<WindowActuatorDevicesResponse>? = null
        var attempt = 0
        // Each attempt either finishes the loop, pauses 20 s and retries, or records an exception
        // and retries.
        while (attempt < REGISTRATION_RESULT_MAX_ATTEMPTS) {
            try {
                val current = waSystemRepository.getAllWindowActuatorDevices(systemId)
                result = current
                // Any response, success or failure, clears an earlier exception. The final throw
                // therefore happens only if no attempt ever produced a response.
                lastException = null

                // A success finishes the loop once no serial is missing or the time limit is
                // reached. A failure response is retried until the limit, or until the attempts
                // run out.
                val finished = when (current) {
                    is AuResult.Success -> filterUnregisteredSerialNumbers(current.value, deviceSNs).isEmpty() ||
                        stopWatch.elapsed(TimeUnit.MILLISECONDS) >= SEARCH_TIMEOUT_MS
                    is AuResult.Failure -> stopWatch.elapsed(TimeUnit.MILLISECONDS) >= SEARCH_TIMEOUT_MS
                }
                if (finished) break

                attempt++
                if (attempt < REGISTRATION_RESULT_MAX_ATTEMPTS && REGISTRATION_RESULT_PAUSE_MS > 0) {
                    delay(REGISTRATION_RESULT_PAUSE_MS)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than retried, so cancelling the coroutine stops
                // the loop.
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                // Any other exception counts as a used attempt. The last response stays in result,
                // so a later exception does not discard an earlier response.
                lastException = e
                KTLOG.warn("Execution Failed", e)
                attempt++
                if (attempt < REGISTRATION_RESULT_MAX_ATTEMPTS && REGISTRATION_RESULT_PAUSE_MS > 0) {
                    delay(REGISTRATION_RESULT_PAUSE_MS)
                }
            }
        }

        // Returns the most recent response even if serials are still missing, and the caller sorts
        // out which ones failed. When every attempt threw, it throws what lastException.orDefault
        // yields for the message.
        val finalResult = result
            ?: throw lastException.orDefault("Execution failed after $REGISTRATION_RESULT_MAX_ATTEMPTS attempts")
        stopWatch.stop()
        return finalResult
    }

    /**
     * Publishes an intent for the window-actuator help page. It has no Processing guard, so it can
     * override a busy state.
     */
    fun getHelpIntent(){
        viewStateFlow.update {
            val intent = brandedUrlCreator.getBrandedIntent(Urls.HELP_WINDOW_ACTUATOR)
            ViewModelResult.Success.forEvent(ViewState.WebPageIntent(intent))
        }
    }

    /**
     * Publishes the serials that the last registerDevice found missing. The list is empty until a
     * registration has polled successfully.
     */
    fun getRegisterFailedSNList() {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getSelectableHubList")
            return
        }
        viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.RegisterFailedSNList(registerFailedSNList)) }
    }

    /**
     * Ensures the hub, remote and actuator image URLs are loaded, then calls updateImageState to
     * publish the state the caller needs. If all three are already cached, the callback runs at
     * once with no network call.
     */
    fun getRegistrationResource(updateImageState: () -> Unit) {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getRegistrationResource")
            return
        }

        // The cache counts only when all three URLs are non-empty. One missing URL refetches all
        // three.
        if (hubImageUrl.isNotEmpty() && remoteImageUrl.isNotEmpty() && waImageUrl.isNotEmpty()) {
            updateImageState()
            return
        }


        // Processing stays set during the fetch. Only the callback's update or the failure below
        // replaces it.
        viewStateFlow.update { ViewModelResult.Processing.forEvent() }
        viewModelScope.launch(dispatcher) {
            // The three fetches run in parallel. awaitAll keeps the list order, so index 0 is the
            // hub, 1 the remote and 2 the actuator, which the casts below depend on.
            val taskList = listOf(
                this.async { FetchHubResources(this@WindowActuatorSetupMultiDeviceViewModel)() },
                this.async { FetchRemoteResources(this@WindowActuatorSetupMultiDeviceViewModel)() },
                this.async { FetchActuatorResources(this@WindowActuatorSetupMultiDeviceViewModel)() },
            )
            val results = taskList.awaitAll()

            // Images are stored only if all three fetches succeed. Otherwise a generic failure is
            // published and the cache stays as it was.
            if (results.isAllSuccessful() && results.size == taskList.size) {
                // A missing productImage is stored as "", so the next call fetches all three
                // again.
                hubImageUrl = (results[0] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                remoteImageUrl = (results[1] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                waImageUrl = (results[2] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""

                updateImageState.invoke()
            } else {
                viewStateFlow.update {
                    ViewModelResult.Failure.forEvent(
                        "getRegistrationResource error at WindowActuatorSetupMultiDeviceViewModel"
                    )
                }
            }
        }
    }

    /**
     * Publishes the hub image through the cached fetch. This guard and the one in
     * getRegistrationResource both check Processing.
     */
    fun getRegistrationResourceForHub() {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getRegistrationResourceForHub")
            return
        }

        getRegistrationResource() {
            viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.HubImageUrl(hubImageUrl)) }
        }
    }

    /**
     * Publishes the image for the selected device type. The remote and actuator types get their
     * own image, and anything else, including no selection, gets the hub image.
     */
    fun getRegistrationResourceForRegisteringDevice() {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getRegistrationResourceForRegisteringDevice")
            return
        }

        getRegistrationResource() {
            val imgUrl = when (selectedDeviceInfo?.deviceType) {
                AAEDeviceType.WINDOW_ACTUATOR_REMOTE ->  remoteImageUrl
                AAEDeviceType.WINDOW_ACTUATOR_WA -> waImageUrl
                else -> hubImageUrl
            }

            viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.SelectedDeviceImageUrl(imgUrl)) }
        }
    }

    /**
     * Like the registering-device variant, but also reports how many device ids were selected.
     * With no selection, deviceCount is 0 and the hub image is used.
     */
    fun getRegistrationResourceForRegisteringFinish() {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getRegistrationResourceForRegisteringFinish")
            return
        }

        getRegistrationResource() {
            val imgUrl: String = when (selectedDeviceInfo?.deviceType) {
                AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> remoteImageUrl
                AAEDeviceType.WINDOW_ACTUATOR_WA -> waImageUrl
                else -> hubImageUrl
            }

            val deviceCount: Int = selectedDeviceInfo?.deviceIds?.size ?: 0
            viewStateFlow.update {
                ViewModelResult.Success.forEvent(
                    ViewState.SelectedRegisteredDeviceImageUrl(
                        imgUrl,
                        deviceCount
                    )
                )
            }
        }
    }

    /**
     * Publishes the hubs cached by checkingForHubs. The list is empty if that method has not yet
     * succeeded.
     */
    fun getSelectableHubList() {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getSelectableHubList")
            return
        }
        viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.HubList(hubList)) }
    }

    /**
     * Publishes the devices cached by checkingForDevices. The list is empty if no search has
     * succeeded.
     */
    fun getSelectableMultiDeviceList() {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getSelectableHubList")
            return
        }
        viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.DeviceList(deviceList)) }
    }

    /**
     * Publishes the selected hub's house name and systemId. Both are "" when no hub is selected or
     * a value is null.
     */
    fun getSelectedHouseName() {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.error("mViewState is Processing - getSelectedHouseName")
            return
        }

        viewStateFlow.update {
            ViewModelResult.Success.forEvent(
                ViewState.SelectedHouseName(
                    selectedWindowSystem?.houseName ?: "",
                    selectedWindowSystem?.systemId ?: ""
                )
            )
        }
    }

    /**
     * Caches filled by the loading methods and read back by the getters above.
     */
    private var hubList: List<WASystemData> = emptyList()
    private var deviceList: List<DeviceDisplayInfo>  = emptyList()
    private var registerFailedSNList: List<String>  = emptyList()

    /**
     * These three are written together, and only after all three resource fetches succeed.
     */
    private var hubImageUrl: String = ""
    private var remoteImageUrl: String = ""
    private var waImageUrl: String = ""
    /**
     * Sent with the search-mode operation to turn searching off.
     */
    private val searchOffValue: String = "off"

    fun obtainSelectHubInfo() = selectedWindowSystem

    /**
     * Makes sure a hub is selected before the device check. The three branches cover a hub already
     * chosen, a hub resolved from presetSystemId, and a no-hub error.
     */
    fun prepareForDeviceCheck(): Job = viewModelScope.launch(dispatcher) {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.warn("prepareForDeviceCheck processing")
            return@launch
        }

        viewStateFlow.update { ViewModelResult.Processing.forEvent("prepare_device_check") }

        if (null != selectedWindowSystem) {
            LOGGER.info("prepareForDeviceCheck selectedHubInfo != null")

            // A hub is already selected, so the method only pauses 500 ms before reporting done.
            delay(500)

            viewStateFlow.update {
                ViewModelResult.Success.forEvent(
                    ViewState.PrepareDeviceCheckDone
                )
            }
        } else if (!presetSystemId.isNullOrBlank()) {
            val result: AuResult<List<WASystemData>> =
                waSystemRepository.getWaSystems()

            try {
                when (result) {
                    is AuResult.Success<*> -> {
                        val systemList: List<WASystemData> =
                            (result as AuResult.Success<List<WASystemData>>).value

                        viewStateFlow.update {
                            // The preset hub is selected only when exactly one system matches.
                            // Zero matches, or duplicate systemIds, give NoHubFoundError.
                            val preset: List<WASystemData> = systemList.filter { hub: WASystemData ->
                                hub.systemId == presetSystemId
                            }
                            if (preset.size == 1) {
                                LOGGER.info("prepareForDeviceCheck got preset hub info!")
                                setSelectedWindowSystem(preset[0])
                                ViewModelResult.Success.forEvent(ViewState.PrepareDeviceCheckDone)
                            } else {
                                ViewModelResult.Failure.forEvent(
                                    "",
                                    RegisterDeviceError.NoHubFoundError
                                )
                            }
                        }
                    }
                    is AuResult.Failure -> {
                        // A failed system fetch is reported as no hub found, not as a network
                        // error.
                        val ve = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.NoHubFoundError) }
                    }
                }
            } catch (e: Exception) {
                val ve = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.NoHubFoundError) }
            }
        } else {
            // No selection and no preset id leaves nothing to resolve.
            viewStateFlow.update {
                ViewModelResult.Failure.forEvent(
                    "",
                    RegisterDeviceError.NoHubFoundError
                )
            }
        }
    }

    /**
     * Registers the selected serial numbers on the selected hub, polls until they appear, then
     * saves the device data and publishes full, partial or failed success. A registration that
     * fails, whether as a failure result or an exception, is mapped through
     * handleNumberLimitError, so code 422 shows the limit error.
     */
    fun registerDevice(): Job = viewModelScope.launch(dispatcher) {
        // The Processing and isRegisteringDevice checks and the switch to Processing happen as one
        // step under the ViewModel's lock. Two quick calls therefore cannot both pass the guard.
        synchronized(this@WindowActuatorSetupMultiDeviceViewModel) {
            if (viewStateFlow.value is ViewModelResult.Processing) {
                LOGGER.warn("registerDevice processing")
                return@launch
            }

            if (isRegisteringDevice) {
                LOGGER.warn("registerDevice isRegisteringDevice")
                return@launch
            }

            viewStateFlow.update { ViewModelResult.Processing.forEvent("register_device") }
        }

        val systemId: String = selectedWindowSystem?.systemId ?: ""
        val hubId: String? = selectedWindowSystem?.hubId
        // Both a system id and a hub id are required. The hub id becomes the only target of the
        // register operation.
        if (systemId.isEmpty() || hubId.isNullOrEmpty()) {
            viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.ParameterError) }
            return@launch
        }

        val deviceSNs: List<String>? = selectedDeviceInfo?.deviceSNs
        val deviceIds: List<String>? = selectedDeviceInfo?.deviceIds
        // Both the serial list and the id list must be non-empty. These failures happen before
        // isRegisteringDevice is set, so there is nothing to reset.
        if (deviceSNs.isNullOrEmpty() || deviceIds.isNullOrEmpty()) {
            viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.ParameterError) }
            return@launch
        }

        isRegisteringDevice = true

        // Remote selections are sent as the remote server type. Every other or null type is sent
        // as an actuator.
        val deviceType: String = when(selectedDeviceInfo?.deviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_REMOTE)
            }
            else -> {
                AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)
            }
        }

        // One payload entry per serial, with the other two fields null. Example: serials [A, B]
        // give two devices, A and B.
        val waPayload = WAAssociatePayload(
            deviceType,
            devices = deviceSNs.map { WAAssociatePayloadDevice(it, null, null) })

        val waOperationResult: AuResult<WAOperationResult> =
            waSystemRepository.operateWADevices(
                systemId,
                WAOperation.WA_HUB_REGISTER_DEVICE,
                listOf(hubId),
                waPayload
            )
        try {
            if (waOperationResult is AuResult.Failure) {
                val ve = ViewModelException(
                    OperationType.EVENT,
                    waOperationResult.error,
                    DefaultSupplementalErrorCodeMapper(waOperationResult.error),
                    null
                )
                isRegisteringDevice = false

                val errorCode: Int? = (ve.cause as? HttpException)?.code()
                LOGGER.error("WA_HUB_REGISTER_DEVICE exception code: $errorCode")
                handleNumberLimitError(errorCode) {
                    viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.RegisterDeviceFailError) }
                }
                return@launch
            }

            // May take up to about 180 s, and throws only if every poll attempt threw. That throw
            // is caught by the inner catch below.
            val allDevicesResult = pollWindowActuatorDevices(systemId, deviceSNs)
            try {
                if (allDevicesResult is AuResult.Success) {
                    // Stored for getRegisterFailedSNList. It holds the selected serials still
                    // missing after polling.
                    registerFailedSNList = filterUnregisteredSerialNumbers(allDevicesResult.value, deviceSNs)

                    // Nothing is missing, so all devices registered.
                    if (registerFailedSNList.isEmpty()) {
                        // total success
                        saveDeviceRegistrationInfo() {
                            isRegisteringDevice = false
                            viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.SynchronizedDeviceDatabase) }
                        }
                    } else {
                        // Counts as a full failure when the number of missing serials equals the
                        // number of selected device ids. No save is done in that case.
                        if (registerFailedSNList.size == deviceIds.size) {
                            // all failed
                            isRegisteringDevice = false
                            viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.RegisterDeviceFailError) }
                        } else {
                            // partial failed
                            saveDeviceRegistrationInfo() {
                                isRegisteringDevice = false
                                viewStateFlow.update { ViewModelResult.Success.forEvent(ViewState.SynchronizedPartialDeviceDatabase) }
                            }
                        }
                    }
                } else if (allDevicesResult is AuResult.Failure) {
                    val ve = ViewModelException(
                        OperationType.EVENT,
                        allDevicesResult.error,
                        DefaultSupplementalErrorCodeMapper(allDevicesResult.error),
                        null
                    )
                    isRegisteringDevice = false
                    val errorCode: Int? = (ve.cause as? HttpException)?.code()
                    LOGGER.debug("getAllWindowActuatorDevices exception code: $errorCode")
                    handleNumberLimitError(errorCode) {
                        viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.RegisterDeviceFailError) }
                    }
                }
            } catch (e: Exception) {
                val ve = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                isRegisteringDevice = false
                val errorCode: Int? = (ve.cause as? HttpException)?.code()
                LOGGER.debug("getAllWindowActuatorDevices exception code: $errorCode")
                handleNumberLimitError(errorCode) {
                    viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.RegisterDeviceFailError) }
                }
            }
        } catch (e: Exception) {
            val ve = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            isRegisteringDevice = false
            val errorCode: Int? = (ve.cause as? HttpException)?.code()
            LOGGER.error("WA_HUB_REGISTER_DEVICE exception code: $errorCode")
            handleNumberLimitError(errorCode) {
                viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.RegisterDeviceFailError) }
            }
        }
    }

    /**
     * Returns the flow to Initialization through forInitialization, with no Processing guard.
     * Cached lists, images and selections are left untouched.
     */
    fun reset() {
        viewStateFlow.update {
            ViewModelResult.Success.forInitialization(
                ViewState.Initialization
            )
        }
    }

    /**
     * Asks the server to update the remotes and actuators of the selected system, then runs
     * afterSave. This runs in its own coroutine, so registerDevice's job can finish before the
     * save does.
     */
    fun saveDeviceRegistrationInfo(afterSave: () -> Unit): Job = viewModelScope.launch(dispatcher) {
        val saveResult =
            waSystemRepository
                .updateRemotesAndActuators(selectedWindowSystem?.systemId ?: "")
        try {
            if (saveResult is AuResult.Success) {
                LOGGER.debug("device registration save success with system id ${selectedWindowSystem?.systemId}")
                // afterSave runs on success, on failure and on exception. A failed save is only
                // logged, and the caller's flow always completes, which clears
                // isRegisteringDevice.
                afterSave.invoke()
            } else if (saveResult is AuResult.Failure) {
                val ve = ViewModelException(
                    OperationType.EVENT,
                    saveResult.error,
                    DefaultSupplementalErrorCodeMapper(saveResult.error),
                    null
                )

                LOGGER.debug("device registration save failure with system id : ${ve.localizedMessage}")
                afterSave.invoke()
            }
        } catch (e: Exception) {
            val ve = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )

            LOGGER.debug("device registration save failure with system id : ${ve.localizedMessage}")
            afterSave.invoke()
        }
    }

    /**
     * Sends the search-mode operation with the "off" value to the selected hub. Success publishes
     * SearchOffSuccess, and a failure or exception publishes SearchOffError.
     */
    fun sendSearchOff(): Job = viewModelScope.launch(dispatcher) {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            LOGGER.warn("sendSearchOff processing")
            return@launch
        }

        val systemId: String = selectedWindowSystem?.systemId ?: ""
        val hubId: String = selectedWindowSystem?.hubId ?: ""

        // Validation happens before Processing is set, so a missing hub fails at once without
        // passing through Processing.
        if (systemId.isEmpty() || hubId.isEmpty()) {
            LOGGER.warn("sendSearchOff validation failure")
            viewStateFlow.update {
                ViewModelResult.Failure.forEvent(
                    "",
                    GeneralError.ParameterError
                )
            }
            return@launch
        }

        viewStateFlow.update { ViewModelResult.Processing.forEvent("send_search_off") }

        // This is the same operation used to start searching. The extra argument is the only thing
        // that makes it a stop request.
        val waOperationResult: AuResult<WAOperationResult> =
            waSystemRepository.operateWADevices(
                systemId,
                WAOperation.WA_HUB_ENTER_SEARCH_MODE,
                listOf(hubId),
                searchOffValue
            )
        try {
            if (waOperationResult is AuResult.Success) {
                LOGGER.warn("sendSearchOff validation success")
                viewStateFlow.update {
                    ViewModelResult.Success.forEvent(
                        ViewState.SearchOffSuccess
                    )
                }
            } else if (waOperationResult is AuResult.Failure) {
                val ve = ViewModelException(
                    OperationType.EVENT,
                    (waOperationResult as AuResult.Failure).error,
                    DefaultSupplementalErrorCodeMapper(waOperationResult.error),
                    null
                )

                LOGGER.debug(
                    "sendSearchOff failure exception code: ${
                        (ve.cause as? HttpException)?.code()
                    }"
                )
                viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.SearchOffError) }
            }
        } catch (e: Exception) {
            val ve = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            LOGGER.debug(
                "sendSearchOff failure exception code: ${(ve.cause as? HttpException)?.code()}"
            )
            viewStateFlow.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.SearchOffError) }
        }
    }

    /**
     * Only stores the choice. It publishes nothing and triggers no network call.
     */
    fun setSelectedMultiDeviceInfo(infoBean: DeviceDisplayInfo) {
        selectedDeviceInfo = infoBean
    }

    /**
     * Only stores the hub. Later operations read its systemId and hubId.
     */
    fun setSelectedWindowSystem(infoBean: WASystemData) {
        selectedWindowSystem = infoBean
    }
}
