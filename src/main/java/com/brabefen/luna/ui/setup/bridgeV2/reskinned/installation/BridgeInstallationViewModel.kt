/*
 * Drives one step of the bridge setup flow. The step name comes from the "STEP" entry of the
 * SavedStateHandle: it is copied into currentStep at construction, and initSetupResource later
 * uses it to choose the resource, image and next step. Every change goes through update on a
 * private MutableStateFlow, and observers read the read-only viewState. Until initSetupResource
 * runs, the state holds only the defaults and the restored step.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.SetupBridgeSteps
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class BridgeInstallationViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once and cached, so init and initSetupResource both see the same saved step; null means
     * no step was saved.
     */
    private val stepLazy = lazy {
        savedStateHandle.get<String>("STEP")
    }

    private val uiState: MutableStateFlow<BridgeInstallationUiState> = MutableStateFlow(
        BridgeInstallationUiState()
    )
    val viewState: StateFlow<BridgeInstallationUiState> = uiState.asStateFlow()

    /**
     * With no saved step, currentStep keeps its INTRO default.
     */
    init {
        stepLazy.value?.let { savedStep ->
            uiState.update {
                // valueOf needs the exact enum name; a string like "intro" throws
                // IllegalArgumentException here.
                it.copy(
                    currentStep = SetupBridgeSteps.valueOf(savedStep)
                )
            }
        }
    }

    /**
     * Only the three step names below are handled; a null or any other saved step leaves the state
     * unchanged.
     */
    fun initSetupResource(
        imageUrl: String?,
        bridgeType: BridgeType?
    ) {
        when (stepLazy.value) {
            SetupBridgeSteps.INTRO.name -> {
                // Coronado bridges skip the instruction screen: INTRO goes to BEGIN_SETUP for
                // Coronado and to INSTALLATION_INSTRUCTION for other types.
                val nextStep = if(BridgeType.isCoronado(bridgeType)) {
                    SetupBridgeSteps.BEGIN_SETUP
                }else{
                    SetupBridgeSteps.INSTALLATION_INSTRUCTION
                }

                // Only the intro step keeps the given imageUrl; the later branches clear it to
                // null.
                uiState.update {
                    it.copy(
                        imageUrl = imageUrl,
                        bridgeInstallationResource = BridgeInstallationResource.INTRO,
                        nextStep = nextStep
                    )
                }
            }

            SetupBridgeSteps.INSTALLATION_INSTRUCTION.name -> {

                // Venus is tested before Cancri; any other type, Coronado included, gets a null
                // resource.
                val resource = when {
                    BridgeType.isVenus(bridgeType) -> {
                        BridgeInstallationResource.VENUS_INSTALLATION
                    }
                    BridgeType.isCancri(bridgeType) -> {
                        BridgeInstallationResource.CANRI_INSTALLATION
                    }
                    else -> {
                        null
                    }
                }

                uiState.update {
                    it.copy(
                        imageUrl = null,
                        bridgeInstallationResource = resource,
                        nextStep = SetupBridgeSteps.BEGIN_SETUP
                    )
                }
            }

            SetupBridgeSteps.BEGIN_SETUP.name -> {
                val resource = when {
                    BridgeType.isVenus(bridgeType) -> {
                        BridgeInstallationResource.VENUS_BEGIN_SETUP
                    }
                    BridgeType.isCancri(bridgeType) -> {
                        BridgeInstallationResource.CANCRI_BEGIN_SETUP
                    }
                    BridgeType.isCoronado(bridgeType) -> {
                        BridgeInstallationResource.CORONADO_BEGIN_SETUP
                    }
                    else -> {
                        null
                    }
                }

                // Only this branch raises needCheckPermission; hasPermission stays false until
                // onPermissionGranted is called.
                uiState.update {
                    it.copy(
                        imageUrl = null,
                        bridgeInstallationResource = resource,
                        nextStep = SetupBridgeSteps.SCANNING_WIFI,
                        needCheckPermission = true // checkPermission
                    )
                }
            }
        }
    }

    /**
     * Only hasPermission changes; needCheckPermission stays true once set.
     */
    fun onPermissionGranted() {
        uiState.update {
            it.copy(
                hasPermission = true
            )
        }
    }

    /**
     * Starts as true, so the rationale is shown until this is called with false.
     */
    fun toggleShowPermissionRationale(isShow: Boolean) {
        uiState.update {
            it.copy(
                showPermissionRationale = isShow
            )
        }
    }

    fun toggleShowQuitPopup(isShow: Boolean) {
        uiState.update {
            it.copy(
                showQuitConfirmationDialog = isShow
            )
        }
    }

}
