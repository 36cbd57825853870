/*
 * Shows the unregister screen for a key fob and runs removal in two steps. First the fob's alarm
 * credential is deleted through DigitalPersonalCodeViewModel, and only once that reports a
 * delete-credentials success is the device itself deleted through AlarmDeviceSettingsViewModel.
 * The fragment hosts the composable in a ComposeView, passing it three activity-scoped view models
 * and two navigation callbacks, each of which clears the shared delete state before popping. The
 * screen watches both request states: a running request shows a modal spinner, a failure in either
 * step raises one shared banner flag, and a device delete success leaves back past the key fob
 * details.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.fragment.findNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint


/**
 * Opened from the key fob details. The view models are activity-scoped, shared with the key fob
 * details and the other access screens of the activity.
 */
@AndroidEntryPoint
class UnregisterKeyFobFragment : Hilt_UnregisterKeyFobFragment() {
    /**
     * activityViewModels() resolves lazily on first access; here that first access happens while
     * building the ComposeView content, when the fragment is already attached to its activity.
     */
    private val alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel by activityViewModels()
    private val alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The returned view is built below, so the ComposeView is what the fragment shows.
        super.onCreateView(inflater, container, savedInstanceState)
        // Composition starts when the ComposeView is attached to the window, so requireActivity()
        // inside setContent runs while an activity is present.
        return ComposeView(requireContext()).apply {
            setContent {
                UnregisterKeyFobScreen(
                    alarmDeviceSettingsViewModel = alarmDeviceSettingsViewModel,
                    digitalPersonalCodeViewModel = digitalPersonalCodeViewModel,
                    alarmDeviceSetupDataViewModel = alarmDeviceSetupDataViewModel,
                    failureColor = requireActivity().window.statusBarColor,
                    onBack = ::onNavigateBack,
                    onUnregisterKeyFobComplete = ::onUnregisterKeyFobComplete
                )
            }
        }
    }

    /**
     * The delete state lives in the activity-scoped view model, so it is cleared before leaving;
     * otherwise a stale result would replay when this screen opens again.
     */
    private fun onNavigateBack() {
        alarmDeviceSettingsViewModel.resetDeleteDeviceProcessingState()
        findNavController().popBackStack()
    }

    /**
     * The key fob is gone, so its details screen is left too.
     */
    private fun onUnregisterKeyFobComplete() {
        alarmDeviceSettingsViewModel.resetDeleteDeviceProcessingState()
        // With inclusive set to true, the back stack is popped up to and including
        // keyFobDetailsFragment, so both this screen and the details screen are removed.
        findNavController().popBackStack(R.id.keyFobDetailsFragment, true)
    }
}

/**
 * The click only starts the credential delete; the device delete and the exit are driven by the
 * observed states further down, so the order is always credential first, then device.
 */
