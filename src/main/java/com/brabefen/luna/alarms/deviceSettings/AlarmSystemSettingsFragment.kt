/*
 * Shows a Compose screen that lists the alarm hub, its devices and its security areas, all read as
 * state from a view model shared with the activity. On first composition it asks that view model
 * to load hub details, devices, areas, network information and integrations. Tapping a device
 * stores it as current, requests its resources and type-specific details, then navigates to that
 * type's settings screen. Unhandled types only show a toast, and back finishes the activity.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.commons.model.AAEDeviceType
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmSystemSettingsFragment : Hilt_AlarmSystemSettingsFragment() {
    /**
     * Scoped to the activity so the settings screens reached by navigation read the same current
     * device and loaded details that this fragment requests just before navigating.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * Reassigned on every recomposition from the hub name, so it must not be read before the
     * content first composes.
     */
    private lateinit var screenTitle: String

    /**
     * Finishes the whole hosting activity rather than popping this fragment off the back stack.
     */
    private fun onNavigateBack(){
        requireActivity().finish()
    }

    /**
     * The device is stored and its data requested before navigating, so the destination finds them
     * in the shared view model. A hub loads details by alarm id only, while every other handled
     * type also passes its device id. For example, INDOOR_CONTACT and OUTDOOR_CONTACT both open
     * the door contact screen, and any unlisted type, such as KEYFOB, falls to the toast branch.
     */
    private fun onAlarmDeviceClicked(device: AlarmDevice) {
        viewModel.updateCurrentDevice(device)
        viewModel.getDeviceResourcesBySerialNumber(device.serial)
        when(device.deviceType){
            AAEDeviceType.ALARM_HUB -> {
                viewModel.getAlarmHubDetails(device.alarmId)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsHubSettings()
                )
            }
            AAEDeviceType.BUTTON -> {
                viewModel.getAlarmDeviceDetails(alarmId = device.alarmId, deviceId = device.id)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsButtonSettings()
                )
            }
            AAEDeviceType.ALARM_KEYPAD -> {
                viewModel.getAlarmDeviceDetails(alarmId = device.alarmId, deviceId = device.id)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsKeypadSettings()
                )
            }
            AAEDeviceType.EXTERNAL_SIREN, AAEDeviceType.INTERNAL_SIREN -> {
                viewModel.getAlarmDeviceDetails(alarmId = device.alarmId, deviceId = device.id)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsSirenSettings()
                )
            }
            AAEDeviceType.OUTDOOR_CONTACT, AAEDeviceType.INDOOR_CONTACT -> {
                viewModel.getAlarmDeviceDetails(alarmId = device.alarmId, deviceId = device.id)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsDoorContactSettings()
                )
            }
            AAEDeviceType.BREAK_IN_SENSOR -> {
                viewModel.getAlarmDeviceDetails(alarmId = device.alarmId, deviceId = device.id)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsBreakInSensorSettings()
                )
            }
            AAEDeviceType.ALARM_PIR_OUTDOOR, AAEDeviceType.ALARM_PIR_INDOOR -> {
                viewModel.getAlarmDeviceDetails(alarmId = device.alarmId, deviceId = device.id)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsMotionSensorSettings()
                )
            }
            AAEDeviceType.SMOKE_SENSOR -> {
                viewModel.getAlarmDeviceDetails(alarmId = device.alarmId, deviceId = device.id)
                findNavController().navigate(
                    AlarmSystemSettingsFragmentDirections.actionAlarmSystemSettingsToSmokeSensorSettings()
                )
            }
            else ->   Toast.makeText(
                requireContext(),
                getString(
                    R.string.go_to_device_settings_placeholder,
                    device.deviceType.toString()
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded; the ComposeView built below is what gets
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            val hub by viewModel.currentHub.collectAsState()
            // Reads the window's current status bar colour on each recomposition and hands it to
            // the screen as its banner colour.
            val statusBarColor = requireActivity().window.statusBarColor
            val securityAreas by viewModel.securityAreas.collectAsState()
            val alarmDevices by viewModel.allAlarmDevices.collectAsState()
            // A blank hub name, whether empty or only spaces, falls back to the default header
            // string.
            screenTitle = hub.name.ifBlank { getString(R.string.yale_alarm_header) }
            // Keyed on Unit, so it runs once when the content first composes and not on
            // recomposition. It uses the hub's alarm id at that moment, while the integrations
            // call reads the house id from the flow's value when it runs.
            LaunchedEffect(Unit) {
                viewModel.getAlarmHubDetails(hub.alarmId)
                viewModel.getAllAlarmDevices(hub.alarmId)
                viewModel.getSecurityAreas(hub.alarmId)
                viewModel.getAlarmNetworkInformation(hub.alarmId)
                viewModel.getIntegrations(viewModel.currentHub.value.houseId)
            }
            AlarmSystemSettingsScreen(
                screenTitle = screenTitle,
                //filter out keyfobs
                listOfDevicesAndHub = alarmDevices.filter {
                    // Keyfobs are dropped from the device list, so they never reach the click
                    // handler.
                    it.deviceType != AAEDeviceType.KEYFOB
                }.toMutableList().also{
                    // The hub is inserted at index 0 so it heads the list; for example, devices
                    // [keyfob, siren] become [hub, siren].
                    it.add(0, hub)
                },
                listOfAreas = securityAreas,
                onAlarmDeviceClicked = ::onAlarmDeviceClicked,
                onNavigateBack = ::onNavigateBack,
                viewModel = viewModel,
                bannerColor = statusBarColor
                )
        }
        return composeView
    }
}
