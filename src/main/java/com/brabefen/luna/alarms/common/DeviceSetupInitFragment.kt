/*
 * Checks a scanned serial number during alarm device setup and sends the user to the next setup
 * screen. onCreateView reads the serial from the activity-scoped setup data and starts the
 * resource lookup once. It then collects two result flows, both of which start as Processing. If
 * the serial's keyfob status does not match the keyfob-setup flag, an error screen is shown.
 * Otherwise DeviceResourcesScreen stores the loaded resources, or a default named after the
 * serial, and passes control to DeviceSetupScreen. DeviceSetupScreen shows progress, shows an
 * error with a confirm-to-quit dialog, or reports whether the device exists to
 * onDeviceExistResponse, which navigates.
 */
package com.brabefen.luna.alarms.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.ui.common.ProgressScreen

@AndroidEntryPoint
class DeviceSetupInitFragment: Hilt_DeviceSetupInitFragment() {
    /**
     * Fragment-scoped view model that supplies the resource and device-setup result flows.
     */
    val deviceSetupInitViewModel: DeviceSetupInitViewModel by viewModels()
    /**
     * Activity-scoped, so the serial, alarmId, device type and resources written here are shared
     * with the other setup fragments in the same activity.
     */
    private val alarmSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    /**
     * Assigned on every composition from the shared setup data, so reading it before the Compose
     * content first runs throws.
     */
    lateinit var serialNumber: String

    /**
     * Called from composition whenever DeviceResourcesScreen is in Success or Failure, so it can
     * run again on recomposition; the last value written is the one kept.
     */
    fun onDeviceResourcesFound(deviceResources: DeviceResourcesResponse){
        alarmSetupDataViewModel.deviceResources = deviceResources
    }

    // Intentionally does nothing.
    fun onUseProductSelector(){

    }

    /**
     * Finishes the hosting activity, which ends the whole setup flow, exactly as onQuitSetup does.
     */
    private fun onTryAgain(){
        requireActivity().finish()
    }

    /**
     * Opens product-support content for the serial held in the shared setup data.
     */
    private fun onGetHelp(){
        AlarmCmsLauncher.launchCmsContent(requireContext(), alarmSetupDataViewModel.alarmSetupData.serial, CmsType.PRODUCT_SUPPORT)
    }

    private fun onQuitSetup(){
        requireActivity().finish()
    }

    /**
     * True goes to the already-set-up screen; false resets the shared device data and then routes
     * by device type.
     */
    fun onDeviceExistResponse(deviceExist: Boolean){
        if (deviceExist) {
            findNavController().navigate(DeviceSetupInitFragmentDirections.actionDeviceSetupInitToAlarmDeviceAlreadySetup())
        } else {
            // alarmId must be read before setEmptyAlarmDevice and written back afterwards, so the
            // reset device data still carries the same alarm id.
            val alarmId = alarmSetupDataViewModel.alarmSetupData.alarmId
            alarmSetupDataViewModel.setEmptyAlarmDevice(alarmSetupDataViewModel.alarmSetupData.serial)
            alarmSetupDataViewModel.alarmSetupData.alarmId = alarmId

            // Only a keyfob goes to keyfob registration; every other device type goes to the
            // device intro.
            if (alarmSetupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.KEYFOB) {
                findNavController().navigate(DeviceSetupInitFragmentDirections.actionDeviceSetupInitialStateToRegisterKeyFobFragment())
            } else {
                findNavController().navigate(DeviceSetupInitFragmentDirections.actionDeviceSetupInitToDeviceIntro())
            }
        }
    }

