/*
 * Backs the installation-instruction step of device setup. On creation it reads navigation
 * arguments from SavedStateHandle, stores the installation type in the UI state, and fetches
 * device resources. After a successful fetch it chooses by installation type and build flavor
 * whether to fill the screen with an image, text and button labels or to emit a navigation event
 * straight away. Display fields and one-shot events share the single viewState flow, so the UI
 * must call resetEvent after it acts on an event. Button clicks later read the same saved
 * arguments to build their events.
 */
package com.brabefen.luna.ui.setup.reskin.installation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.ui.setup.reskin.lock.LockSetupReskinnedViewModel
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.FlavorType
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.mapToError
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The caller supplies initialState through the assisted factory; Hilt injects the repository,
 * SavedStateHandle and URL creator.
 */
@HiltViewModel(assistedFactory = InstallationInstructionReskinnedViewModelFactory::class)
class InstallationInstructionReskinnedViewModel @AssistedInject constructor (
    @Assisted private val initialState: InstallationInstructionUiState,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val savedStateHandle: SavedStateHandle,
    private val brandedUrlCreator: BrandedUrlCreator,
) : ViewModel() {

    /**
     * Lazy, so the branded support URL is only built when a path that opens the support page first
     * asks for it.
     */
    private val supportPageUrl: String by lazy {
        brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
    }

    /**
     * Null until getSetupResource succeeds, so the image and HTML reads below use safe calls and
     * yield null fields in that case.
     */
    private var deviceResourcesResponse: DeviceResourcesResponse? = null

    /**
     * Holds both what the screen shows and the pending navigation event, starting from the
     * injected initialState.
     */
    private val _viewStateFlow = MutableStateFlow(initialState)
    val viewState: StateFlow<InstallationInstructionUiState> = _viewStateFlow.asStateFlow()

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(InstallationInstructionReskinnedViewModel::class.java)
    }

    /**
     * These keys must match the navigation arguments. A missing key leaves the field null, and the
     * null is passed through into events unchanged.
     */
    private var serialNum = savedStateHandle.get<String>("serialNum")
    private var udId = savedStateHandle.get<String>("udId")
    private var installationType = savedStateHandle.get<InstallationInstructionReskinnedType>("INSTALLATION_TYPE_KEY")
    private var lockCapabilities = savedStateHandle.get<LockCapabilities>("LOCK_CAPABILITY_KEY")
    private var hostHardwareId = savedStateHandle.get<String>("hostHardwareID")

    /**
     * This block must stay below the property declarations above, because Kotlin runs initializers
     * in declaration order. If it moved up, installationType would still be null when it is copied
     * into the state.
     */
    init {
        _viewStateFlow.update { state ->
            state.copy(
                installationType = installationType
            )
        }
        // This only launches the fetch, so init returns before any resources or routing are
        // available.
        getSetupResource()
    }

    /**
     * Used for both door position sensor types. It shows the fetched product image URL and leaves
     * instructionImageRes as it was in the current state.
     */
    private fun loadInstallDeviceState() = viewModelScope.launch {
        _viewStateFlow.update { state ->
            state.copy(
                instructionImageUrl = deviceResourcesResponse?.mainImageUrls?.productImage,
                title = R.string.universal_install_device,
                content = R.string.installation_description,
                primaryButtonText = R.string.universal_setup_installation_instructions_button_text,
                secondaryButtonText = R.string.universal_setup_device_installed_button_text,
            )
        }
    }

    /**
     * Door sense uses a bundled drawable, so its content does not depend on the fetched response.
     */
    private fun loadDoorSenseState() = viewModelScope.launch {
        _viewStateFlow.update { state ->
            state.copy(
                instructionImageRes = R.drawable.doorsense_instruction_guide,
                title = R.string.unity_setup_install_doorsense,
                content = R.string.doorsense_description,
                primaryButtonText = R.string.universal_setup_installation_instructions_button_text,
                secondaryButtonText = R.string.universal_setup_device_installed_button_text,
            )
        }
    }

    /**
     * Runs only from the success branch of getSetupResource. A null installationType or any other
     * value only logs, leaving the screen without content.
     */
    private fun routeByInstallationType() {
        when (installationType) {
            InstallationInstructionReskinnedType.LOCK ->
                loadInstructionsForFlavor()

            InstallationInstructionReskinnedType.DOOR_SENSE ->
                loadDoorSenseState()

            InstallationInstructionReskinnedType.DOOR_POSITION_SENSOR_TILT,
            InstallationInstructionReskinnedType.DOOR_POSITION_SENSOR_MAGNET ->
                loadInstallDeviceState()

            else -> LOG.error("installationType was null or empty")
        }
    }

    /**
     * Determines which instructions to display based on [BuildConfig.FLAVOR_TYPE]
     * and lock capabilities. Consumer flavor shows the install/instruction state;
     * Gateman flavor shows the precaution/setup instructions.
     */
    private fun loadInstructionsForFlavor() = viewModelScope.launch {
        // Gateman sets no content or secondary button. Its primary button always leads to
        // GoToNextStep through onPrimaryClick.
        if (BuildConfig.FLAVOR_TYPE == FlavorType.GATEMAN) {
            // Gateman Flavor
            _viewStateFlow.update { state ->
                state.copy(
                    instructionImageUrl = deviceResourcesResponse?.mainImageUrls?.productImage,
                    instructionHtml = deviceResourcesResponse?.precautionSetupScreen,
                    title = R.string.universal_install_device,
                    primaryButtonText = R.string.continue_string
                )
            }
        } else {
            // Consumer Flavor
            if (!isStandalone() && lockCapabilities?.showInstallationOptionalButton == true) {
                // The URL is only checked for presence. The event built below does not carry it,
                // only the saved identifiers.
                val guideUrl =
                    deviceResourcesResponse?.webUrlsModel?.hostLockInstallationGuideUrl
                // For a hosted lock with the optional-button capability, this skips the screen and
                // opens the instructions. The true flag marks this automatic navigation; the click
                // handlers pass false.
                if (!guideUrl.isNullOrBlank()) {
                    emitViewEvent(
                        InstallationInstructionEvent.ViewInstallationInstruction(
                            serialNum,
                            udId,
                            hostHardwareId,
                            true,
                            InstallInstructionsType.LockInstallInstructions
                        )
                    )
                } else {
                    // With no host guide URL, this falls back to opening the support page
                    // immediately, again with the true flag.
                    emitViewEvent(InstallationInstructionEvent.ViewWebPage(supportPageUrl, true))
                }
            } else if (isStandalone() && lockCapabilities?.showInstallationOptionalButton == true) {
                // A standalone lock with the capability navigates without any URL check.
                emitViewEvent(
                    InstallationInstructionEvent.ViewInstallationInstruction(
                        serialNum,
                        udId,
                        hostHardwareId,
                        true,
                        InstallInstructionsType.LockInstallInstructions
                    )
                )
            } else {
                // Without the capability, or with null capabilities, the consumer flavor shows the
                // bundled guide with both buttons.
                _viewStateFlow.update { state ->
                    state.copy(
                        instructionImageRes = R.drawable.installation_instruction_guide,
                        title = R.string.universal_install_device,
                        content = R.string.installation_description,
                        primaryButtonText = R.string.universal_setup_installation_instructions_button_text,
                        secondaryButtonText = R.string.universal_setup_device_installed_button_text,
                    )
                }
            }
        }
    }

    /**
     * Null capabilities or a null flag count as not standalone, which sends clicks to the support
     * page.
     */
    private fun isStandalone(): Boolean {
        return lockCapabilities?.standalone ?: false
    }

    /**
     * Shared by both door position sensor types; only the instruction type differs.
     */
    private fun emitViewInstruction(type: InstallInstructionsType) {
        _viewStateFlow.update { state ->
            state.copy(
                event = InstallationInstructionEvent.ViewInstallationInstruction(
                    serialNum,
                    udId,
                    hostHardwareId,
                    false,
                    type
                )
            )
        }
    }

    /**
     * Public, so the UI can retry. It sets the loading flag and clears any previous error before
     * the request.
     */
    fun getSetupResource() = viewModelScope.launch {
        _viewStateFlow.update { it.copy(isLoading = true, error = null) }

        // Both outcomes below wrap their error in a ViewModelException tagged with this operation
        // type.
        val operationType = OperationType.EVENT
        val result = deviceResourceRepository.getDeviceResourcesCoroutine(
            universalDeviceId = this@InstallationInstructionReskinnedViewModel.udId,
            serialNumber = this@InstallationInstructionReskinnedViewModel.serialNum,
            hostHardwareId = this@InstallationInstructionReskinnedViewModel.hostHardwareId
        )
        // The catch handles exceptions thrown while storing and routing the response or while
        // mapping a failure.
        try {
            when (result) {
                is AuResult.Success -> {
                    // The response is cached before routing, because the routed state builders
                    // read it.
                    deviceResourcesResponse = result.value
                    routeByInstallationType()
                    ViewModelResult.Success(operationType, Unit, null)
                }

                is AuResult.Failure -> {
                    // The repository error is wrapped together with its supplemental error-code
                    // mapper.
                    val exception = ViewModelException(
                        operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    _viewStateFlow.update {
                        // The UI receives the error mapped from the exception's cause.
                        it.copy(error = exception.cause.mapToError())
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            // Same mapping as a repository failure, so the UI handles both kinds of error alike.
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            _viewStateFlow.update {
                it.copy(error = exception.cause.mapToError())
            }
            ViewModelResult.Failure(exception)
        }

        // Runs after the success, failure and caught-exception paths alike, so the loading flag is
        // always cleared there.
        _viewStateFlow.update { it.copy(isLoading = false) }
    }

    /**
     * Door-sense click path, with the false flag of a user-initiated request.
     */
    private fun emitDoorSenseInstruction() {
        _viewStateFlow.update { state ->
            state.copy(
                event = InstallationInstructionEvent.ViewInstallationInstruction(
                    serialNum,
                    udId,
                    hostHardwareId,
                    false,
                    InstallInstructionsType.DoorSenseInstallInstructions
                )
            )
        }
    }

    /**
     * A standalone lock opens the in-app lock instructions; any other lock opens the support page
     * in a browser view.
     */
    private fun onInstallationGuideClick() {
        val event = if (isStandalone()){
            InstallationInstructionEvent.ViewInstallationInstruction(
                serialNum,
                udId,
                hostHardwareId,
                false,
                InstallInstructionsType.LockInstallInstructions
            )
        } else {
            // This path builds the lazy supportPageUrl on its first use.
            InstallationInstructionEvent.ViewWebPage(supportPageUrl, false)
        }
        emitViewEvent(event)
    }

    fun onPrimaryClick() {
        // Order matters: the Gateman check comes first, so in that flavor the primary button
        // advances for every installation type.
        when {
            BuildConfig.FLAVOR_TYPE == FlavorType.GATEMAN -> emitViewEvent(InstallationInstructionEvent.GoToNextStep)
            installationType == InstallationInstructionReskinnedType.LOCK -> onInstallationGuideClick()
            installationType == InstallationInstructionReskinnedType.DOOR_SENSE -> emitDoorSenseInstruction()
            (installationType == InstallationInstructionReskinnedType.DOOR_POSITION_SENSOR_TILT) ->
                emitViewInstruction(InstallInstructionsType.DpsTiltInstallInstructions)
            (installationType == InstallationInstructionReskinnedType.DOOR_POSITION_SENSOR_MAGNET) ->
                emitViewInstruction(InstallInstructionsType.DpsMagnetInstallInstructions)
            else -> LOG.error("installationType was null or empty")
        }
    }

    /**
     * The secondary button advances regardless of flavor or installation type.
     */
    fun onSecondaryClick() {
        emitViewEvent(event = InstallationInstructionEvent.GoToNextStep)
    }

    /**
     * This overwrites any event the UI has not yet consumed. StateFlow also drops a value equal to
     * the current one, so a repeated event only reaches the UI again after resetEvent.
     */
    private fun emitViewEvent(event: InstallationInstructionEvent) {
        _viewStateFlow.update { state ->
            state.copy(
                event = event,
            )
        }
    }

    /**
     * The UI calls this after handling an event, so the same event is not acted on twice and equal
     * events can be emitted again.
     */
    fun resetEvent() {
        _viewStateFlow.update { state ->
            state.copy(event = null)
        }
    }
}
