package com.brabefen.luna.alarms.armDisarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.toTitleCase
import com.brabefen.luna.commons.model.AAEDeviceType
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import java.util.UUID

@AndroidEntryPoint
class AlarmTriggeredFragment : Hilt_AlarmTriggeredFragment() {

    /**
     * Created lazily on first access, so alarm and credentials must already be assigned by then,
     * or the lateinit read throws.
     */
    private val viewModel by viewModels<AlarmTriggeredViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AlarmTriggeredViewModelFactory> { factory ->
                factory.create(alarm, credentials)
            }
        }
    )

    private lateinit var alarm: AlarmHub
    private lateinit var credentials: CredentialsResponse

    companion object {
        const val ALARM_TRIGGERED_FRAGMENT: String = "ALARM_TRIGGERED_FRAGMENT"

        fun newInstance(
            alarm: AlarmHub,
            credentials: CredentialsResponse,
        ): AlarmTriggeredFragment {
            val f = AlarmTriggeredFragment()
            val bundle = Bundle()

            // These keys must match the ones read back in onCreateView.
            bundle.putParcelable("ALARM_HUB_EXTRAS_KEY", alarm)
            bundle.putParcelable("CREDENTIALS_KEY", credentials)

            f.arguments = bundle
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Must run before setContent touches viewModel, because the factory reads these fields.
        // The casts throw if either argument is missing.
        requireArguments().apply {
            alarm = get("ALARM_HUB_EXTRAS_KEY") as AlarmHub
            credentials = get("CREDENTIALS_KEY") as CredentialsResponse
        }

        return ComposeView(requireContext()).apply {
            setContent {
                val state = viewModel.state.collectAsState()

                // Unit key runs this once per composition. repeatOnLifecycle restarts listening on
                // each STARTED and cancels it on STOPPED, tied to the view lifecycle rather than
                // to the composition.
                LaunchedEffect(key1 = Unit) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            viewModel.listenForAlarmEvents()
                        }
                    }
                }

                AlarmTriggeredScreen(
                    state = state.value,
                    onBypassSensor = this@AlarmTriggeredFragment::setResultAndPopBackStack,
                    onBackClicked = this@AlarmTriggeredFragment::popBackStack
                )
            }
        }
    }

    private fun setResultAndPopBackStack() {
        // Posted on the activity's fragment manager, so a listener must be registered there under
        // the same request key.
        requireActivity().supportFragmentManager.setFragmentResult(
            "BYPASS_SENSORS_REQUEST_KEY",
            bundleOf("SHOULD_DISARM_ALARM_KEY" to true)
        )
        popBackStack()
    }

    private fun popBackStack() {
        requireActivity().supportFragmentManager.popBackStack()
    }
}

/**
 * Shows the triggered alarm: a warning icon, a message naming the triggered areas, and the
 * triggered devices, grouped by area. The primary button disarms and the secondary closes; both
 * only forward to the given callbacks.
 */
