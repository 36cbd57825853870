/*
 * Lets the user choose how an alarm sensor behaves in one arming state (away, home or disarmed)
 * and sends that choice to the device settings view model. The fragment reads the state from its
 * navigation arguments. It collects the current device and the loading flag from a view model
 * shared with the activity, and renders DoorContactModeScreen inside a ComposeView. The screen
 * works out the checked option from the device's arm mode for that state. On a tap it writes the
 * new value into the view model's updatedProperties, then asks the view model to update the
 * device, and save results arriving on changeSavedSuccessfully show a success or failure banner.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.brabefen.luna.alarms.model.ArmMode
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class SensorContactModeFragment : Hilt_SensorContactModeFragment() {

    /**
     * Scoped to the activity, so the selected device, loading flag and pending property changes
     * are shared with the other screens of that activity instead of being created fresh for this
     * fragment.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * Carries contactMode, which decides which of the device's three arm-mode fields this screen
     * shows and edits.
     */
    private val navArgs: SensorContactModeFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The UI is built entirely in Compose; the returned ComposeView is the fragment's only
        // view.
        return ComposeView(requireContext()).apply {
            setContent {
                // Read inside setContent so the banners below use the activity's status bar color
                // as their background.
                val statusBarColor = requireActivity().window.statusBarColor
                // Collected as state, so a device replaced in the view model recomposes the screen
                // with its new arm modes.
                val currentDevice: AlarmDevice by viewModel.currentDevice.collectAsState()
                val isLoading by viewModel.loading.collectAsState()
                // While loading is true a modal spinner with the saving text is drawn in addition
                // to the screen.
                if (isLoading) {
                    PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))
                }
                val contactMode: SensorContactMode = navArgs.contactMode
                DoorContactModeScreen(
                    deviceSettingsViewModel = viewModel,
                    device = currentDevice,
                    sensorContactMode = contactMode,
                    onNavigateBack = ::onNavigateBack,
                    onModeChanged = { updatedDevice: AlarmDevice ->
                        viewModel.updateAlarmDevice(updatedDevice)
                    },
                    viewModel = viewModel,
                    colorArgb = statusBarColor
                )
            }
        }
    }

    /**
     * Bound as the top bar's back action; it pops this screen off the navigation back stack.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }
}

/**
 * Draws the option list for one arming state of one device. The viewModel parameter supplies save
 * results, while deviceSettingsViewModel receives the recorded property changes; the fragment
 * passes the same instance for both.
 */