    /**
     * The flag is set before popping, so it is already set when the previous destination is shown
     * again.
     */
    fun onScanAgain() {
        alarmSetupDataViewModel.updateAutoNavigateToBarcodeScanner(true)
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is ignored; the ComposeView built below is the fragment's whole
        // view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {

                // Collected as state, so a change to the keyfob-setup flag recomposes the screen
                // and re-runs the mismatch checks below.
                val isFromKeyFobSetup = alarmSetupDataViewModel.fromKeyFobSetup.collectAsState()
                serialNumber = alarmSetupDataViewModel.alarmSetupData.serial

                // Keyed on Unit, so the lookup runs once while this content stays composed, using
                // the serial read on first composition; recompositions do not repeat it.
                LaunchedEffect(Unit) {
                    deviceSetupInitViewModel.getDeviceResourcesBySerialNumber(serialNumber)
                }

                // The initial Processing value makes the progress screen appear before either flow
                // emits.
                val deviceResourcesViewModelResult = deviceSetupInitViewModel.deviceResourcesViewState.collectAsState(ViewModelResult.Processing.Factory.forEvent())
                val deviceSetupResult = deviceSetupInitViewModel.deviceSetupViewState.collectAsState(ViewModelResult.Processing.Factory.forEvent())

                // Keyfob serial outside keyfob setup: error with close only, which quits.
                // Non-keyfob serial inside keyfob setup: offer to scan again or cancel. Serial and
                // flag agree: normal validation flow.
                if (with(SerialNumberCollectorUtil) { serialNumber.isKeyfob() } && !isFromKeyFobSetup.isKeyfobAlertShown()) {
                    ErrorScreen(
                        title = stringResource(id = R.string.all_error),
                        message = stringResource(id = R.string.alarm_setup_error_device_is_keyfob),
                        showClose = true,
                        showPrimary = false,
                        showSecondary = false,
                        onCloseClick = ::onQuitSetup,
                        showBack = false,
                        showTertiary = false
                    )
                } else if (!with(SerialNumberCollectorUtil) { serialNumber.isKeyfob() } && isFromKeyFobSetup.isKeyfobAlertShown()) {
                    ErrorScreen(
                        title = stringResource(id = R.string.all_error),
                        message = stringResource(id = R.string.alarm_setup_error_device_is_not_keyfob),
                        showClose = false,
                        showPrimary = false,
                        secondaryText = stringResource(id = R.string.scan_again_label),
                        tertiaryText = stringResource(id = R.string.all_cancel),
                        onSecondaryClick = ::onScanAgain,
                        onTertiaryClick = ::onQuitSetup,
                        showBack = false,
                        showSecondary = true,
                        showTertiary = true
                    )
                }
                else {
                    DeviceResourcesScreen(
                        serialNumber = serialNumber,
                        deviceResourcesResult = deviceResourcesViewModelResult.unwrapDeviceResources(),
                        deviceSetupResult = deviceSetupResult.unwrapDeviceSetup(),
                        onDeviceResourcesResponse = ::onDeviceResourcesFound,
                        onSecondaryClick = ::onUseProductSelector,
                        onPrimaryClick = ::onTryAgain,
                        onTertiaryClick = ::onGetHelp,
                        onQuitConfirmed = ::onQuitSetup,
                        onDeviceSetUpResponse = ::onDeviceExistResponse
                    )
                }
            }
        }
    }

    /**
     * Reading value here, inside composition, subscribes the caller to changes of the collected
     * state.
     */
    private fun State<Boolean>.isKeyfobAlertShown(): Boolean {
        return this.value
    }

    private fun State<ViewModelResult<DeviceResourcesResponse>>.unwrapDeviceResources(): ViewModelResult<DeviceResourcesResponse> {
        return this.value
    }

    private fun State<ViewModelResult<DeviceSetupResponse>>.unwrapDeviceSetup(): ViewModelResult<DeviceSetupResponse> {
        return this.value
    }
}

/**
 * Shows progress while resources load; once they succeed or fail it records them and always hands
 * over to DeviceSetupScreen.
 */
