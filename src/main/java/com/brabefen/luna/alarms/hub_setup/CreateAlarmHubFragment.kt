/*
 * Shows a Compose screen that creates an alarm hub for a house and reports the outcome. The
 * fragment builds a creation request from the navigation arguments and the activity-scoped setup
 * data, asks HubSetupViewModel to create the hub once, and collects its createHubState.
 * HouseRegistrationForHubScreen turns that state into a progress, error or success screen. On
 * success it writes the returned hub back into the shared setup data, then Continue moves on to
 * connection-type selection. Retry sends the same request again, and dismiss finishes the whole
 * activity.
 */
package com.brabefen.luna.alarms.hub_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.data.dto.CreateAlarmHubRequest
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.joda.time.DateTimeZone
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.OperationType

/**
 * Hosts the hub-creation step. Its view models are scoped to the activity, so the alarm ids,
 * serial number and created hub are shared with the other setup fragments in that activity.
 */
@AndroidEntryPoint
class CreateAlarmHubFragment: Hilt_CreateAlarmHubFragment() {

    private val navArgs: CreateAlarmHubFragmentArgs by navArgs()

    /**
     * Supplies alarmIds and alarmSetupData.serial for the request, and receives the created hub on
     * success.
     */
    private val alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private val alarmSetupDataViewModel
        get() = alarmDeviceSetupDataViewModel

    private val hubSetupViewModel: HubSetupViewModel by activityViewModels()

    val args
        get() = navArgs

    /**
     * Ends the activity rather than popping back one step, so leaving here abandons the whole
     * setup flow.
     */
    private fun onQuitSetup() {
        requireActivity().finish()
    }

    val hubViewModel
        get() = hubSetupViewModel

    private fun onContinueClicked() {
        findNavController().navigate(
            CreateAlarmHubFragmentDirections.actionCreateUserAlarmToSelectConnectionTyp()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view from super is ignored; the fragment's UI is the ComposeView built from the
        // activity context below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Rebuilt on every recomposition. location is always empty, and timeZone is the
                // JVM default zone's ID, such as "Europe/Berlin".
                val alarm = CreateAlarmHubRequest(
                    alarmIds = alarmSetupDataViewModel.alarmIds,
                    houseId = args.houseId,
                    location = "",
                    serialNumber = alarmSetupDataViewModel.alarmSetupData.serial,
                    timeZone = DateTimeZone.getDefault().toString()
                )
                // Request the hub creation once when the screen enters composition
                LaunchedEffect(Unit) {
                    // Keyed on Unit, so later recompositions do not send the request again. Only
                    // onRetry resends it, using the request object captured in that composition.
                    hubViewModel.createUserAlarm(alarm)
                }
                // Starts as Processing, so the progress screen shows until the view model emits
                // its first result.
                val hubState by hubViewModel.createHubState.collectAsState(initial = ViewModelResult.Processing.forEvent())
                val houseName = args.houseName
                HouseRegistrationForHubScreen(
                    result = hubState,
                    houseName = houseName,
                    onDismiss = ::onQuitSetup,
                    onContinue = this@CreateAlarmHubFragment::onContinueClicked,
                    onRetry = {
                        hubViewModel.createUserAlarm(alarm)
                    },
                    alarmDeviceSetupDataViewModel = alarmSetupDataViewModel,
                    hubSetupViewModel = hubViewModel
                )
            }
        }
    }
}

/**
 * Preview of the success state, using a mock hub DTO mapped to an AlarmHub.
 */
@Suppress("FunctionName")
@Preview
@Composable
fun CreateAlarmHubScreenPreview() {
    HouseRegistrationForHubScreen(
        result = ViewModelResult.Success(
            operationType = OperationType.EVENT,
            value = MockAlarmDevices.alarmHubDto.toAlarmHub(),
            tag = null
        ),
        houseName = "Test House"
    )
}

/**
 * Chooses a screen from result. A null result, or any other ViewModelResult subtype, falls into
 * the empty else branch and draws nothing.
 */
@Composable
fun HouseRegistrationForHubScreen(
    result: ViewModelResult<AlarmHub>?,
    houseName: String,
    onRetry: () -> Unit = {},
    onContinue: () -> Unit = {},
    onDismiss: () -> Unit = {},
    alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel = viewModel(),
    hubSetupViewModel: HubSetupViewModel = viewModel()
) {

    val alarmDeviceData = alarmDeviceSetupDataViewModel.deviceResources
    // Falls back to an empty URL when the device resources have no main image URLs.
    val imageUrl = alarmDeviceData.mainImageUrls?.productImage ?: ""

    when (result) {
        is ViewModelResult.Failure -> ErrorScreen(
            title = stringResource(R.string.general_error_title),
            message = stringResource(R.string.house_registration_hub_failure_description),
            showBack = true,
            showClose = false,
            primaryText = stringResource(R.string.try_again),
            onPrimaryClick = onRetry,
            onBackClick = onDismiss,
            showTertiary = false
        )

        is ViewModelResult.Processing -> ProgressScreen(
            title = stringResource(R.string.house_registration_hub_title),
            progressMessage = stringResource(R.string.house_registration_hub_progress_message),
            showBackNavigation = true,
            onBack = onDismiss,
            imageUrl = imageUrl
        )

        is ViewModelResult.Success -> {
            // Runs during composition, so it repeats on every recomposition while the state is
            // Success. The setup data is updated first, then the hub is stored as currentHub.
            alarmDeviceSetupDataViewModel.updateAlarmSetupData(result.value)
            alarmDeviceSetupDataViewModel.currentHub = result.value
            SingleButtonInformationScreen(
                title = stringResource(R.string.house_registration_hub_registered_title),
                infoMessage = stringResource(
                    R.string.house_registration_hub_registered_description, houseName
                ),
                primaryButtonText = stringResource(R.string.all_continue),
                onPrimaryClick = onContinue,
                productImageUrl = imageUrl
            )
        }
        else -> {}
    }

    // Registered after the when block, so it is called with an empty action whatever state is
    // shown, including null.
    BackHandler {}
}