@Composable
fun DoorContactModeScreen(
    deviceSettingsViewModel: AlarmDeviceSettingsViewModel,
    device: AlarmDevice,
    sensorContactMode: SensorContactMode,
    onNavigateBack: () -> Unit,
    onModeChanged: (AlarmDevice) -> Unit,
    viewModel: AlarmDeviceSettingsViewModel,
    colorArgb: Int
) {
    // The when is exhaustive with no else branch, so every SensorContactMode value needs a title
    // here, and adding a new enum value will not compile until it is handled.
    val title = when (sensorContactMode) {
        SensorContactMode.AWAY -> stringResource(R.string.away_mode)
        SensorContactMode.HOME -> stringResource(R.string.home_mode)
        SensorContactMode.DISARM -> stringResource(R.string.disarm_mode)
    }

    // Picks the device's stored value for the chosen state: AWAY reads fullArmMode, HOME reads
    // partArmMode and DISARM reads unsetArmMode. Only DoorContact, PirAlarmDevice and
    // BreakInSensor are accepted, and any other AlarmDevice throws IllegalArgumentException during
    // composition. For example, HOME on a DoorContact whose partArmMode is ENTRY_DELAY leaves the
    // entry delay option checked.
    val selectedValue = when (sensorContactMode) {
        SensorContactMode.AWAY -> when (device) {
            is DoorContact -> device.fullArmMode
            is PirAlarmDevice -> device.fullArmMode
            is BreakInSensor -> device.fullArmMode
            else -> throw IllegalArgumentException("Invalid device type")
        }

        SensorContactMode.HOME -> when (device) {
            is DoorContact -> device.partArmMode
            is PirAlarmDevice -> device.partArmMode
            is BreakInSensor -> device.partArmMode
            else -> throw IllegalArgumentException("Invalid device type")
        }

        SensorContactMode.DISARM -> when (device) {
            is DoorContact -> device.unsetArmMode
            is PirAlarmDevice -> device.unsetArmMode
            is BreakInSensor -> device.unsetArmMode
            else -> throw IllegalArgumentException("Invalid device type")
        }
    }

    // Banner visibility flags; remember keeps them across recompositions, and a tap on any option
    // clears both.
    var savedState by remember { mutableStateOf(false) }
    var failedState by remember { mutableStateOf(false) }

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves, rather than restarting on each recomposition.
    LaunchedEffect(Unit) {
        // Each emission raises one banner: true sets the saved flag and false sets the failure
        // flag.
        viewModel.changeSavedSuccessfully.collectLatest { saved ->
            if (saved) {
                savedState = true
            } else if (!saved) {
                failedState = true
            }
        }
    }

    // The enum's toString is inserted into the instruction string, for example the text AWAY for
    // the away state.
    val description =
        stringResource(id = R.string.device_mode_instructions, sensorContactMode.toString())

    // Each option is a title resource, a subtitle resource and the value it stands for. The
    // disarmed state offers two options holding true or false for unsetArmMode. The other states
    // offer four options holding ArmMode values, and there the notifications only item maps to
    // ArmMode.PERIMETER.
    val options = when (sensorContactMode) {
        SensorContactMode.DISARM -> listOf(
            Triple(
                R.string.notifications_only,
                R.string.notifications_only_instructions,
                true
            ),
            Triple(R.string.off, R.string.device_mode_disarmed_subtitle, false)
        )
        else -> listOf(
            Triple(
                R.string.alarm_header,
                R.string.trigger_the_alarm_immediately,
                ArmMode.ALARM
            ),
            Triple(
                R.string.entry_delay,
                R.string.entry_delay_instructions,
                ArmMode.ENTRY_DELAY
            ),
            Triple(
                R.string.notifications_only,
                R.string.notifications_only_instructions,
                ArmMode.PERIMETER
            ),
            Triple(
                R.string.off,
                R.string.device_mode_disarmed_subtitle,
                ArmMode.OFF
            )
        )
    }

    // The banners sit in the same Box after the Scaffold, so they are drawn above the content at
    // the top start corner.
    MainTheme {
        Surface {
            Box(contentAlignment = Alignment.TopStart) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = title,
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onNavigateBack
                        )
                    },
                    content = { paddingValues ->
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The scaffold's padding values are applied to this text, followed by
                            // the theme's 16 spacing.
                            PelneTroParagraphMediumText(
                                text = description,
                                modifier = Modifier
                                    .padding(paddingValues)
                                    .padding(MainTheme.dimens.spacing16)
                            )

                            // One radio item per option, and the item whose value equals
                            // selectedValue is checked. With DISARM and unsetArmMode true, the
                            // notifications only item is checked and off is not.
                            for ((titleRes, description, value) in options) {
                                PelneTroRadioItem(
                                    title = stringResource(titleRes),
                                    subtitle = stringResource(description),
                                    checked = value == selectedValue,
                                    onClick = {
                                        when (sensorContactMode) {
                                            // The cast relies on the non-DISARM option list
                                            // holding only ArmMode values. The chosen name, for
                                            // example ALARM, is stored under the fullArmMode key.
                                            SensorContactMode.AWAY -> deviceSettingsViewModel.updatedProperties.addProperty(
                                                "fullArmMode",
                                                (value as ArmMode).name
                                            )
                                            SensorContactMode.HOME -> deviceSettingsViewModel.updatedProperties.addProperty(
                                                "partArmMode",
                                                (value as ArmMode).name
                                            )
                                            // The DISARM list holds Booleans, so off records false
                                            // under unsetArmMode. After the property is recorded,
                                            // the device as it was composed is passed to
                                            // onModeChanged, which in the fragment calls
                                            // updateAlarmDevice. Both banners are then hidden
                                            // until the next save result.
                                            SensorContactMode.DISARM -> deviceSettingsViewModel.updatedProperties.addProperty(
                                                "unsetArmMode",
                                                value as Boolean
                                            )
                                        }
                                        onModeChanged(device)
                                        failedState = false
                                        savedState = false
                                    }
                                )
                            }
                        }
                    })

                // onDismiss writes the banner's reported visibility back into savedState, so a
                // dismissal also clears the flag.
                PelneTroPositiveBanner(
                    message = stringResource(R.string.saved_message),
                    visible = savedState,
                    backgroundColor = Color(colorArgb),
                    onDismiss = { savedState = it }
                )

                // Shown when changeSavedSuccessfully emits false, using the same status bar color
                // as the saved banner.
                PelneTroNegativeBanner(
                    message = stringResource(R.string.failed_to_save_try_again),
                    visible = failedState,
                    backgroundColor = Color(colorArgb),
                    onDismiss = { failedState = it }
                )
            }
        }
    }
}
