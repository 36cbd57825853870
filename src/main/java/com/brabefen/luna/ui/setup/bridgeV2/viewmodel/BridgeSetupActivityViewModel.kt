/*
 * Runs a bridge setup wizard as a step machine. The screen reports each finished step through
 * submitStepResult, and the view model publishes the next step as a one-shot event on viewState.
 * The setup type is written to the saved-state handle by setInitializedData and read lazily
 * through bridgeSetupType; submitStepResult and loadImageResource return silently while it is
 * null. Separately, loadImageResource fetches device resources on the injected IO dispatcher and
 * posts either fetched content or a bundled fallback to imageResource. Errors reported by the
 * scan, choose-lock or register steps turn into an error step, and the action chosen there leads
 * to help, a new permission check or cancellation.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import android.app.Application

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.R
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorAction
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorType
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.bridgeV2.model.CheckPermissionAction
import com.brabefen.luna.ui.setup.bridgeV2.model.InstallInstructionAction
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Hilt supplies the saved-state handle, both repositories and the IO dispatcher used for the
 * resource lookup. The bridge capabilities repository is injected but no method here calls it.
 */
@HiltViewModel
class BridgeSetupActivityViewModel @Inject constructor(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
    val deviceResourceRepository: DeviceResourceRepository,
    val bridgeCapabilitiesRepository: BridgeCapabilitiesRepository,
    @IODispatcher
    val dispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    companion object {
        /**
         * The logger is named after the class's simple name, so its entries are tagged with the
         * view model's name.
         */
        val LOG: Logger = LoggerFactory.getLogger(BridgeSetupActivityViewModel::class.simpleName)
    }

    /**
     * Starts as an initialization Processing state at 0f progress until the first step is
     * published. Every later write uses value, so it must happen on the main thread, which holds
     * because each write comes from a screen callback.
     */
    private var _viewState = MutableLiveData<ViewModelResult<BridgeSetupStep>>(ViewModelResult.Processing.forInitialization(0f))
    val viewState: LiveData<ViewModelResult<BridgeSetupStep>>
        get() = _viewState

    /**
     * Has no initial value and is written only with postValue from the background coroutine in
     * loadImageResource. Observers see nothing until that lookup finishes.
     */
    private val _imageResource = MutableLiveData<ViewModelResult<DeviceImageResource>>()
    val imageResource: LiveData<ViewModelResult<DeviceImageResource>>
        get() = _imageResource

    /**
     * Lazy caches its first result, including null. If this is read before setInitializedData
     * stores a type, it logs once and stays null for the life of this view model, and every
     * guarded entry point then does nothing.
     */
    val bridgeSetupType: BridgeSetupType? by lazy {
        savedStateHandle["bridge_setup_type"] ?: let {
            LOG.error("bridgeSetupType is null")
            null
        }
    }

    /**
     * Publishes an ErrorState with no action. The screen fills in the user's choice and submits it
     * back, and handleErrorState reads that choice.
     */
    private fun showError(
        bridgeSetupType: BridgeSetupType,
        bridgeErrorType: BridgeErrorType
    ) {
        _viewState.value = ViewModelResult.Success.forEvent(
            BridgeSetupStep.ErrorState(
                bridgeSetupType = bridgeSetupType,
                error = bridgeErrorType,
                action = null
            )
        )
    }

    /**
     * Only three actions lead anywhere. A null action, as published by showError, or any other
     * value falls into the empty branch, so no new step is emitted.
     */
    private fun handleErrorState(step: BridgeSetupStep.ErrorState) {
        when (step.action) {
            BridgeErrorAction.NO_DEVICE_MULTI_DEVICE_BRIDGE_GET_HELP -> {
                _viewState.value = ViewModelResult.Success.forEvent(
                    BridgeSetupStep.NoDeviceMultiDeviceBridgeGetHelp(
                        bridgeSetupType = step.bridgeSetupType
                    )
                )
            }

            BridgeErrorAction.RETRY -> {
                // The retry uses the setup type carried by the error step, not the stored one, and
                // restarts at the permission check.
                requestPermissionCheck(step.bridgeSetupType)
            }

            BridgeErrorAction.QUIT -> {
                _viewState.value = ViewModelResult.Success.forEvent(BridgeSetupStep.Canceled)
            }

            else -> {}
        }
    }

    private fun handleInstallInstruction(step: BridgeSetupStep.BridgeSetupInstallInstruction) {
        // NEXT_STEP builds the provision step from the stored type, while OPEN_LINK reuses the
        // type carried by the step.
        val bridgeSetupType = this.bridgeSetupType ?: return
        when (step.action) {
            InstallInstructionAction.NEXT_STEP -> {
                _viewState.value = ViewModelResult.Success.forEvent(
                    BridgeSetupStep.BridgeSetupProvision(bridgeSetupType)
                )
            }

            InstallInstructionAction.OPEN_LINK -> {
                // When url is null, OPEN_LINK publishes nothing and the current step stays on
                // screen.
                step.url?.let {
                    _viewState.value = ViewModelResult.Success.forEvent(
                        BridgeSetupStep.OpenLink(step.bridgeSetupType, it)
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Only QUIT and APPROVED act. The null action that requestPermissionCheck publishes, or any
     * other value, leaves the state unchanged.
     */
    private fun handleCheckPermission(step: BridgeSetupStep.CheckPermission) {
        when (step.action) {
            CheckPermissionAction.QUIT -> {
                _viewState.value = ViewModelResult.Success.forEvent(BridgeSetupStep.Canceled)
            }

            CheckPermissionAction.APPROVED -> {
                routeAfterPermission(step)
            }

            else -> {}
        }
    }

    /**
     * The branch is chosen by the type carried by the permission step, but the next step is built
     * with the stored type. A new bridge goes to the intro, and an existing bridge goes straight
     * to registration with no error.
     */
    private fun routeAfterPermission(step: BridgeSetupStep.CheckPermission) {
        val bridgeSetupType = this.bridgeSetupType ?: return
        when (step.bridgeSetupType) {
            is BridgeSetupType.SetupNewBridge -> {
                _viewState.value = ViewModelResult.Success.forEvent(
                    BridgeSetupStep.BridgeSetupIntro(bridgeSetupType)
                )
            }

            is BridgeSetupType.SetupExistBridge -> {
                _viewState.value =
                    ViewModelResult.Success.forEvent(
                        BridgeSetupStep.BridgeSetupRegister(
                            bridgeSetupType = bridgeSetupType,
                            errorType = null
                        )
                    )
            }
        }
    }

    /**
     * A serial number is used before the universal device id. For example, a serial of "  " and an
     * id of "abc" skips the blank serial and queries by id. When both are blank, a Failure is
     * returned without any repository call, and loadImageResource treats it like any other failure
     * by posting the bundled fallback.
     */
    private suspend fun fetchDeviceResources(setupNewBridge: BridgeSetupType.SetupNewBridge): AuResult<DeviceResourcesResponse> {
        return when {
            !setupNewBridge.serialNumber.isNullOrBlank() -> deviceResourceRepository.getDeviceResourcesCoroutine(
                universalDeviceId = null,
                serialNumber = setupNewBridge.serialNumber,
                hostHardwareId = null
            )

            !setupNewBridge.universalDeviceID.isNullOrBlank() -> deviceResourceRepository.getDeviceResourcesCoroutine(
                universalDeviceId = setupNewBridge.universalDeviceID,
                serialNumber = null,
                hostHardwareId = null
            )

            else -> AuResult.Failure(Error("serial number or universal device id is null"))
        }
    }

    /**
     * Restarts the flow at a permission check that is not embedded and has no action yet, so
     * handleCheckPermission waits for the screen's answer.
     */
    private fun requestPermissionCheck(bridgeSetupType: BridgeSetupType) {
        _viewState.value = ViewModelResult.Success.forEvent(
            BridgeSetupStep.CheckPermission(
                bridgeSetupType = bridgeSetupType,
                action = null,
                isEmbedded = false
            )
        )
    }

    /**
     * Does nothing when no setup type is stored. Otherwise it launches on the IO dispatcher, so
     * every result reaches imageResource through postValue.
     */
    fun loadImageResource() {
        val bridgeSetupType = this.bridgeSetupType ?: return
        viewModelScope.launch(dispatcher) {
            // The existing-bridge lookup passes only the serial number.
            when (val result = when (bridgeSetupType) {
                is BridgeSetupType.SetupNewBridge -> fetchDeviceResources(bridgeSetupType)
                is BridgeSetupType.SetupExistBridge -> deviceResourceRepository.getDeviceResourcesCoroutine(
                    universalDeviceId = null,
                    serialNumber = bridgeSetupType.serialNumber,
                    hostHardwareId = null
                )
            }) {
                is AuResult.Success -> {

                    // Registration steps are read by position: entry 0 supplies the install text
                    // and entry 1 the help text. For example, a single step yields install text
                    // with help left null, and a null or empty list leaves both null.
                    var installInstructionContent: String? = null
                    var getHelpContent: String? = null
                    val deviceWebResources = result.value.registrationSteps
                    if (!deviceWebResources.isNullOrEmpty()) {
                        installInstructionContent =
                            deviceWebResources[0].contents?.description
                        if (deviceWebResources.size > 1) {
                            getHelpContent =
                                deviceWebResources[1].contents?.description
                        }
                    }
                    // Only Coronado and Cancri bridges use the fetched content. Any other bridge
                    // type gets VenusResource even when the lookup succeeds, so the fetched text
                    // is dropped.
                    if (BridgeType.isCoronado(bridgeSetupType.bridgeType) || BridgeType.isCancri(bridgeSetupType.bridgeType)) {
                        // A missing product image becomes an empty string, and instructionUrl is
                        // always null here. The background image is passed through as returned.
                        val resource = DeviceImageResource.RemoteResource(
                            backgroundImage = result.value.backgroundImage,
                            productImage = result.value.mainImageUrls?.productImage ?: "",
                            instructionUrl = null,
                            installInstructionContent = installInstructionContent,
                            getHelpContent = getHelpContent,
                            learnMoreUrl = result.value.webUrlsModel?.learnMoreUrl
                        )
                        // postValue is required because this coroutine runs off the main thread.
                        _imageResource.postValue(ViewModelResult.Success.forEvent(resource))
                    } else {
                        _imageResource.postValue(ViewModelResult.Success.forEvent(DeviceImageResource.VenusResource))
                    }
                }

                is AuResult.Failure -> {
                    // Any failure, including a lookup with no usable identifier, falls back to
                    // bundled drawables and strings chosen by bridge type.
                    LOG.info("default image resource")
                    // Coronado and Cancri differ only in the hint text and share the multi-device
                    // quit message. Every other type gets the Venus hint and the plain quit
                    // message.
                    if (BridgeType.isCoronado(bridgeSetupType.bridgeType)) {
                        _imageResource.postValue(
                            ViewModelResult.Success.forEvent(
                                DeviceImageResource.LocalResource(
                                    backgroundImage = R.drawable.bridge_setup_default,
                                    installInstructionContent = R.string.coronado_setup_provision_hint_message,
                                    bridgeSetupInstructionsContinue = R.string.all_continue,
                                    exitMaterialDialogContent = R.string.wifi_setup_quit_message_for_multi_device_bridge
                                )
                            )
                        )
                    } else if (BridgeType.isCancri(bridgeSetupType.bridgeType)) {
                        _imageResource.postValue(
                            ViewModelResult.Success.forEvent(
                                DeviceImageResource.LocalResource(
                                    backgroundImage = R.drawable.bridge_setup_default,
                                    installInstructionContent = R.string.cancri_setup_provision_hint_message,
                                    bridgeSetupInstructionsContinue = R.string.all_continue,
                                    exitMaterialDialogContent = R.string.wifi_setup_quit_message_for_multi_device_bridge
                                )
                            )
                        )
                    } else {
                        _imageResource.postValue(
                            ViewModelResult.Success.forEvent(
                                DeviceImageResource.LocalResource(
                                    backgroundImage = R.drawable.bridge_setup_default,
                                    installInstructionContent = R.string.venus_setup_provision_hint_message,
                                    bridgeSetupInstructionsContinue = R.string.all_continue,
                                    exitMaterialDialogContent = R.string.wifi_setup_quit_message
                                )
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * Writes the same key that bridgeSetupType reads, so the value survives process recreation. It
     * must run before the lazy property is first read, or the cached null remains.
     */
    fun setInitializedData(bridgeSetupType: BridgeSetupType) {
        savedStateHandle["bridge_setup_type"] = bridgeSetupType
    }

    /**
     * Maps the step the screen just finished to the next step. Step kinds not listed here are
     * ignored, and nothing happens at all while no setup type is stored.
     */
    fun submitStepResult(currentStep: BridgeSetupStep) {
        val bridgeSetupType = this.bridgeSetupType ?: return
        when (currentStep) {
            is BridgeSetupStep.CheckPermission -> {
                handleCheckPermission(currentStep)
            }

            is BridgeSetupStep.BridgeSetupIntro -> {
                // The install instruction step starts with no action and no url;
                // handleInstallInstruction acts once the screen returns one.
                _viewState.value =
                    ViewModelResult.Success.forEvent(
                        BridgeSetupStep.BridgeSetupInstallInstruction(
                            bridgeSetupType = currentStep.bridgeSetupType,
                            action = null,
                            url = null
                        )
                    )
            }

            is BridgeSetupStep.BridgeSetupInstallInstruction -> {
                handleInstallInstruction(currentStep)
            }

            is BridgeSetupStep.Cancel -> {
                // A cancel first asks for confirmation, wrapping the current step so the screen
                // can return to it if the user declines.
                _viewState.value =
                    ViewModelResult.Success.forEvent(
                        BridgeSetupStep.CancellationRequested(
                            currentStep = currentStep,
                            confirmed = false
                        )
                    )
            }

            is BridgeSetupStep.CancellationRequested -> {
                // An unconfirmed request publishes nothing, leaving the screen to restore the
                // wrapped step itself.
                if (currentStep.confirmed) {
                    _viewState.value = ViewModelResult.Success.forEvent(BridgeSetupStep.Canceled)
                }
            }

            is BridgeSetupStep.BridgeSetupProvision -> {
                // Provisioning always moves on to scanning, starting with no error.
                _viewState.value =
                    ViewModelResult.Success.forEvent(
                        BridgeSetupStep.BridgeSetupScanDevices(
                            bridgeSetupType = currentStep.bridgeSetupType,
                            errorType = null
                        )
                    )
            }

            is BridgeSetupStep.BridgeSetupScanDevices -> {
                // A reported error ends the step here, and the error screen is built with the
                // stored type rather than the step's.
                if (currentStep.errorType != null) {
                    showError(bridgeSetupType, currentStep.errorType)
                    return
                }
                // A null or empty lockId means no lock is chosen yet, so the user picks one. With
                // a lockId, setup finishes directly.
                if (currentStep.bridgeSetupType.lockId.isNullOrEmpty()) {
                    _viewState.value =
                        ViewModelResult.Success.forEvent(
                            BridgeSetupStep.BridgeSetupChooseLock(
                                bridgeSetupType = currentStep.bridgeSetupType,
                                errorType = null
                            )
                        )
                } else {
                    _viewState.value = ViewModelResult.Success.forEvent(
                        BridgeSetupStep.Finish(bridgeSetupType = currentStep.bridgeSetupType)
                    )
                }
            }

            is BridgeSetupStep.BridgeSetupChooseLock -> {
                // Choosing a lock either reports an error or finishes setup; there is no other
                // outcome.
                if (currentStep.errorType != null) {
                    showError(bridgeSetupType, currentStep.errorType)
                    return
                }
                _viewState.value =
                    ViewModelResult.Success.forEvent(
                        BridgeSetupStep.Finish(
                            bridgeSetupType = currentStep.bridgeSetupType
                        )
                    )
            }

            is BridgeSetupStep.BridgeSetupRegister -> {
                // Registration errors follow the same rule as the scan and choose-lock steps.
                if (currentStep.errorType != null) {
                    showError(bridgeSetupType, currentStep.errorType)
                    return
                }
                // After registration, a new bridge finishes, while an existing bridge goes on to a
                // Bluetooth test signal step.
                when (currentStep.bridgeSetupType) {
                    is BridgeSetupType.SetupNewBridge -> {
                        _viewState.value =
                            ViewModelResult.Success.forEvent(
                                BridgeSetupStep.Finish(
                                    bridgeSetupType = currentStep.bridgeSetupType
                                )
                            )
                    }

                    is BridgeSetupType.SetupExistBridge -> {
                        _viewState.value =
                            ViewModelResult.Success.forEvent(
                                BridgeSetupStep.BridgeBluetoothTestSignal(
                                    bridgeSetupType = currentStep.bridgeSetupType
                                )
                            )
                    }
                }
            }

            is BridgeSetupStep.ErrorState -> {
                // The error step's chosen action decides between help, retry and quit.
                handleErrorState(currentStep)
            }

            else -> {}
        }
    }

    /**
     * The three shapes of display content that loadImageResource can post.
     */
    sealed class DeviceImageResource {
        /**
         * Carries no data and is posted only after a successful lookup for types other than
         * Coronado and Cancri.
         */
        object VenusResource : DeviceImageResource()

        /**
         * Holds bundled resource ids used when the lookup fails. The two trailing fields default
         * to the generic continue and quit strings.
         */
        data class LocalResource(
            @DrawableRes val backgroundImage: Int,
            @StringRes val installInstructionContent: Int,
            @StringRes val bridgeSetupInstructionsContinue: Int = R.string.all_continue,
            @StringRes val exitMaterialDialogContent: Int = R.string.wifi_setup_quit_message
        ) : DeviceImageResource()

        /**
         * Holds network-supplied strings. Only the quit dialog text is a bundled resource,
         * defaulting to the multi-device message.
         */
        data class RemoteResource(
            val backgroundImage: String,
            val productImage: String,
            val instructionUrl: String?,
            val installInstructionContent: String?,
            val getHelpContent: String?,
            val learnMoreUrl: String?,
            @StringRes val exitMaterialDialogContent: Int = R.string.wifi_setup_quit_message_for_multi_device_bridge
        ) : DeviceImageResource()
    }
}