@Composable
fun UnregisterKeyFobScreen(
    alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel,
    digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel,
    alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel,
    failureColor: Int,
    onBack: () -> Unit,
    onUnregisterKeyFobComplete: () -> Unit
) {
    // One flag is shared by both failure paths; the banner's dismiss callback writes its new
    // visibility back here.
    var showFailureBanner by remember { mutableStateOf(false) }
    // Read on every recomposition and captured by the button's click lambda; when it is null, a
    // tap only fills the setup view model and starts no request.
    val userCredentials = digitalPersonalCodeViewModel.getUserCredentials()
    // The credential result held when the screen opens belongs to an earlier run and is not acted on.
    val initialCredentialsResult = remember { digitalPersonalCodeViewModel.updateCredentials.value }

    // Each collectAsState subscribes for as long as the screen is composed, so a new value from
    // either view model recomposes the when blocks below.
    val updateCredentialsState = digitalPersonalCodeViewModel.updateCredentials.collectAsState()
    val deleteDeviceState = alarmDeviceSettingsViewModel.deleteDeviceProcessingState.collectAsState()
    val deviceResources = alarmDeviceSettingsViewModel.deviceResources.collectAsState()

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Scaffold(
                    topBar =  {
                        PelneTroTopBar(
                            title = stringResource(R.string.unregister_key_fob),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBack
                        )
                    },
                    bottomBar = {
                        PelneTroButtonDock(
                            buttons = {
                                PelneTroPrimaryButton(
                                    text = stringResource(R.string.unregister_key_fob),
                                    onClick = {
                                        val alarmDeviceSetupData = (alarmDeviceSettingsViewModel.currentDevice.value  as KeyFob)

                                        // Set the AlarmDeviceSetupData fields
                                        alarmDeviceSetupDataViewModel.updateAlarmSetupData(alarmDeviceSetupData)

                                        // Set deviceResources from the current device resources state
                                        alarmDeviceSetupDataViewModel.deviceResources = deviceResources.value

                                        userCredentials?.let { credentialResponse ->
                                            alarmDeviceSetupDataViewModel.userCredentialsId =
                                                credentialResponse.credentialId
                                            // areaArm from the credential response is stored as
                                            // the user's security area ids, alongside the
                                            // credential id set just above.
                                            alarmDeviceSetupDataViewModel.userSecurityAreaIds =
                                                credentialResponse.areaArm
                                            // Delete keyfob credentials if available
                                            digitalPersonalCodeViewModel.deleteAlarmCredentials(
                                                credentialResponse.alarmId,
                                                credentialResponse.credentialId,
                                                AlarmCredentialType.KeyFob
                                            )
                                        }
                                    }
                                )
                            }
                        )
                    }
                ) { innerPadding ->
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize()
                            .verticalScroll(state = rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing24),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Product Image
                        ProductImage(
                            imageUrl = deviceResources.value.mainImageUrls?.productImage
                                ?: ""
                        )

                        // Page subtitle
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(
                                horizontal = MainTheme.dimens.spacing16
                            ),
                            text = stringResource(R.string.unregister_key_fob_instructions)
                        )
                    }
                }

                // Observe the updateCredential response
                when (val result = updateCredentialsState.value) {
                    is ViewModelResult.Failure -> {
                        // This is set once per failure result from an effect. Both failure
                        // paths share one flag, so the banner text is the same whichever step
                        // failed.
                        LaunchedEffect(result) {
                            showFailureBanner = true
                        }
                    }
                    is ViewModelResult.Processing -> {
                        // Loading indicator
                        PelneTroProgressSpinnerModal(
                            text = stringResource(R.string.unregister_key_fob_progress)
                        )
                    }
                    is ViewModelResult.Success -> {
                        // The check uses reference identity, so a Success object that was already
                        // held when the screen opened is skipped even if its payload matches. Only
                        // a Success carrying DeleteCredentialsResponseState moves on to the device
                        // delete; other success payloads leave the screen idle.
                        if (result !== initialCredentialsResult && result.value is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.DeleteCredentialsResponseState) {
                            // Delete the alarm device
                            LaunchedEffect(Unit) {
                                // Keyed on Unit, this runs once while the branch stays composed;
                                // it runs again only if the branch leaves composition and later
                                // returns, for example after the state passes through Processing.
                                alarmDeviceSettingsViewModel.deleteAlarmDevice(alarmDeviceSettingsViewModel.currentDevice.value)
                            }
                        }
                    }
                    else -> {}
                }

                // Observe the deleteAlarmDevice response
                when (deleteDeviceState.value) {
                    is ViewModelResult.Failure -> {
                        // Keyed on the state object, so each new failure value sets the flag again
                        // even if the user dismissed an earlier banner.
                        LaunchedEffect(deleteDeviceState.value) {
                            showFailureBanner = true
                        }
                    }
                    is ViewModelResult.Processing -> {
                        // Loading indicator
                        PelneTroProgressSpinnerModal(
                            text = stringResource(R.string.unregister_key_fob_progress)
                        )
                    }
                    is ViewModelResult.Success -> {
                        // Success and go back to Remove Devices Fragment
                        onUnregisterKeyFobComplete()
                    }
                    else -> {}
                }

                // Error Banner
                PelneTroNegativeBanner(
                    message = stringResource(R.string.unregister_key_fob_failed),
                    visible = showFailureBanner,
                    backgroundColor = Color(failureColor),
                    onDismiss = {
                        showFailureBanner = it
                    },)
            }
        }
    }
}

// PREVIEW
@Preview
@Composable
fun UnregisterKeyFobScreenPreview() {
    // Each viewModel() call returns the instance scoped to the preview's ViewModelStoreOwner; no
    // network flow runs because nothing clicks the button.
    val alarmDeviceSettingsViewModel =
        viewModel<AlarmDeviceSettingsViewModel>()
    val digitalPersonalCodeViewModel =
        viewModel<DigitalPersonalCodeViewModel>()
    val alarmDeviceSetupDataViewModel =
        viewModel<AlarmDeviceSetupDataViewModel>()

    // The callbacks do nothing, and failureColor is a fixed int.
    UnregisterKeyFobScreen(
        alarmDeviceSettingsViewModel = alarmDeviceSettingsViewModel,
        digitalPersonalCodeViewModel = digitalPersonalCodeViewModel,
        alarmDeviceSetupDataViewModel = alarmDeviceSetupDataViewModel,
        failureColor = 1,
        onBack = { },
        onUnregisterKeyFobComplete = { }
    )
}