@Composable
fun AlarmTriggeredScreen(
    state: AlarmTriggeredViewState,
    onPrimaryButton: () -> Unit,
    onSecondaryButton: () -> Unit,
) {
    // Keyed on the area list, so the joined names are rebuilt only when that list changes.
    // joinToString uses ", " as the separator: areas "Office" and "Kitchen" give "Office,
    // Kitchen". An empty list gives an empty string.
    val alarmText = remember(state.triggeredAreas) { mutableStateOf(state.triggeredAreas.joinToString { it.areaName }) }
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {},
                bottomBar = {
                    PelneTroDoubleButtonDock(
                        primaryButton = {
                            PelneTroPrimaryButton(
                                label = stringResource(id = R.string.disarm_label),
                                onClick = onPrimaryButton)
                        },
                        secondaryButton = {
                            PelneTroSecondaryButton(
                                label = stringResource(id = R.string.all_close),
                                onClick = onSecondaryButton)
                        })
                }
            ) { padding ->
                Column(modifier = Modifier.padding(padding), horizontalAlignment = Alignment.CenterHorizontally) {
                    PelneTroIcon(
                        modifier = Modifier
                            .padding(MainTheme.dimens.spacing16)
                            .size(MainTheme.dimens.spacing80),
                        startIcon = Icons.EXCLAMATION_TRIANGLE,
                        tint = MainTheme.colors.contentNegative
                    )
                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(MainTheme.dimens.spacing16),
                        someText = stringResource(R.string.brand_alarm_has_been_triggered, readAlarmText(alarmText))
                    )

                    // While data is loading, a spinner replaces the device list. The message above
                    // it is still shown, built from whatever areas the state holds.
                    if (state.fetchingData) {
                        PelneTroProgressSpinner(Modifier.padding(MainTheme.dimens.spacing40), "")
                    } else {
                        LazyColumn(
                            modifier = Modifier
                                .padding(MainTheme.dimens.spacing16)
                        ) {
                            val allDevices = state.triggeredDevices
                            val allAreas = state.triggeredAreas
                            // Every device gets a keyed item here, but only devices with an empty
                            // areaId draw anything. So devices without an area always come before
                            // all area groups. Devices with an area draw nothing here and are
                            // shown in their area's group below.
                            items(
                                allDevices,
                                key = { device ->
                                    device.deviceId
                                }
                            ) { device ->
                                if(device.areaId == "") {
                                    // The alarm hub always shows a fixed label instead of its own
                                    // name, which may be empty.
                                    val deviceName = if (device.deviceType == AAEDeviceType.ALARM_HUB) {
                                        stringResource(id = R.string.device_name_alarm_hub)
                                    } else {
                                        device.name
                                    }
                                    PelneTroLargeIconListItem(
                                        title = deviceName,
                                        secondaryText = device.location.ifBlank { stringResource(id = R.string.no_location_assigned) },
                                        label = toTitleCase(stringResource(id = device.reason.stringResourceId)),
                                        startIconRes = device.icon
                                    )
                                }
                            }

                            // Both items() calls feed one LazyColumn, so their keys share one key
                            // space. Every deviceId and every areaId must be unique, and no
                            // deviceId may equal an areaId. Lazy lists throw on duplicate keys.
                            items(
                                allAreas,
                                key = { securityArea ->
                                    securityArea.areaId
                                }
                            ) { area ->
                                if(state.triggeredAreas.size > 1) {
                                    // only display header for area if multiple areas are triggered
                                    if (state.triggeredDevices.any { it.areaId == area.areaId }) {
                                        // The header is shown only when more than one area is
                                        // triggered and this area has at least one device.
                                        // Otherwise the area's item draws nothing.
                                        PelneTroHeaderSmallText(
                                            modifier = Modifier.padding(MainTheme.dimens.spacing16),
                                            someText = area.areaName
                                        )
                                    }
                                }
                                // A device appears only under an area whose areaId matches its
                                // own. A device whose areaId names no entry in triggeredAreas is
                                // never shown. The inner areaId check stops devices with no area
                                // from being drawn a second time if an area has an empty areaId.
                                state.triggeredDevices.filter { it.areaId == area.areaId }.forEach { device ->
                                    if(device.areaId != "") {
                                        PelneTroLargeIconListItem(
                                            title = device.name,
                                            secondaryText = device.location.ifBlank { stringResource(id = R.string.no_location_assigned) },
                                            label = toTitleCase(stringResource(id = device.reason.stringResourceId)),
                                            startIconRes = device.icon
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reads the state's value during composition, so the message recomposes when that value changes.
 */
fun readAlarmText(state: MutableState<String>): String {
    return state.value
}

@Preview
@Composable()
fun PreviewAlarmTriggeredState() {
    // Covers an alarm hub with an empty name, devices without an area listed before the groups,
    // and two areas that both get a header.
    val state = AlarmTriggeredViewState(
        triggeredAreas = listOf(
            TriggeredSecurityArea("123", true, "Office"),
            TriggeredSecurityArea("321", true, "Kitchen")
        ),
        triggeredDevices = listOf(
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_BUTTON,
                name = "Doorbell",
                location = "Front",
                areaId = "123",
                reason = AlarmReasonText.TAMPERED,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.BUTTON
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_ALARM_HUB,
                name = "",
                location = "",
                areaId = "",
                reason = AlarmReasonText.TAMPERED,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.ALARM_HUB
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_EXTERNAL_CONTACT,
                name = "Door Contact",
                location = "Door",
                areaId = "123",
                reason = AlarmReasonText.OPEN,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.INDOOR_CONTACT
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_SMOKE_DETECTOR,
                name = "Smoke Detector",
                location = "Kitchen",
                areaId = "",
                reason = AlarmReasonText.FIRE,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.SMOKE_SENSOR
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_MOTION_SENSOR,
                name = "Motion Sensor",
                location = "Kitchen",
                areaId = "321",
                reason = AlarmReasonText.MOTION_DETECTED,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.ALARM_PIR_INDOOR
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_MOTION_SENSOR,
                name = "Outdoor Motion",
                location = "Backyard",
                areaId = "321",
                reason = AlarmReasonText.MOTION_DETECTED,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.ALARM_PIR_OUTDOOR
            )
        )
    )
    AlarmTriggeredScreen(state, {}, {})
}

@Preview
@Composable()
fun PreviewAlarmTriggeredStateManyAreas() {
    // Two triggered areas with one device each, so both headers are drawn, plus one device without
    // an area.
    val state = AlarmTriggeredViewState(
        triggeredAreas = listOf(
            TriggeredSecurityArea("123", true, "Office"),
            TriggeredSecurityArea("321", true, "Kitchen")
        ),
        triggeredDevices = listOf(

            TriggeredAlarmDevice(
                icon = Icons.DEVICE_EXTERNAL_CONTACT,
                name = "Door Contact",
                location = "Door",
                areaId = "123",
                reason = AlarmReasonText.OPEN,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.INDOOR_CONTACT
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_SMOKE_DETECTOR,
                name = "Smoke Detector",
                location = "Kitchen",
                areaId = "",
                reason = AlarmReasonText.FIRE,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.SMOKE_SENSOR
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_MOTION_SENSOR,
                name = "Motion Sensor",
                location = "Kitchen",
                areaId = "321",
                reason = AlarmReasonText.MOTION_DETECTED,
                deviceId = UUID.randomUUID().toString(),
                deviceType = AAEDeviceType.ALARM_PIR_INDOOR
            )
        )
    )
    AlarmTriggeredScreen(state, {}, {})
}

@Preview
@Composable()
fun PreviewAlarmTriggeredStateOneArea() {
    // Both areas are triggered, but every device with an area belongs to "123". So only the
    // "Office" header is drawn, and the "Kitchen" item stays empty. Fixed deviceIds keep the keys
    // the same across renders.
    val state = AlarmTriggeredViewState(
        triggeredAreas = listOf(
            TriggeredSecurityArea("123", true, "Office"),
            TriggeredSecurityArea("321", true, "Kitchen")
        ),
        triggeredDevices = listOf(
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_EXTERNAL_CONTACT,
                name = "Door Contact",
                location = "Door",
                areaId = "123",
                reason = AlarmReasonText.OPEN,
                deviceId = "1234",
                deviceType = AAEDeviceType.INDOOR_CONTACT
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_SMOKE_DETECTOR,
                name = "Smoke Detector",
                location = "Kitchen",
                areaId = "",
                reason = AlarmReasonText.FIRE,
                deviceId = "123456",
                deviceType = AAEDeviceType.SMOKE_SENSOR
            ),
            TriggeredAlarmDevice(
                icon = Icons.DEVICE_MOTION_SENSOR,
                name = "Motion Sensor",
                location = "Kitchen",
                areaId = "123",
                reason = AlarmReasonText.MOTION_DETECTED,
                deviceId = "1234567",
                deviceType = AAEDeviceType.ALARM_PIR_INDOOR
            )
        )
    )
    AlarmTriggeredScreen(state, {}, {})
}

@Preview
@Composable()
fun PreviewSpinnerState() {
    // Only fetchingData is set; every other field takes its default, so only the spinner path is
    // shown.
    val state = AlarmTriggeredViewState(
        fetchingData = true
    )
    AlarmTriggeredScreen(state, {}, {})
}