@Composable
fun DeviceResourcesScreen(
    serialNumber: String,
    deviceResourcesResult: ViewModelResult<DeviceResourcesResponse>,  deviceSetupResult: ViewModelResult<DeviceSetupResponse>,
    onDeviceResourcesResponse: (DeviceResourcesResponse) -> Unit = {}, onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {}, onTertiaryClick: () -> Unit = {}, onQuitConfirmed: () -> Unit = {},
    onDeviceSetUpResponse: (exists :Boolean) -> Unit
) {
    // This progress screen is the same as the one in DeviceSetupScreen, so the user sees one
    // continuous progress screen through both lookups.
    when (deviceResourcesResult) {
        is ViewModelResult.Processing -> {
                ProgressScreen(
                    title = stringResource(id = R.string.device_setup_validating_serial_number_title),
                    progressMessage = stringResource(id = R.string.device_setup_validating_serial_number_progress_message,
                        serialNumber),
                    false)
        }
        is ViewModelResult.Success -> {
            // Runs during composition, not in an effect, so it repeats on every recomposition of
            // this branch.
            onDeviceResourcesResponse(deviceResourcesResult.value)
            DeviceSetupScreen(serialNumber, deviceSetupResult, onDeviceSetUpResponse, onPrimaryClick, onSecondaryClick, onTertiaryClick, onQuitConfirmed)
        }
        is ViewModelResult.Failure -> {
            // Without loaded resources, fall back to defaults named after the serial number
            onDeviceResourcesResponse(DeviceResourcesResponse.default()
                .copy(publicName = nameFromSerialNumber(serialNumber)))
            DeviceSetupScreen(serialNumber, deviceSetupResult, onDeviceSetUpResponse, onPrimaryClick, onSecondaryClick, onTertiaryClick, onQuitConfirmed)
        }
    }
}

/**
 * Maps the device-setup result to a progress screen, the validation error screen, or a one-time
 * callback carrying the exists flag.
 */
@Composable
fun DeviceSetupScreen(
    serialNumber: String, result: ViewModelResult< DeviceSetupResponse>,
    onDeviceSetUpResponse: (Boolean) -> Unit, onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {}, onTertiaryClick: () -> Unit = {}, onQuitConfirmed: () -> Unit = {}
) {
    when (result) {
        is ViewModelResult.Processing -> {
            ProgressScreen(
                title = stringResource(id = R.string.device_setup_validating_serial_number_title),
                progressMessage = stringResource(id = R.string.device_setup_validating_serial_number_progress_message,
                    serialNumber),
                false)
        }
        is ViewModelResult.Success -> {
            // Nothing is drawn for Success. The caller decides what comes next from exists, and it
            // is called once each time Success enters composition.
            LaunchedEffect(Unit) {
                // result is read when the effect starts; a later Success that arrives without
                // leaving this branch does not call the callback again.
                onDeviceSetUpResponse(result.value.exists)
            }
        }
        is ViewModelResult.Failure -> {
                // The retry, product-selector, help and quit callbacks pass straight through to
                // the error screen.
                DeviceSetupErrorScreen(serialNumber, onPrimaryClick, onSecondaryClick, onTertiaryClick, onQuitConfirmed)
        }
    }
}

/**
 * Validation error screen whose close button first asks for confirmation before calling
 * onQuitConfirmed.
 */
