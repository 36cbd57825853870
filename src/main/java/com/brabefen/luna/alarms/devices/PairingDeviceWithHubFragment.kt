/*
 * Runs the pairing step of alarm device setup inside a Compose-hosted fragment. It first asks the
 * settings view model for the device's details. If the device is not online yet, it waits for the
 * setup view model's new-device event. A success, or details showing the device online, navigates
 * to the paired screen. A failed wait re-runs the details lookup with isLoadingDeviceDetails set,
 * and a not-online answer or any other failure then navigates to the error screen. Both view
 * models are activity-scoped, so their state is shared with the other fragments hosted by the same
 * activity.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.alarms.model.SmokeSensor
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen

@AndroidEntryPoint
internal class PairingDeviceWithHubFragment : Hilt_PairingDeviceWithHubFragment() {

    /**
     * Supplies the device being set up, the current hub, the hint flag, the finish flag and the
     * new-device event stream.
     */
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    /**
     * Holds currentDeviceProcessingState, which getAlarmDeviceDetails fills with the details
     * lookup result.
     */
    private val settingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * Picks what to show from the details lookup. isLoadingDeviceDetails is false on the first
     * pass and true on the pass made after the new-device wait failed. It decides whether a device
     * that is not online leads to waiting or to the error screen.
     */
    @Composable
    fun GetCurrentDeviceStatus(
        isLoadingDeviceDetails: Boolean = false,
        alarmDevice: AlarmDevice,
        alarmHub: AlarmHub,
        viewModel: AlarmDeviceSetupDataViewModel,
        showHint: Boolean,
    ) {

        val isDeleting = viewModel.deletingAlarmDevice.collectAsState()
        // remember keeps the dialog flag across recompositions of this composable.
        val quitDialogShown = remember { mutableStateOf(false) }

        if (isDeleting.isDeleting())
            ProgressSpinnerModalDefaultText()

        if (quitDialogShown.isQuitDialogShown()) {
            QuitDeviceSetUpConfirmationDialog(
                onCancel = {
                    quitDialogShown.setQuitDialogShown(false)
                },
                onDismissSetup = {
                    quitDialogShown.setQuitDialogShown(false)
                    viewModel.dismissSetup()
                }
            )
        }

        // Starts as Processing, so the progress screen shows until the flow emits.
        val resultState =
            settingsViewModel.currentDeviceProcessingState
                .collectAsState(ViewModelResult.Processing.forEvent())

        // The Unit key runs the lookup once each time this composable enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            settingsViewModel.getAlarmDeviceDetails(
                alarmHub.ID,
                alarmDevice.ID,
                isLoadingDeviceDetails
            )
        }

        when (val result = getDeviceResult(resultState)) {
            is ViewModelResult.Success -> {
                // The online flag is read for each known device type. Any other AlarmDevice
                // subtype gives null, which is handled like offline. For example, a Siren whose
                // status.online is false takes the else branch below.
                val deviceData: Boolean? = when (result.value) {
                    is AlarmKeypad -> (result.value as AlarmKeypad).status.online
                    is Button -> (result.value as Button).status.online
                    is Siren -> (result.value as Siren).status.online
                    is DoorContact -> (result.value as DoorContact).status.online
                    is KeyFob -> (result.value as KeyFob).status.online
                    is SmokeSensor -> (result.value as SmokeSensor).status.online
                    is BreakInSensor -> (result.value as BreakInSensor).status.online
                    is PirAlarmDevice -> (result.value as PirAlarmDevice).status.online
                    else -> null
                }
                if (deviceData == true) {
                    // Navigation runs inside LaunchedEffect so it fires once as a side effect, not
                    // during composition.
                    LaunchedEffect(Unit) { navigateToPairingSuccess() }
                } else {
                    // On the second pass a device that is still not online counts as a failed
                    // pairing.
                    if (isLoadingDeviceDetails)
                        LaunchedEffect(Unit) { navigateToErrorPairing() }
                    else {
                        // On the first pass a device that is not online yet means waiting for the
                        // hub to report the new device.
                        WaitForNewDevicePubNubEvent(alarmHub, showHint)
                    }
                }
            }

            is ViewModelResult.Processing -> {
                // Falls back to an empty string when there is no product image URL. The value is
                // used as the screen's image URL.
                val image = setupDataViewModel
                    .deviceResources.mainImageUrls?.productImage ?: ""
                PairingDeviceWithHubScreen(image, {
                    setupDataViewModel.dismissSetup()
                }, showHint)
            }

            else -> {
                // Covers Failure and any other result type, all of which go to the error screen.
                LaunchedEffect(Unit) { navigateToErrorPairing() }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded. The ComposeView below is the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {

                val showHint = setupDataViewModel
                    .showPairingDeviceHint
                    .collectAsState()

                val isFinishActivity =
                    setupDataViewModel.finishActivity
                        .collectAsState(initial = false)

                // The flag is false until the flow emits. Once true, the task stack is cleared and
                // the keychain activity is started.
                if (isFinishActivity.value)
                    LaunchedEffect(Unit) { LunaIntents.clearStackAndStartKeychainActivity(requireActivity()) }
                // The first pass uses the default isLoadingDeviceDetails of false.
                GetCurrentDeviceStatus(
                    alarmDevice = setupDataViewModel.alarmSetupData,
                    alarmHub = setupDataViewModel.currentHub,
                    viewModel = setupDataViewModel,
                    showHint = showHint.value
                )
            }
        }
    }

    /**
     * Asks the setup model to listen on the hub for a newly added device and reacts to
     * newDeviceState. Processing keeps the progress screen up, Success goes to the paired screen,
     * and Failure hands back to GetCurrentDeviceStatus for a details check.
     */
    @Composable
    fun WaitForNewDevicePubNubEvent(
        alarmHub: AlarmHub,
        showHint: Boolean,
    ) {

        // Starts as Processing, so the progress screen stays until an event arrives.
        val resultState =
            setupDataViewModel.newDeviceState
                .collectAsState(ViewModelResult.Processing.forEvent())

        LaunchedEffect(Unit) {
            setupDataViewModel.waitForNewAlarmDeviceAdded(alarmHub)
        }

        when (val result = getNewDeviceResult(resultState)) {
            is ViewModelResult.Processing -> {
                val image = setupDataViewModel
                    .deviceResources.mainImageUrls?.productImage ?: ""
                PairingDeviceWithHubScreen(image, {
                    setupDataViewModel.dismissSetup()
                }, showHint)
            }

            is ViewModelResult.Success -> {
                LaunchedEffect(Unit) { navigateToPairingSuccess() }
            }

            is ViewModelResult.Failure -> {
                //try to load device details to see if this has been added already
                GetCurrentDeviceStatus(
                    isLoadingDeviceDetails = true,
                    alarmDevice = setupDataViewModel.alarmSetupData,
                    alarmHub = setupDataViewModel.currentHub,
                    viewModel = setupDataViewModel,
                    showHint
                )
            }

            else -> {
                //do nothing
            }
        }

    }

    /**
     * Only the success path clears the setup model's disposables before navigating; the error path
     * leaves them alone.
     */
    fun navigateToPairingSuccess() {
        setupDataViewModel.clearCompositeDisposable()
        val action =
            PairingDeviceWithHubFragmentDirections.actionPairingDeviceWithHubToDeviceSuccessfullyPairedToTheHub()
        findNavController().navigate(action)
    }

    fun navigateToErrorPairing() {
        val action =
            PairingDeviceWithHubFragmentDirections.actionPairingDeviceWithHubToErrorPairingDeviceToHubFragment()
        findNavController().navigate(action)
    }

    /**
     * These helpers read State.value. Inside a composable that read subscribes the caller to later
     * changes.
     */
    companion object {
        private fun State<Boolean>.isDeleting() = this.value

        private fun MutableState<Boolean>.isQuitDialogShown() = this.value

        private fun MutableState<Boolean>.setQuitDialogShown(showDialog: Boolean) {
            value = showDialog
        }

        private fun getDeviceResult(value: State<ViewModelResult<AlarmDevice>>): ViewModelResult<AlarmDevice> =
            value.value

        private fun getNewDeviceResult(value: State<ViewModelResult<Boolean>>): ViewModelResult<Boolean> =
            value.value
    }
}

