package com.brabefen.luna.alarms.armDisarm

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.BaseFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.alarms.model.SmokeSensor
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.MainTheme

class BypassSensorsFragment : BaseFragment() {

    companion object {
        const val BYPASS_SENSORS_FRAGMENT = "BYPASS_SENSORS_FRAGMENT"
        const val TAMPER_IS_OPEN = "TAMPER_IS_OPEN"
        const val DEVICE_INPUT_IS_OPEN = "DEVICE_INPUT_IS_OPEN"
        const val ENDPOINT_IN_RFSUPERVISORY = "ENDPOINT_IN_RFSUPERVISORY"

        fun newInstance(
            alarm: AlarmHub,
            inhibitingDevices: HashMap<AlarmDevice, String>,
            areaNamesAndIds: List<Pair<String, String>>,
        ): BypassSensorsFragment {
            return BypassSensorsFragment().apply {
                // The ArrayList copy makes the list storable as Serializable. Kotlin Pair is
                // Serializable.
                arguments = bundleOf(
                    "ALARM_HUB" to alarm,
                    "INHIBITING_DEVICES" to inhibitingDevices,
                    "AREAS_TO_ARM" to ArrayList(areaNamesAndIds)
                )
            }
        }
    }

    /**
     * Set only in onCreateView. The result methods read it, so calling them before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var devicesToBypass: Map<AlarmDevice, String>
    lateinit var alarm: AlarmHub
    lateinit var areaNamesAndIds: List<Pair<String, String>>

    /**
     * Reports null under the same key as a real result. This lets the listener tell "nothing
     * chosen" apart from an empty ID list.
     */
    fun setNullResultAndPopBack() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "BYPASS_SENSORS_REQUEST_KEY",
            bundleOf("INHIBITING_DEVICES_KEY" to null)
        )
        requireActivity().supportFragmentManager.popBackStack()
    }

    fun setResultAndPopBack() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "BYPASS_SENSORS_REQUEST_KEY",
            bundleOf("INHIBITING_DEVICES_KEY" to devicesToBypass.keys.map { it.ID })
        )
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        requireArguments().let {
            // API 33 added type-checked getters. Older releases only have the deprecated untyped
            // ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A missing hub throws here. The device map and area list fall back to empty
                // instead.
                alarm = it.getParcelable("ALARM_HUB", AlarmHub::class.java) as AlarmHub
                devicesToBypass = it.getSerializable("INHIBITING_DEVICES", HashMap::class.java)
                        // The cast cannot check key or value types, only that the object is a Map.
                        as? Map<AlarmDevice, String>
                    ?: mapOf()
                areaNamesAndIds = it.getSerializable("AREAS_TO_ARM", ArrayList::class.java)
                        as? ArrayList<Pair<String, String>>
                    ?: listOf()
            } else {
                @Suppress("DEPRECATION") alarm = it.get("ALARM_HUB") as AlarmHub
                devicesToBypass = it.getSerializable("INHIBITING_DEVICES")
                        as? Map<AlarmDevice, String>
                    ?: mapOf()
                areaNamesAndIds = it.getSerializable("AREAS_TO_ARM") as? List<Pair<String, String>>
                    ?: listOf()
            }
        }

        val devicesWithoutAreas =
            filterBypassableDevices(devicesToBypass, areaNamesAndIds)
        // The two maps split devicesToBypass by key: each device lands in exactly one of them.
        val devicesWithAreas = devicesToBypass - devicesWithoutAreas.keys

        return ComposeView(requireContext()).apply {
            setContent {
                BypassSensorsScreen(
                    ::setResultAndPopBack,
                    ::setNullResultAndPopBack,
                    devicesWithoutAreas,
                    devicesWithAreas,
                    areaNamesAndIds,
                    alarm.areas.size
                )
            }
        }
    }
}

/**
 * totalNumberOfAreas defaults to 1, which hides all area headers.
 */
