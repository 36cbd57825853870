/*
 * Shows a settings screen for changing a break-in sensor's sensitivity on a 1 to 9 scale and
 * saving each chosen value through the activity-scoped AlarmDeviceSettingsViewModel. The fragment
 * collects the view model's current device and processing state and passes a save callback and the
 * save-result flow into a stateless Compose screen. The save callback records the new sensitivity
 * in the view model's updatedProperties and then asks the view model to update the device. Results
 * from changeSavedSuccessfully turn on a success or failure banner drawn over the content, and the
 * slider can clear both banners.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toBreakInSensor
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer48
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class BreakInSensorSensitivityFragment : Hilt_BreakInSensorSensitivityFragment() {

    /**
     * Scoped to the host activity, so currentDevice, updatedProperties and the save flows are the
     * same instances other fragments in that activity use.
     */
    private val viewModel by activityViewModels<AlarmDeviceSettingsViewModel>()

    /**
     * Pops this destination off the navigation back stack and returns to the previous screen;
     * passed to the screen as its top-bar back action.
     */
    fun navigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The base result is not used; the fragment's view is the ComposeView built below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState makes this content recompose whenever the view model emits a new
                // current device or processing state.
                val device = viewModel.currentDevice.collectAsState()
                val deviceSavingProcessState = viewModel.currentDeviceProcessingState.collectAsState()
                // The saving spinner overlays the screen only while the processing state is
                // Processing and goes away on recomposition once it changes.
                if (deviceSavingProcessState.value is ViewModelResult.Processing) {
                    PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))
                }
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The current device must be a BreakInSensor when this screen is shown, or the
                // cast throws. On save, the new value is stored in updatedProperties under
                // "sensitivity" and the current device object is passed to updateAlarmDevice
                // unchanged, so the sensitivity reaches the view model only through those
                // properties.
                BreakInSensorSensitivityScreen(
                        breakInSensor = device.value as BreakInSensor,
                        onNavigateBack = ::navigateBack,
                        saveNewValue = { sensitivity ->
                            viewModel.updatedProperties.addProperty("sensitivity", sensitivity)
                            viewModel.updateAlarmDevice(device.value)
                        },
                        changeSavedFlow = changeSavedSuccessfully,
                        statusBarColor = requireActivity().window.statusBarColor
                )
            }
        }
    }
}

@Composable
fun BreakInSensorSensitivityScreen(
    breakInSensor: BreakInSensor,
    onNavigateBack: () -> Unit,
    saveNewValue: (Int) -> Unit,
    changeSavedFlow: SharedFlow<Boolean>,
    statusBarColor: Int,
) {
    // Control the visibility of the success and failure banners. They are remembered across
    // recompositions and are set only from the result flow, and cleared only by banner dismissal
    // or the slider.
    var savedFlag by remember { mutableStateOf(false) }
    var failedFlag by remember { mutableStateOf(false) }

    // Keyed on Unit, the collector starts once when the screen enters composition and keeps
    // running through recompositions until the screen leaves. collectLatest maps each emission to
    // a banner: true shows the saved banner and false shows the failure banner.
    LaunchedEffect(Unit) {
        changeSavedFlow.collectLatest { successful ->
            if(successful) {
                savedFlag = true
            } else {
                failedFlag = true
            }
        }
    }

    // Holds the last value chosen on the slider. Its first value comes from the sensor, and it is
    // not reset if a different sensor is passed in later.
    var sensitivity by remember { mutableIntStateOf(breakInSensor.sensitivity) }
    // The instructions are built on every recomposition by joining three instruction strings with
    // the lowercased "high" and "low" words in bold. Each bold word is padded with spaces on both
    // sides so it does not run into the text around it.
    val instructions = buildAnnotatedString {
        append(stringResource(R.string.device_sensitivity_instructions_1))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(" ${stringResource(R.string.high).lowercase()} ")
        }
        append(stringResource(R.string.device_sensitivity_instructions_2))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(" ${stringResource(R.string.low).lowercase()} ")
        }
        append(stringResource(R.string.device_sensitivity_instructions_3))
    }
    val context = LocalContext.current
    // These are the allowed sensitivity values, 1 through 9. The label thresholds in
    // getSensorSensitivityStringResourceId split this range into low (1–3), medium (4–6) and high
    // (7–9).
    val range = 1..9

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.device_sensitivity_title),
                            onNavClick = onNavigateBack,
                            navIcon = Icons.ARROW_LEFT.resId
                        )
                    }
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(it)
                            .padding(horizontal = MainTheme.dimens.spacing16),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroVerticalSpacer16()
                        PelneTroParagraphMediumText(
                            text = instructions
                        )
                        PelneTroVerticalSpacer48()
                        // The right-hand label is formatted with the chosen number. For example, 5
                        // selects medium_with_number, and getString fills in 5. A new value
                        // updates the local state and then saves at once, so each value set on the
                        // slider triggers its own save.
                        DiscreteSettingSlider(
                            modifier = Modifier,
                            value = breakInSensor.sensitivity,
                            steps = 1,
                            range = range,
                            label = stringResource(R.string.sensor_sensitivity),
                            onCreateRightLabel = { currentValue ->
                                context.getString(
                                    getSensorSensitivityStringResourceId(currentValue),
                                    currentValue
                                )
                            },
                            onNewIntValueSet = {
                                sensitivity = it
                                saveNewValue(sensitivity)
                            },
                            onDismissBanners = {
                                savedFlag = false
                                failedFlag = false
                            }
                        )
                    }
                }

                // These banners are declared after the Scaffold inside the Box, so they draw on
                // top of it at the top-start corner. Their background uses the activity's
                // status-bar color. onDismiss writes back whatever visibility the banner reports.
                PelneTroPositiveBanner(
                    message = stringResource(R.string.saved_message),
                    visible = savedFlag,
                    backgroundColor = Color(statusBarColor),
                    onDismiss = { show ->
                        savedFlag = show
                    },
                )

                PelneTroNegativeBanner(
                    message = stringResource(R.string.failed_to_save_try_again),
                    visible = failedFlag,
                    backgroundColor = Color(statusBarColor),
                    onDismiss = { show ->
                        failedFlag = show
                    },
                )
            }
        }
    }
}

/**
 * The preview uses a mapped mock DTO and a MutableSharedFlow that never emits, so no banner
 * appears. Color(0) gives a fully transparent banner background.
 */
@Composable
@Preview
fun BreakInSensorSensitivityScreenPreview() {
    BreakInSensorSensitivityScreen(
        breakInSensor = MockAlarmDevices.breakInSensorDto.toBreakInSensor(),
        onNavigateBack = {},
        saveNewValue = {},
        changeSavedFlow = MutableSharedFlow(),
        statusBarColor = 0,
    )
}

/**
 * A local paragraph style that takes an AnnotatedString, so the bold spans in the instructions are
 * kept. Defaults apply the theme's primary content color, no line limit and clipping on overflow.
 */
@Composable
private fun PelneTroParagraphMediumText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = MainTheme.typography.paragraphMedium,
    )
}

/**
 * Picks the label resource by threshold: values below 4 are low, 4 to 6 are medium and anything
 * above 6 is high. For example, 3 gives low_with_number, 4 gives medium_with_number and 7 gives
 * high_with_number. Values outside 1..9 still fall into the low or high branch.
 */
fun getSensorSensitivityStringResourceId(sensorSensitivity: Int): Int {
    return if (sensorSensitivity < 4) {
        R.string.low_with_number
    } else if (sensorSensitivity in 4..6) {
        R.string.medium_with_number
    } else {
        R.string.high_with_number
    }
}