@Composable
fun DeviceSetupErrorScreen(
    serialNumber: String, onPrimaryClick: () -> Unit = {}, onSecondaryClick: () -> Unit = {},
    onTertiaryClick: () -> Unit = {}, onQuitConfirmed: () -> Unit = {}) {

    // Remembered only while this screen stays composed, so the dialog closes if the error screen
    // leaves composition.
    val dialogVisible = remember { mutableStateOf(false) }

    if (dialogVisible.isDialogVisible()) {
        // Serials with the hub prefix get the hub-specific quit dialog; every other serial gets
        // the generic device dialog.
        if (serialNumber.startsWith(DeviceCode.ALARM_HUB.value)) {
            QuitHubSetUpConfirmationDialog(
                onCancel = { dialogVisible.setDialogVisible(false) },
                onDismissSetup = onQuitConfirmed
            )
        } else {
            QuitDeviceSetUpConfirmationDialog(
                onCancel = { dialogVisible.setDialogVisible(false) },
                onDismissSetup = onQuitConfirmed
            )
        }
    }
    // Drawn whether or not the dialog is showing; only close is routed through the dialog, while
    // the other buttons call their callbacks directly.
    ErrorScreen(
        title = stringResource(id = R.string.general_error_title),
        message = stringResource(id = R.string.device_setup_validating_serial_number_error_message),
        showClose = true,
        showBack = false,
        showSecondary = true,
        showTertiary = true,
        primaryText = stringResource(id = R.string.all_try_again),
        secondaryText = stringResource(id = R.string.device_setup_validating_serial_number_error_action_product_selector),
        tertiaryText = stringResource(id = R.string.device_setup_validating_serial_number_error_action_help),
        onCloseClick = { dialogVisible.setDialogVisible(true) },
        onSecondaryClick = onSecondaryClick,
        onPrimaryClick = onPrimaryClick,
        onTertiaryClick = onTertiaryClick
    )
}

/**
 * Small accessors that keep reads and writes of the dialog flag explicit at the call sites.
 */
private fun MutableState<Boolean>.isDialogVisible(): Boolean = value
private fun MutableState<Boolean>.setDialogVisible(value: Boolean) {
    this.value = value
}

/**
 * Preview that relies on the default no-op callbacks, so no button does anything.
 */
@Composable
@Preview
fun DeviceSetupErrorScreenPreview() {
    DeviceSetupErrorScreen("DeviceSetupErrorScreen")
}

/**
 * Composable because stringResource needs composition. The checks are tried top to bottom and the
 * first match wins, so a serial that passes two checks gets the earlier name. For example, a
 * serial passing both isSmokeSensor and the hub prefix test is named a smoke sensor.
 */
@Composable
internal fun nameFromSerialNumber(serialNumber: String): String {
    return when {
        with(SerialNumberCollectorUtil) { serialNumber.isSmokeSensor() } -> stringResource(id = R.string.smoke_sensor_public_name)
        serialNumber.startsWith(DeviceCode.ALARM_HUB.value) -> stringResource(id = R.string.device_name_alarm_hub)
        with(SerialNumberCollectorUtil) { serialNumber.isIndoorMotionSensor() } -> stringResource(id = R.string.device_intro_indoor_motion_sensor)
        with(SerialNumberCollectorUtil) { serialNumber.isOutdoorMotionSensor() } -> stringResource(id = R.string.device_intro_outdoor_motion_sensor)
        with(SerialNumberCollectorUtil) { serialNumber.isKeypad() } -> stringResource(id = R.string.device_intro_keypad_content_title)
        with(SerialNumberCollectorUtil) { serialNumber.isOutdoorSiren() } -> stringResource(id = R.string.device_intro_outdoor_siren)
        with(SerialNumberCollectorUtil) { serialNumber.isIndoorSiren() } -> stringResource(id = R.string.device_intro_indoor_siren)
        with(SerialNumberCollectorUtil) { serialNumber.isKeyfob() } -> stringResource(id = R.string.device_key_fob)
        with(SerialNumberCollectorUtil) { serialNumber.isPanicButton() } -> stringResource(id = R.string.device_intro_button)
        with(SerialNumberCollectorUtil) { serialNumber.isIndoorContact() } -> stringResource(id = R.string.indoor_contact_public_name)
        with(SerialNumberCollectorUtil) { serialNumber.isOutdoorContact() } -> stringResource(id = R.string.outdoor_contact_public_name)
        with(SerialNumberCollectorUtil) { serialNumber.isShockSensor() } -> stringResource(id = R.string.device_intro_break_in_sensor)
        else -> ""
    }
}
