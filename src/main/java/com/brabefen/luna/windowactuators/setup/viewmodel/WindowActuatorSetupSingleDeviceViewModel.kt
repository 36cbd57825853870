/*
 * Drives the setup flow that adds one window actuator or remote, identified by the serial number
 * and udId given at construction, to a hub the user can administer. Each public method writes its
 * outcome into the single _viewState flow as a ViewModelResult wrapping a ViewState. Most of them
 * first refuse to start while that flow holds Processing, so one network operation runs at a time.
 * Hub discovery fills hubList and may preselect a hub, and the selected hub, location and name
 * then feed registerDevice, which commands the hub, polls the server through two bounded retry
 * loops and finally refreshes stored remotes and actuators. Product images and registration steps
 * are fetched once and cached in private fields so later screens reuse them.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.isAllSuccessful
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.GeneralError
import com.brabefen.luna.windowactuators.model.WAAssociatePayload
import com.brabefen.luna.windowactuators.model.WAAssociatePayloadDevice
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.WindowActuatorDevicesResponse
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
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Built through an assisted factory that supplies serialNumber and udId per screen, while the
 * dispatcher, repositories and URL creator come from injection; all network work is launched on
 * ioDispatcher inside viewModelScope.
 */
@HiltViewModel(assistedFactory = WindowActuatorSetupSingleDeviceViewModelFactory::class)
class WindowActuatorSetupSingleDeviceViewModel @AssistedInject constructor(
        application: Application, @IODispatcher private val ioDispatcher: CoroutineDispatcher,
        @Assisted("serialNumber") serialNumber: String?,
        @Assisted("udId") udId: String?,
        private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
        internal val deviceResourceRepository: DeviceResourceRepository,
        private val brandedUrlCreator: BrandedUrlCreator,
) : AndroidViewModel(application) {

    // MARK: View State
    /**
     * View state for this view model.
     */
    sealed class ViewState {
        /**
         * Starting state, also restored by reset; the flow is created holding it, wrapped as a
         * Success event.
         */
        object Initialization : ViewState()

        /**
         * Emitted by checkingForHubs when no hub with SUPER_USER access is returned.
         */
        object SelectionNoHub : ViewState()
        /**
         * Emitted only when exactly one eligible hub exists and it is ONLINE; that hub is already
         * stored as selectedWindowSystem when this state arrives.
         */
        object SelectionOneHub : ViewState()
        /**
         * Emitted for two or more eligible hubs, and also for a single eligible hub that is not
         * ONLINE, in which case nothing is preselected.
         */
        object SelectionMultipleHubs : ViewState()
        /**
         * Final success of registerDevice, sent after saveDeviceRegistrationInfo finishes whether
         * the save succeeded or not.
         */
        object SynchronizedDeviceDatabase : ViewState()

        /**
         * Sent by sendSearchOff once the hub accepted the search-off command.
         */
        object SearchOffSuccess : ViewState()

        /**
         * Carries the intent built by brandedUrlCreator for the window actuator help page; see
         * getHelpIntent.
         */
        data class WebPageIntent(val intent: Intent) : ViewState()

        // setup start
        data class HubList(val list: List<WASystemData>) : ViewState()
        /**
         * Holds hubImageUrl from the cached resources; it may be empty when the server gave no
         * product image.
         */
        data class HubImageUrl(val productImage: String) : ViewState()

        // setup registering
        data class RegistrationResourceData(val info: List<ModuleRegisterInstructionsInfo>, val productImgUrl: String) : ViewState()
        /**
         * Image chosen by device type: actuator, remote, or the hub image when the serial number
         * matches neither prefix.
         */
        data class SelectedDeviceImageUrl(val productImage: String) : ViewState()

        // setup finish
        data class SelectedHouseName(val selectedHouseName: String, val systemId: String) : ViewState()
        /**
         * Same image choice as SelectedDeviceImageUrl, sent by
         * getRegistrationResourceForRegisteringFinish.
         */
        data class SelectedRegisteredDeviceImageUrl(val productImage: String) : ViewState()
    }

    /**
     * Copied from the constructor in init; compared against every device in the server lists and
     * read by deviceTypeLazy on its first use.
     */
    internal var serialNumber: String? = null
    /**
     * Passed together with serialNumber to the device-resource lookup in the no-argument
     * getRegistrationResource.
     */
    private var udId: String? = null

    /**
     * Single output of the view model; a Processing value here acts as the busy flag that most
     * methods check before doing anything.
     */
    internal val _viewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success.forEvent(ViewState.Initialization))
    val viewState = _viewState.asStateFlow()

    // selected hub for this sn
    internal var selectedWindowSystem: WASystemData? = null
    /**
     * Hub used by registerDevice, sendSearchOff, saveDeviceRegistrationInfo and
     * getSelectedHouseName; set by the setter or automatically when checkingForHubs finds a single
     * online hub.
     */
    fun obtainSelectedWindowSystem(): WASystemData? = selectedWindowSystem
    fun setSelectedWindowSystem(infoBean: WASystemData) {
        selectedWindowSystem = infoBean
    }

    /**
     * Its locationId goes into the registration payload; a null location sends a null locationId.
     */
    private var currentLocation: UniversalDeviceLocation? = null
    fun setCurrentLocation(loc: UniversalDeviceLocation?) {
        this.currentLocation = loc
    }

    /**
     * Sent as the device name in the registration payload; it stays null if setCurrentDeviceName
     * is never called.
     */
    internal var currentDeviceName: String? = null
    fun setCurrentDeviceName(name: String) {
        this.currentDeviceName = name
    }

    companion object {
        /**
         * Logger named after the simple class name.
         */
        private val logger: Logger = LoggerFactory.getLogger(WindowActuatorSetupSingleDeviceViewModel::class.java.simpleName)
        /**
         * With 6 attempts and a 5 s pause between them (none after the last), the loop spends 25 s
         * pausing plus call time, so the 30 s limit only ends it early when calls are slow.
         */
        const val DEVICE_FOUND_MAX_ATTEMPTS: Int = 6
        val DEVICE_FOUND_WAIT_FOR_SERVER_MAX_TIME = TimeUnit.SECONDS.toMillis(30)
        const val DEVICE_FOUND_PAUSE_MS: Long = 5_000
        /**
         * 24 attempts give 23 pauses of 5 s, 115 s in total, close to the 120 s limit; whichever
         * is reached first ends the polling.
         */
        const val REGISTRATION_RESULT_MAX_ATTEMPTS: Int = 24
        val REGISTRATION_RESULT_WAIT_FOR_SERVER_MAX_TIME = TimeUnit.SECONDS.toMillis(120)
        const val REGISTRATION_RESULT_PAUSE_MS: Long = 5_000
    }

    /**
     * Set once registerDevice has validated its inputs and cleared on each exit path of the
     * registration chain; a second registerDevice call returns early while it is true.
     */
    internal var isRegisteringDevice: Boolean = false
    /**
     * Computed once on first access from serialNumber at that moment; later changes to
     * serialNumber do not change the type. The actuator prefix is tested before the remote prefix,
     * and a null or unmatched serial gives null.
     */
    private val deviceTypeLazy: Lazy<AAEDeviceType?> = lazy {
        when {
            this.serialNumber?.startsWith(DeviceCode.WINDOW_ACTUATOR_ACTUATOR.value) == true -> AAEDeviceType.WINDOW_ACTUATOR_WA
            this.serialNumber?.startsWith(DeviceCode.WINDOW_ACTUATOR_REMOTE.value) == true -> AAEDeviceType.WINDOW_ACTUATOR_REMOTE
            else -> null
        }
    }

    /**
     * Super-user hubs from the last successful checkingForHubs; empty until then, so
     * getSelectableHubList called earlier sends an empty HubList.
     */
    private var hubList: List<WASystemData> = emptyList()
    /**
     * Cached product images for hub, remote and actuator; an empty value means not loaded, and the
     * cache is reused only when all three are non-empty.
     */
    private var hubImageUrl: String = ""
    private var remoteImageUrl: String = ""
    private var actuatorImageUrl: String = ""

    /**
     * Cache for the serial-specific resource lookup, reused only when both the image and the step
     * list are non-empty.
     */
    private var productImageUrl: String = ""
    private var registrationSteps: List<ModuleRegisterInstructionsInfo> = emptyList()

    /**
     * The constructor parameters are plain arguments, not properties, so they are copied into the
     * mutable fields here.
     */
    init {
        this.serialNumber = serialNumber
        this.udId = udId
    }

    // MARK: checking for hub

    /**
     * Is there any device for the serial number in the [RegistrableDevicesInfo].
     *
     * Checks the serial number against the serial number on the different device types.
     * If a serial number match is found it will return true.
     *
     * @param result - A [RegistrableDevicesInfo] instance that holds the devices data.
     * @return true if there is a device for the serial number.
     *         false if no device match for the serial number.
     */
    private fun hasRegisteredDevice(result: RegistrableDevicesInfo): Boolean {
        // Scans actuators first, then remotes, returning on the first exact serial match; these
        // lists are iterated directly, unlike containsDevice which treats null lists as empty.
        for (actuator in result.actuators) {
            if (actuator.serialNumber == this.serialNumber) {
                return true
            }
        }

        for (remote in result.remotes) {
            if (remote.serialNumber == this.serialNumber) {
                return true
            }
        }
        return false
    }

    /**
     * Is there any device for the serial number in the [WindowActuatorDevicesResponse].
     *
     * Checks the serial number against the serial number on the different device types.
     * If a serial number match is found it will return true.
     *
     * @param result - A [WindowActuatorDevicesResponse] instance that holds the devices data.
     * @return true if there is a device for the serial number.
     *         false if no device match for the serial number.
     */
    private fun containsDevice(result: WindowActuatorDevicesResponse): Boolean {
        // Remote and actuator lists in this response may be null and are read as empty, so a
        // response with neither list yields false.
        val remotes = result.remotes ?: listOf()
        for(remote in remotes) {
            if (remote.serialNumber == this.serialNumber) {
                return true
            }
        }

        val actuators = result.actuators ?: listOf()
        for(actuator in actuators) {
            if (actuator.serialNumber == this.serialNumber) {
                return true
            }
        }

        return false
    }

    // Try get the found devices for the systemId, If an exception/error occurs try again xx times.
    private suspend fun waitForDeviceFound(systemId: String): AuResult<RegistrableDevicesInfo> {
        // If the time since we started waiting for the device has passed x amount of
        // time we consider it failed.
        val stopwatch: Stopwatch = Stopwatch.createUnstarted(AndroidTicker)
        // The stopwatch measures time since polling began; elapsed is read after each call, so it
        // includes all earlier pauses.
        stopwatch.start()

        // Run until the serial is in the list, the time limit is reached or the attempts run out.
        var attempt = 0
        // Keeps the last thrown exception, while result keeps the last returned AuResult, which an
        // attempt that throws does not overwrite.
        var exception: Exception? = null
        var result: AuResult<RegistrableDevicesInfo>? = null
        // Stops on a Success containing the serial, or once 30 s have passed after a Failure or a
        // Success without it; otherwise it retries until the attempts run out.
        while (attempt < DEVICE_FOUND_MAX_ATTEMPTS) {
            try {
                result = windowActuatorSystemRepository.findWADevice(systemId)
                val elapsed: Long = stopwatch.elapsed(TimeUnit.MILLISECONDS)
                when (result) {
                    is AuResult.Success -> {
                        // If the device is found we are good, just return that.
                        if(hasRegisteredDevice(result.value)) {
                            break
                        }
                        // If we get past here, then device not found so have we timed out?
                        if(elapsed >= DEVICE_FOUND_WAIT_FOR_SERVER_MAX_TIME) {
                            break
                        }
                    }
                    is AuResult.Failure -> {
                        // Failure(s) may occur a few times before succeeding so wait for max time.
                        if (elapsed >= DEVICE_FOUND_WAIT_FOR_SERVER_MAX_TIME) {
                            break
                        }
                    }
                }
            } catch (ex: CancellationException) {
                // Cancellation and interruption are rethrown so cancelling viewModelScope stops
                // the loop instead of being counted as a failed attempt.
                throw ex
            } catch (ex: InterruptedException) {
                throw ex
            } catch (ex: Exception) {
                // Any other exception is logged and counted as an attempt, and the loop continues.
                exception = ex
                KTLOG.warn("Execution Failed", ex)
            }
            // Dont pause for the last iteration of this retry mechanism.
            if (++attempt < DEVICE_FOUND_MAX_ATTEMPTS) {
                // Example: after the first attempt the counter becomes 1 and the loop pauses 5 s;
                // after the sixth it becomes 6 and the loop ends without pausing.
                delay(DEVICE_FOUND_PAUSE_MS)
            }
        }

        // No result means every attempt failed with an exception.
        val retVal = result ?: throw exception.orDefault("Execution failed after $DEVICE_FOUND_MAX_ATTEMPTS attempts")
        stopwatch.stop()
        // A Success returned here may still lack the serial when the time limit or attempts ran
        // out, which is why registerDevice checks hasRegisteredDevice again.
        return retVal
    }

    // Try get the devices for the systemId, If an exception/error occurs try again xx times.
    private suspend fun waitForDeviceList(systemId: String): AuResult<WindowActuatorDevicesResponse> {
        // If the time since we started waiting for the device list has passed x amount of
        // time we consider it failed.
        val stopwatch: Stopwatch = Stopwatch.createUnstarted(AndroidTicker)
        // Same loop shape as waitForDeviceFound, but it polls the full device list with the
        // registration limits and stops once containsDevice finds the serial.
        stopwatch.start()

        // Run until the serial is in the list, the time limit is reached or the attempts run out.
        var attempt = 0
        var exception: Exception? = null
        var result: AuResult<WindowActuatorDevicesResponse>? = null
        // Ends on a match, after 120 s of Failure or Success-without-device results, or after 24
        // attempts; exceptions other than cancellation and interruption are logged and retried.
        while (attempt < REGISTRATION_RESULT_MAX_ATTEMPTS) {
            try {
                result = windowActuatorSystemRepository.getAllWindowActuatorDevices(systemId)
                val elapsed: Long = stopwatch.elapsed(TimeUnit.MILLISECONDS)
                when (result) {
                    is AuResult.Success -> {
                        // If the contains-device is found we are good, just return that.
                        if(containsDevice(result.value)) {
                            break
                        }
                        // If we get past here, then list has not the device so have we timed out?
                        if(elapsed >= REGISTRATION_RESULT_WAIT_FOR_SERVER_MAX_TIME) {
                            break
                        }
                    }
                    is AuResult.Failure -> {
                        // Failure(s) may occur a few times before succeeding so wait for max time.
                        if (elapsed >= REGISTRATION_RESULT_WAIT_FOR_SERVER_MAX_TIME) {
                            break
                        }
                    }
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: InterruptedException) {
                throw ex
            } catch (ex: Exception) {
                exception = ex
                KTLOG.warn("Execution Failed", ex)
            }
            // Dont pause for the last iteration of this retry mechanism.
            if (++attempt < REGISTRATION_RESULT_MAX_ATTEMPTS) {
                // Pausing only between attempts keeps the total to 23 pauses.
                delay(REGISTRATION_RESULT_PAUSE_MS)
            }
        }

        // No result means every attempt failed with an exception.
        val retVal = result ?: throw exception.orDefault("Execution failed after $REGISTRATION_RESULT_MAX_ATTEMPTS attempts")
        stopwatch.stop()
        // Returns the last result, which registerDevice checks again with containsDevice; a
        // rethrown exception reaches the outer catch in registerDevice.
        return retVal
    }

    /**
     * Sets the state back to Initialization through forInitialization, unlike the forEvent results
     * used elsewhere; it has no Processing check, so it also replaces a busy state.
     */
    fun reset() {
        _viewState.update {
                ViewModelResult.Success.forInitialization(ViewState.Initialization)
        }
    }

    fun getSelectableHubList() {
        // Skipped while Processing so an in-flight request's result is not overwritten; the guard
        // only logs, and the caller sees no state change.
        if (_viewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getSelectableHubList")
            return
        }
        _viewState.update {
                // Sends the cached hubList without any network call.
                ViewModelResult.Success.forEvent(ViewState.HubList(this.hubList))
        }
    }

    fun getHelpIntent() {
        // No Processing check here: the help intent replaces whatever state is current.
        _viewState.update {
            val intentValue = brandedUrlCreator.getBrandedIntent(Urls.HELP_WINDOW_ACTUATOR)
            ViewModelResult.Success.forEvent(ViewState.WebPageIntent(intentValue))
        }
    }

    fun getDefaultName() : String {
        // Resolves a localized base name for the device type, or an empty string when the serial
        // matches neither prefix.
        val deviceNameKey = when (getDeviceType()) {
            AAEDeviceType.WINDOW_ACTUATOR_WA -> getApplication<Application>().resources.getString(R.string.wa_device_name_actuator)
            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> getApplication<Application>().resources.getString(R.string.wa_device_name_remote)
            else -> ""
        }
        var deviceName =  deviceNameKey

        // Appends a space and the last four serial characters: a serial ending in 5678 gives the
        // base name plus " 5678", a shorter serial is appended whole, and a null or empty serial
        // leaves the base name.
        serialNumber?.takeIf { it.isNotEmpty() }?.let {
            deviceName += " ${it.takeLast(4)}"
        }
        return deviceName
    }

    fun getSelectedHouseName() {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getSelectedHouseName")
            return
        }
        _viewState.update {
            // With no hub selected both fields are sent as empty strings.
            val systemName =  selectedWindowSystem?.houseName ?: ""
            val systemId = selectedWindowSystem?.systemId ?: ""
            ViewModelResult.Success.forEvent(
                ViewState.SelectedHouseName(
                    systemName, systemId))
        }
    }

    private fun getDeviceType(): AAEDeviceType? {
        // Triggers the lazy evaluation on the first call; later calls reuse that value.
        return deviceTypeLazy.value
    }

    /**
     * Shared loader for the three product images. When all three are cached it calls
     * updateImageState at once; otherwise it sets Processing and fetches hub, remote and actuator
     * resources in parallel, and updateImageState is expected to replace Processing with a result.
     */
    fun getRegistrationResource(updateImageState: () -> Unit) {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getRegistrationResource")
            return
        }

        if (hubImageUrl.isNotEmpty() && remoteImageUrl.isNotEmpty() && actuatorImageUrl.isNotEmpty()) {
            updateImageState()
            return
        }

        _viewState.update { ViewModelResult.Processing.forEvent() }
        viewModelScope.launch(ioDispatcher) {
            // awaitAll returns results in the order of the async calls, so indexes 0, 1 and 2 are
            // hub, remote and actuator.
            val resourcesResponse = awaitAll(
                async { deviceResourceRepository.getDeviceResourcesCoroutine(null, null, AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB), true) },
                async { deviceResourceRepository.getDeviceResourcesCoroutine(null, null, AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_REMOTE), true) },
                async { deviceResourceRepository.getDeviceResourcesCoroutine(null, null, AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA), true) }
            )
            if (resourcesResponse.isAllSuccessful() && resourcesResponse.size == 3) {
                // The casts rely on the isAllSuccessful check; a missing product image is stored
                // as an empty string, which makes the next call fetch all three again.
                hubImageUrl = (resourcesResponse[0] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                remoteImageUrl = (resourcesResponse[1] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                actuatorImageUrl = (resourcesResponse[2] as AuResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage ?: ""
                updateImageState()
            } else {
                // Any unsuccessful response discards the whole batch and leaves earlier cache
                // values unchanged.
                _viewState.update { ViewModelResult.Failure.forEvent("getRegistrationResource error at WindowActuatorSetupSingleDeviceViewModel") }
            }
        }
    }

    /**
     * Checks Processing itself before delegating, then emits HubImageUrl either from the cache or
     * after the fetch.
     */
    fun getRegistrationResourceForHub() {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getRegistrationResourceForHub")
            return
        }
        getRegistrationResource {
            _viewState.update {
                ViewModelResult.Success.forEvent(
                    ViewState.HubImageUrl(hubImageUrl))
            }
        }

    }

    /**
     * Emits the image of the device being registered, loading the shared image cache first when
     * needed.
     */
    fun getRegistrationResourceForRegisteringDevice() {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getRegistrationResourceForRegisteringDevice")
            return
        }
        getRegistrationResource {
            _viewState.update {
                // Devices whose serial matches neither prefix fall back to the hub image.
                val imageUrl = when (getDeviceType()) {
                    AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                        actuatorImageUrl
                    }
                    AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                        remoteImageUrl
                    }
                    else -> {
                        hubImageUrl
                    }
                }
                ViewModelResult.Success.forEvent(ViewState.SelectedDeviceImageUrl(imageUrl))
            }
        }
    }

    /**
     * Same choice as getRegistrationResourceForRegisteringDevice, but wrapped in
     * SelectedRegisteredDeviceImageUrl for the finish step.
     */
    fun getRegistrationResourceForRegisteringFinish() {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getRegistrationResourceForRegisteringFinish")
            return
        }
        getRegistrationResource {
            _viewState.update {
                val imageUrl = when (getDeviceType()) {
                    AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                        actuatorImageUrl
                    }
                    AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> {
                        remoteImageUrl
                    }
                    else -> {
                        hubImageUrl
                    }
                }
                ViewModelResult.Success.forEvent(ViewState.SelectedRegisteredDeviceImageUrl(imageUrl))
            }
        }
    }

    /**
     * Loads the image and registration steps for this particular device by udId and serialNumber,
     * sending RegistrationResourceData from the cache or after the fetch.
     */
    fun getRegistrationResource() {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.error("mViewState is Processing - getRegistrationResource")
            return
        }

        // An empty step list or empty image from the server is never reused, so such a device is
        // fetched again on every call.
        if (productImageUrl.isNotEmpty() && registrationSteps.isNotEmpty()) {
            _viewState.update {
                ViewModelResult.Success.forEvent(ViewState.RegistrationResourceData(registrationSteps, productImageUrl))
            }
            return
        }

        _viewState.update { ViewModelResult.Processing.forEvent() }
        // On success the cache fields are written before the state is sent; on failure the error's
        // message becomes the Failure text.
        viewModelScope.launch(ioDispatcher) {
            ViewModelException.handle(
                deviceResourceRepository.getDeviceResourcesCoroutine(udId, serialNumber, null, true),
                onSuccess = { resources ->
                    val main = resources.mainImageUrls
                    productImageUrl = main?.productImage ?: ""
                    registrationSteps = resources.registrationSteps ?: emptyList()
                    _viewState.update { ViewModelResult.Success.forEvent(ViewState.RegistrationResourceData(registrationSteps, productImageUrl)) }
                },
                onFailure = { error ->
                    logger.error("get registration resource error: ${error.error}")
                    _viewState.update { ViewModelResult.Failure.forEvent(error.error.message) }
                }
            )

        }
    }

    /**
     * Fetches the user's hub systems and maps them to one of the Selection states; the Processing
     * check runs inside the launched coroutine.
     */
    fun checkingForHubs() = viewModelScope.launch(ioDispatcher) {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.warn("checkingForHubs processing")
            return@launch
        }

        // Processing carries the label check_for_hub, distinct from the labels set by
        // registerDevice and sendSearchOff.
        _viewState.update { ViewModelResult.Processing.forEvent("check_for_hub") }

        ViewModelException.handle(
            windowActuatorSystemRepository.getWaSystems(),
            onSuccess = { systems ->
                _viewState.update {
                    // Only hubs where the user is a super user can be selected.
                    hubList = systems.filter{ hub ->
                            hub.userType == WaSystemUserType.SUPER_USER
                        }
                    // Example: two SUPER_USER hubs give SelectionMultipleHubs; one ONLINE hub is
                    // selected and gives SelectionOneHub; one hub with another status gives
                    // SelectionMultipleHubs without a selection.
                    ViewModelResult.Success.forEvent(if (hubList.isEmpty()) {
                        ViewState.SelectionNoHub
                    } else if (hubList.size == 1 && (hubList[0].hubStatus == WaHubStatus.ONLINE)){
                        setSelectedWindowSystem(hubList[0])
                        ViewState.SelectionOneHub
                    } else {
                        ViewState.SelectionMultipleHubs
                    })
                }
            },
            onFailure = {
                _viewState.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
            }
        )
    }

    /**
     * Registers the device with the selected hub.
     *
     * 1. Send WA_HUB_ENTER_SEARCH_MODE command.
     * 2. Wait until the hub has found the device, unless the time limit is reached.
     * 3. Send WA_HUB_REGISTER_DEVICE command with the device payload.
     * 4. Wait until the device is in the device list, unless the time limit is reached.
     * 5. Save the registration info and report the synchronized device database.
     */
    fun registerDevice() = viewModelScope.launch(ioDispatcher) {
        // Holds the view model's monitor while checking both guards and setting Processing, so two
        // registerDevice coroutines on the IO pool cannot both pass the checks.
        synchronized(this@WindowActuatorSetupSingleDeviceViewModel) {
            if (_viewState.value is ViewModelResult.Processing) {
                logger.warn("registerDevice processing")
                return@launch
            }

            if (isRegisteringDevice) {
                logger.warn("registerDevice isRegisteringDevice")
                return@launch
            }

            _viewState.update { ViewModelResult.Processing.forEvent("register_device") }
        }

        // A missing system id, hub id or serial number ends with ParameterError before
        // isRegisteringDevice is set, replacing the Processing state.
        val systemId = selectedWindowSystem?.systemId ?: ""
        val hubId = selectedWindowSystem?.hubId ?: ""
        if (systemId.isEmpty() || hubId.isEmpty() || serialNumber.isNullOrEmpty()) {
            _viewState.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.ParameterError) }
            return@launch
        }
        // Set only after validation, so a rejected call leaves the flag false.
        isRegisteringDevice = true

        // Both hub commands address only the selected hub.
        val hubIds = listOf(hubId)
        try {
        // Each ViewModelException.handle receives an already evaluated result, so the steps run
        // strictly in order: search mode, device found, register command, device list. Every
        // failure branch clears isRegisteringDevice and sends its own error.
        ViewModelException.handle(
            windowActuatorSystemRepository.operateWADevices(systemId, WAOperation.WA_HUB_ENTER_SEARCH_MODE, hubIds),
            onSuccess = {
                ViewModelException.handle(
                    waitForDeviceFound(systemId),
                    onSuccess = { foundDevices ->
                        if (!hasRegisteredDevice(foundDevices)) {
                            // The wait can return a result without the device when time or
                            // attempts ran out, so it is rechecked here; the return ends the whole
                            // coroutine.
                            logger.debug("waitForDeviceFound not successful")
                            isRegisteringDevice = false
                            _viewState.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
                            return@launch
                        }
                        val registerDeviceType = when (getDeviceType()) {
                            // Any type other than remote, including null, is registered as an
                            // actuator; the non-null assertion requires toServerString to give a
                            // value for both types.
                            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_REMOTE)
                            else -> AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)
                        }!!
                        val payload = WAAssociatePayload(
                                registerDeviceType,
                                listOf(
                                        WAAssociatePayloadDevice(serialNumber ?: "", currentLocation?.locationId, currentDeviceName)
                                ))
                        ViewModelException.handle(
                            windowActuatorSystemRepository.operateWADevices(systemId, WAOperation.WA_HUB_REGISTER_DEVICE, hubIds, payload),
                            onSuccess = {
                                ViewModelException.handle(
                                    waitForDeviceList(systemId),
                                    onSuccess = { devices ->
                                        isRegisteringDevice = false
                                        if (containsDevice(devices)) {
                                            // Once the device is listed, the stored device data is
                                            // refreshed, and the success state follows even if
                                            // that refresh fails.
                                            saveDeviceRegistrationInfo {
                                                _viewState.update {
                                                        ViewModelResult.Success.forEvent(ViewState.SynchronizedDeviceDatabase)
                                                }
                                            }
                                        } else {
                                            _viewState.update {
                                                logger.debug("waitForRegistrationResult not successful")
                                                // RegisterDeviceFailError here means the register
                                                // command was accepted but the device never appeared
                                                // within the polling limits.
                                                ViewModelResult.Failure.forEvent("", RegisterDeviceError.RegisterDeviceFailError)
                                            }
                                        }
                                    },
                                    onFailure = { error ->
                                        _viewState.update {
                                            // The HTTP code is logged only when the cause is a
                                            // retrofit HttpException; otherwise null is logged.
                                            logger.debug("getAllWindowActuatorDevices exception code: ${(error.cause as? HttpException)?.code()}")
                                            isRegisteringDevice = false
                                            ViewModelResult.Failure.forEvent("", RegisterDeviceError.DeviceCheckError)
                                        }
                                    }
                                )
                            },
                            onFailure = { error ->
                                logger.error("WA_HUB_REGISTER_DEVICE exception message: ${error.message}")
                                isRegisteringDevice = false
                                if (error.cause?.message == "Duplicate device name") {
                                    // Duplicate names are detected by an exact match on the
                                    // cause's message text.
                                    logger.debug(" RegisterDeviceError.DuplicateDeviceNameError")
                                    _viewState.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.DuplicateDeviceNameError) }
                                } else {
                                    // A cause that is not an HttpException gives a null code,
                                    // which handleErrorCode treats as the default case.
                                    val exceptionErrorCode = (error.cause as? HttpException)?.code()
                                    handleErrorCode(exceptionErrorCode) {
                                        _viewState.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.RegisterDeviceFailError) }
                                    }
                                }
                            }
                        )
                    },
                    onFailure = {
                        logger.debug("waitForDeviceFound failureCallback")
                        isRegisteringDevice = false
                        _viewState.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
                    }
                )
            },
            onFailure = { error ->
                val exceptionHttpErrorCode = (error.cause as? HttpException)?.code()
                logger.debug("WA_HUB_ENTER_SEARCH_MODE exception code: $exceptionHttpErrorCode")
                isRegisteringDevice = false
                _viewState.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.EnterSearchModeError) }
            }
        )
        } catch (ex: CancellationException) {
            // Cancellation passes through; any other exception, including the last exception
            // rethrown by either wait loop, ends in NetworkFailureError with the flag cleared.
            throw ex
        } catch (ex: Exception) {
            logger.error("registerDevice failed", ex)
            isRegisteringDevice = false
            _viewState.update { ViewModelResult.Failure.forEvent("", GeneralError.NetworkFailureError) }
        }
    }

    // HTTP 422 means the hub has reached its limit for this device type.
    private fun handleErrorCode(exceptionErrorCode: Int?, defaultAction: () -> Unit) {
        // Example: a 422 while registering a remote sends RemoteNumberLimitError, a 422 for any
        // other type sends WANumberLimitError, and 500 or null runs defaultAction.
        when (exceptionErrorCode) {
            422 -> {
                if (getDeviceType() == AAEDeviceType.WINDOW_ACTUATOR_REMOTE) {
                    _viewState.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.RemoteNumberLimitError) }
                } else {
                    _viewState.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.WANumberLimitError) }
                }
            }
            else -> {
                defaultAction.invoke()
            }
        }
    }

    /**
     * Refreshes the system's remotes and actuators through the repository and calls onCompleted on
     * both outcomes; it runs in its own coroutine, so registerDevice's coroutine finishes before
     * this one does.
     */
    private fun saveDeviceRegistrationInfo(onCompleted: () -> Unit) = viewModelScope.launch(ioDispatcher) {
        val systemId = selectedWindowSystem?.systemId ?: ""
        ViewModelException.handle(
            windowActuatorSystemRepository.updateRemotesAndActuators(systemId),
            onSuccess = {
                logger.debug("device registration save success with system id ${selectedWindowSystem?.systemId}")
                onCompleted.invoke()
            },
            onFailure = { error ->
                logger.debug("device registration save failure with system id : ${error.localizedMessage}")
                onCompleted.invoke()
            }
        )
    }

    /**
     * Takes the selected hub out of search mode; unlike registerDevice it validates the hub before
     * setting Processing, so a validation failure never leaves a busy state.
     */
    fun sendSearchOff() = viewModelScope.launch(ioDispatcher) {
        if (_viewState.value is ViewModelResult.Processing) {
            logger.warn("sendSearchOff processing")
            return@launch
        }
        val systemId = selectedWindowSystem?.systemId ?: ""
        val hubId = selectedWindowSystem?.hubId ?: ""
        if (systemId.isEmpty() || hubId.isEmpty()) {
            logger.warn("sendSearchOff validation failure")
            _viewState.update { ViewModelResult.Failure.forEvent("", GeneralError.ParameterError) }
            return@launch
        }

        _viewState.update { ViewModelResult.Processing.forEvent("send_search_off") }

        val hubIds = listOf(hubId)
        // Reuses WA_HUB_ENTER_SEARCH_MODE with the searchOffValue payload rather than a separate
        // operation.
        ViewModelException.handle(
            windowActuatorSystemRepository.operateWADevices(systemId, WAOperation.WA_HUB_ENTER_SEARCH_MODE, hubIds, searchOffValue),
            onSuccess = {
                logger.warn("sendSearchOff validation success")
                _viewState.update { ViewModelResult.Success.forEvent(ViewState.SearchOffSuccess) }
            },
            onFailure = { error ->
                val exceptionHttpErrorCode: Int? = (error.cause as? HttpException)?.code()
                logger.debug("sendSearchOff failure exception code: $exceptionHttpErrorCode")
                _viewState.update { ViewModelResult.Failure.forEvent("", RegisterDeviceError.SearchOffError) }
            }
        )
    }

    /**
     * Payload for the search-mode operation in sendSearchOff; property initializers run during
     * construction, so it is set before any coroutine can read it.
     */
    private val searchOffValue = "off"
}