@Composable
fun BypassSensorsScreen(
    onBypassSensors: () -> Unit,
    onCancelArming: () -> Unit,
    devicesWithoutArea: Map<AlarmDevice, String>,
    devicesWithArea: Map<AlarmDevice, String>,
    areas: List<Pair<String, String>>,
    totalNumberOfAreas: Int = 1,
){
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {},
                bottomBar = {

                    PelneTroDoubleButtonDock(
                        primaryButton = {
                            PelneTroPrimaryButton(
                                onClick = onBypassSensors,
                                text = stringResource(R.string.alarm_bypass_sensors)
                            )
                        },
                        tertiaryButton = {
                            PelneTroTertiaryButton(
                                onClick = onCancelArming,
                                text = stringResource(R.string.alarm_cancel_arming)
                            )
                        }
                    )
                }
            ) { padding ->

                Column(
                    Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(
                            horizontal = MainTheme.dimens.spacing16,
                            vertical = MainTheme.dimens.spacing28
                        ),
                        text = stringResource(R.string.alarm_bypass_sensors_content),
                    )
                    LazyColumn {
                        // The hub and devices without an area
                        devicesWithoutArea.forEach { (device, errorReason) ->
                            item {
                                // The hub always shows the localized hub name instead of its own
                                // name. Other devices with a null name show an empty name.
                                val deviceName = if (device is AlarmHub){
                                    stringResource(R.string.device_name_alarm_hub)
                                }
                                else {
                                    device.name ?: ""
                                }
                                val deviceLocation = device.location
                                // A blank location, including one with only whitespace, is
                                // replaced by the "no location" text.
                                val device2ndaryText =
                                    deviceLocation.ifBlank { stringResource(R.string.no_location_assigned) }
                                val errorReasonResId = errorCodeToStringRes(errorReason)

                                PelneTroLargeIconListItem(
                                    name = deviceName,
                                    secondaryText = device2ndaryText,
                                    tertiaryText = stringResource(id = errorReasonResId),
                                    iconUrl = device.icon,
                                )
                            }
                        }

                        // Each pair is (name, id), and the order of this list sets the order of
                        // the area sections. Areas with no device in devicesWithArea get no header
                        // at all.
                        areas.forEach { (areaName, areaId) ->

                            if (devicesWithArea.keys.any { it.areaIds?.contains(areaId) == true }) {
                                // Section header for the area, shown only when there are several areas
                                item {
                                    // The header item is always emitted for an area with at least
                                    // one matching device, but it is empty when totalNumberOfAreas
                                    // is 1 or less.
                                    if (totalNumberOfAreas > 1) PelneTroSectionHeader(title = areaName)
                                }

                                // Display devices for this area
                                devicesWithArea.forEach { (device, errorReason) ->
                                    item {
                                        // Every device in devicesWithArea gets an item under every
                                        // area that has a match; the item stays empty unless the
                                        // device is in this area. A device listed in several areas
                                        // appears once under each of them.
                                        if (device.areaIds?.contains(areaId) == true) {
                                            val deviceName = if (device is AlarmHub){
                                                stringResource(R.string.device_name_alarm_hub)
                                            }
                                            else {
                                                device.name ?: ""
                                            }
                                            val deviceLocation = device.location
                                            val device2ndaryText =
                                                deviceLocation.ifBlank { stringResource(R.string.no_location_assigned) }
                                            val errorReasonResId =
                                                errorCodeToStringRes(errorReason)

                                            PelneTroLargeIconListItem(
                                                name = deviceName,
                                                secondaryText = device2ndaryText,
                                                tertiaryText = stringResource(id = errorReasonResId),
                                                iconUrl = device.icon,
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
}

@Preview
@Composable
fun BypassSensorsScreenPreview(
    @PreviewParameter(BypassSensorsScreenPreviewProvider::class)
    bypassSensorsScreenPreview: BypassSensorsScreenPreview,
){
    BypassSensorsScreen(
        onBypassSensors = bypassSensorsScreenPreview.onBypassSensors,
        onCancelArming = bypassSensorsScreenPreview.onCancelArming,
        devicesWithoutArea = bypassSensorsScreenPreview.devicesWithoutArea,
        devicesWithArea = bypassSensorsScreenPreview.devicesWithArea,
        areas = bypassSensorsScreenPreview.areas,
        totalNumberOfAreas = bypassSensorsScreenPreview.totalNumberOfAreas,
    )
}

/**
 * Returns the devices to show without an area heading. With no areas being armed, every device is
 * returned unfiltered.
 */
fun filterBypassableDevices(
    devicesToBypass: Map<AlarmDevice, String>,
    areasAttemptedToArm: List<Pair<String, String>>
): Map<AlarmDevice, String> {

    return if (areasAttemptedToArm.isNotEmpty()) {
        // Hub, siren, smoke sensor, keypad and button are always kept, whatever their areaIds. Any
        // other device is kept only when areaIds is null or empty, so a device of another type
        // with areaIds ["a1"] is dropped.
        devicesToBypass.filterKeys { device ->
            when (device) {
                is AlarmHub, is Siren, is SmokeSensor, is AlarmKeypad, is Button -> true
                else -> device.areaIds.isNullOrEmpty()
            }
        }
    }
    else {
        devicesToBypass
    }
}

/**
 * Any code not matched below, including an unrecognised new one, falls back to the generic fault
 * text rather than failing.
 */
fun errorCodeToStringRes(errorCode: String): Int {
    return when (errorCode) {
        "DEVICE_INPUT_IS_OPEN" -> R.string.unlatch
        "TAMPER_IS_OPEN" -> R.string.tamper_title
        "ENDPOINT_IN_RFSUPERVISORY" -> R.string.connection_lost_error
        else -> R.string.fault_title
    }
}