/**
 * Shows the pairing progress screen with back navigation. Back opens a confirmation dialog, and
 * onQuit runs only when the user confirms dismissing setup. The deviceName argument is passed
 * through as the image URL.
 */
@Composable
fun PairingDeviceWithHubScreen(
    deviceName: String?,
    onQuit: () -> Unit,
    isTakingLonger: Boolean,
) {
    // Local dialog flag. Cancel and confirm both reset it to false before anything else.
    var showQuitDialog by remember { mutableStateOf(false) }

    if (showQuitDialog) {
        QuitDeviceSetUpConfirmationDialog(
            onCancel = {
                showQuitDialog = false
            },
            onDismissSetup = {
                showQuitDialog = false
                onQuit()
            }
        )
    }

    val title = stringResource(id = R.string.establishing_connection_to_hub_title)
    // isTakingLonger swaps the description text and adds a hint line. When it is false the hint is
    // null.
    val description = if (isTakingLonger) {
        stringResource(id = R.string.pairing_device_is_taking_longer)
    } else {
        stringResource(id = R.string.establishing_connection_to_hub_description)
    }
    val hint: String? = if (isTakingLonger) stringResource(id = R.string.pairing_alarm_device_hint) else null

    ProgressScreen(
        title = title,
        progressMessage = description,
        showBackNavigation = true,
        onBack = { showQuitDialog = true },
        imageUrl = deviceName,
        additionalMessage = hint,
    )
}

/**
 * Preview of the normal state, with an empty image and no hint.
 */
@Composable
@Preview
fun PairingDeviceWithHubScreenPreview() {
    PairingDeviceWithHubScreen("", {}, false)
}

/**
 * Preview of the taking-longer state, which shows the alternate description and the hint.
 */
@Composable
@Preview
fun PairingDeviceShowPairingHintPreview() {
    PairingDeviceWithHubScreen("", {}, true)
}
