/*
 * Shows the settings screen for a siren alarm device. The fragment reads the current device and
 * the loading flag from an activity-scoped view model and hands them to sirenSettingsScreen. It
 * also passes in callbacks for navigation, for the test activity and for device edits. Each
 * section composable draws from one Siren snapshot. A toggle records the changed property in
 * model.updatedProperties and reports a copied Siren upward. sirenSettingsScreen collects two
 * flows, the save result and the integration disconnect flag, to show or hide banners, and it
 * takes over back presses while a banner is open.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.commons.model.AAEDeviceType
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Hosts the siren settings in a ComposeView. The private navigate functions are passed into the
 * screen as method references, so the composables never touch the NavController.
 */
@AndroidEntryPoint
internal class SirenSettingsFragment : Hilt_SirenSettingsFragment() {
    /**
     * Scoped to the activity, so the sibling screens (name, location, volume, disconnect) work on
     * the same currentHub and currentDevice instances this fragment reads.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    // Reloads the device details once the test activity returns
    private val testLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code and data are ignored, so details are reloaded both after a completed
            // test and after a cancelled one. The IDs are read when the result arrives, not when
            // the test was launched.
            viewModel.getAlarmDeviceDetails(viewModel.currentHub.value.ID, viewModel.currentDevice.value.ID)
        }

    /**
     * The chosen volumeType travels as a Safe Args argument to the volume destination.
     */
    private fun goToVolumeSettings(volumeType: VolumeOption) {
        findNavController().navigate(SirenSettingsFragmentDirections.actionAlarmDeviceSettingsSirenSettingsToAlarmDeviceSettingsHubVolume(volumeType))
    }

    private fun navigateToEditDeviceLocation() {
        findNavController().navigate(SirenSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation())
    }

    private fun navigateToEditDeviceName() {
        findNavController().navigate(SirenSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName(),)
    }

    /**
     * Uses the raw global action ID with a hand-built Bundle, so the destination must read the
     * same "deviceSerialNumber" key.
     */
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val args = Bundle().apply {
            putString("deviceSerialNumber", deviceSerialNumber)
        }
        findNavController().navigate(R.id.action_global_alarm_installation_instructions, args)
    }

    private fun onDisconnectDevice() {
        findNavController().navigate(SirenSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice())
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    private fun onTestDeviceSignal() {
        // Precondition: the current device must be a Siren; any other AlarmDevice makes this cast
        // throw ClassCastException.
        val device = (viewModel.currentDevice.value as Siren)
        viewModel.launchTestActivity(requireActivity(), device.volume, testLauncher)
    }

    /**
     * The view returned by super is discarded; the ComposeView built here is the whole UI.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Read once when the view is created and passed down as mode and bannerColor, so later
        // status bar colour changes made by the banners do not alter this value.
        val statusBarColor = requireActivity().window.statusBarColor
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // Delegated state, so the content recomposes whenever currentDevice changes, for
            // example after the reload triggered by testLauncher.
            val device by viewModel.currentDevice.collectAsState()
            val loading = viewModel.loading.collectAsState().value
            val integrationsStatus = IntegrationsEventBus.disconnectedIntegration
            val deviceNameSaved = viewModel.changeSavedSuccessfully
            // The spinner is composed in the same content as the screen rather than replacing it,
            // so the settings stay composed underneath while loading is true.
            if (loading) {
                ProgressSpinnerModalDefaultText()
            }
            // The device is cast to Siren on every recomposition. Because device is a delegated
            // State, the click lambdas read the latest device when they run, so the serial they
            // use is current at click time.
            sirenSettingsScreen(model = viewModel, siren = device as Siren, mode = statusBarColor, loadingFlow = integrationsStatus, onLeave = ::onNavigateBack, onTestSignalClick = ::onTestDeviceSignal, onDisconnectClick = ::onDisconnectDevice, onVolumeOptionSelected = ::goToVolumeSettings, onNameSave = ::navigateToEditDeviceName, onLocationClick = ::navigateToEditDeviceLocation, onInstallationGuideClick = {
                navigateToInstallationInstructions((device as Siren).serial)
            }, onTroubleshootClick = {
                AlarmCmsLauncher.launchCmsContent(requireContext(), (device as Siren).serial ,CmsType.TROUBLESHOOT)
            }, onDeviceSelected = { updatedDevice: AlarmDevice -> viewModel.updateAlarmDevice(updatedDevice) }, eventFlow = deviceNameSaved)
        }

        return composeView
    }
}

/**
 * batteryLevel.first is used as a string resource ID for the label and batteryLevel.second as an
 * icon resource ID.
 */
@Composable
fun deviceInformation(
    siren: Siren,
    onLocationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    onTroubleshootClick: () -> Unit,
    batteryLevel: Pair<Int, Int>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(
            title = stringResource(R.string.universal_device_information),
        )
        PelneTroListItem(
            title = stringResource(R.string.device_type_title),
            trailingTitle = if (siren.deviceType == AAEDeviceType.INTERNAL_SIREN) {
                stringResource(R.string.device_intro_indoor_siren)
            } else {
                stringResource(R.string.device_intro_outdoor_siren)
            }
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_serial_number),
            trailingTitle = siren.serial
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_firmware_version),
            trailingTitle = siren.status.firmwareVersion
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_device_location),
            subtitle = siren.location.ifBlank { stringResource(R.string.no_location_assigned) },
            onClick = onLocationClick
        )

        PelneTroVerticalSpacer28()

        PelneTroListItem(
            title = stringResource(R.string.universal_signal_strength),
            trailingTitle = stringResource(siren.status.connectionQualityStringResourceId)
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_battery_level),
            trailingTitle = stringResource(batteryLevel.first),
            iconRes = batteryLevel.second,
            iconTint = MainTheme.colors.contentSecondary
        )
        PelneTroListItem(
            title = stringResource(R.string.universal_installation_guide),
            onClick = onInstallationGuideClick
        )
        // A compact item with an arrow icon rather than a plain list item; the click goes to the
        // troubleshoot callback.
        PelneTroCompactItem(
            title = stringResource(R.string.universal_troubleshoot),
            trailingIconRes = Icons.SQUARE_ARROW_UP.resId,
            onClick = onTroubleshootClick
        )

        PelneTroVerticalSpacer96()
    }
}

/**
 * The name is shown read-only: onValueChange does nothing, and editing happens only through the
 * pencil trailing action, which calls onNameSave.
 */
@Composable
fun deviceName(
    siren: Siren,
    onNameSave: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(
            title = stringResource(R.string.settings_device_name)
        )
        PelneTroInputField(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            value = siren.name,
            onValueChange = { },
            readOnly = true,
            trailingIcon = Icons.PENCIL,
            label = null,
            trailingAction = onNameSave
        )
    }
}

/**
 * Each switch does two things in order. It records the property name and new value in
 * model.updatedProperties, then passes a copy of siren with only that field changed to
 * onSirenChanged.
 */
@Composable
fun deviceNotifications(
    model: AlarmDeviceSettingsViewModel,
    siren: Siren,
    onSirenChanged: (AlarmDevice) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(
            title = stringResource(R.string.notifications)
        )
        // A null tamperEnabled is shown as off; the first toggle then records an explicit true.
        PelneTroSwitchItem(
            title = stringResource(R.string.tamper_alert_title),
            subtitle = stringResource(R.string.tamper_alert_subtitle),
            checked = siren.tamperEnabled ?: false
        ) {
            model.updatedProperties.addProperty("tamperEnabled", it)
            onSirenChanged(
                siren.copy(
                    tamperEnabled = it
                )
            )
        }
        PelneTroSwitchItem(
            title = stringResource(R.string.supervision_mode_title),
            subtitle = stringResource(R.string.supervision_mode_subtitle_device),
            checked = siren.rfSupervisionEnabled
        ) {
            // The key string must match the property name that updatedProperties is later sent
            // with; the copy changes only rfSupervisionEnabled.
            model.updatedProperties.addProperty("rfSupervisionEnabled", it)
            onSirenChanged(
                siren.copy(
                    rfSupervisionEnabled = it
                )
            )
        }
    }
}

/**
 * Volume always opens the SIREN_VOLUME option. The second row depends on the device type.
 */
@Composable
fun deviceSettings(
    model: AlarmDeviceSettingsViewModel,
    siren: Siren,
    onSirenChanged: (AlarmDevice) -> Unit,
    onVolumeOptionSelected: (VolumeOption) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(
            title = stringResource(R.string.unity_device_settings_header)
        )
        PelneTroListItem(
            title = stringResource(R.string.volume_title),
            onClick = { onVolumeOptionSelected(VolumeOption.SIREN_VOLUME) }
        )
        // Indoor sirens get the entry/exit tone switch; every other type gets the comfort LED
        // switch instead. Only one of these properties can be changed from this section.
        if (siren.deviceType == AAEDeviceType.INTERNAL_SIREN) {
            PelneTroSwitchItem(
                title = stringResource(R.string.entry_exit_tones_title),
                subtitle = stringResource(R.string.entry_exit_tones_subtitle),
                checked = siren.entryExitToneEnabled ?: false
            ) {
                // A null entryExitToneEnabled is shown as off. Toggling it records the new value
                // before the copied Siren is emitted, mirroring the notification switches.
                model.updatedProperties.addProperty("entryExitToneEnabled", it)
                onSirenChanged(
                    siren.copy(
                        entryExitToneEnabled = it
                    )
                )
            }
        } else {
            PelneTroSwitchItem(
                title = stringResource(R.string.comfort_led_light_title),
                subtitle = stringResource(R.string.comfort_led_light_subtitle),
                checked = siren.comfortLedEnabled ?: false
            ) {
                // Same pattern for comfortLedEnabled: a null value is shown as off, the property
                // is recorded, then a copy with only that field changed is passed on.
                model.updatedProperties.addProperty("comfortLedEnabled", it)
                onSirenChanged(
                    siren.copy(
                        comfortLedEnabled = it
                    )
                )
            }
        }
    }
}

/**
 * A stateless section; both rows only forward clicks to the callbacks supplied by the fragment.
 */
@Composable
fun deviceUtilities(
    onTestSignalClick: () -> Unit,
    onDisconnectClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(
            title = stringResource(R.string.universal_utilities)
        )
        PelneTroListItem(
            title = stringResource(R.string.test_device_signal_title),
            onClick = onTestSignalClick
        )
        PelneTroListItem(
            title = stringResource(R.string.disconnect_device),
            onClick = onDisconnectClick
        )
    }
}

/**
 * mode is an ARGB colour int, the status bar colour captured by the fragment. It is forwarded to
 * the banner effects so the system UI controller can use it.
 */
@Composable
fun sirenSettingsScreen(
    model: AlarmDeviceSettingsViewModel,
    siren: Siren,
    mode: Int,
    loadingFlow: Flow<Boolean>,
    onNameSave: () -> Unit,
    onLocationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    onVolumeOptionSelected: (VolumeOption) -> Unit,
    onTroubleshootClick: () -> Unit,
    onTestSignalClick: () -> Unit,
    onDisconnectClick: () -> Unit,
    onLeave: () -> Unit,
    onDeviceSelected: (AlarmDevice) -> Unit,
    eventFlow: SharedFlow<Boolean>
) {
    // Written by both the event collector and the back handler, and read by BackHandler to decide
    // whether back is intercepted. It is also the failed-to-save banner's visibility.
    val menuOpen = remember { mutableStateOf(false) }
    val systemUiController = rememberSystemUiController()
    val coroutineScope = rememberCoroutineScope()
    // Starts false and only changes once loadingFlow emits; it is the disconnected banner's
    // visibility.
    val loading = remember { mutableStateOf(false) }

    // Keyed on Unit, so both collectors start once, when the screen enters composition, and are
    // cancelled when it leaves. A different eventFlow or loadingFlow passed in later is not
    // collected.
    LaunchedEffect(key1 = Unit) {
        launch {
            // collectLatest cancels the handling of an earlier event if a new one arrives before
            // it finishes. Each event gets a fresh ConditionalDismissBannerEffect sharing the same
            // menuOpen state.
            eventFlow.collectLatest {
                ConditionalDismissBannerEffect(model, systemUiController, mode, menuOpen).handleToggle(it)
            }
        }
        launch {
            // In the fragment this is IntegrationsEventBus.disconnectedIntegration, so each
            // emission directly shows or hides the disconnected banner.
            loadingFlow.collect { loading.value = it }
        }
    }

    // Back presses are intercepted only while menuOpen is true. When it is false, the system back
    // behaviour and onLeave apply as usual.
    BackHandler(enabled = menuOpen.value) {
        coroutineScope.launch {
            // dismissBanner gets a setter for menuOpen, so it can clear the flag, which also
            // disables this BackHandler.
            model.dismissBanner({ menuOpen.value = it }, systemUiController, mode)
        }
    }

    MainTheme {
        Surface {
            // The banner content receives the MutableState objects themselves, not their values,
            // so it can read and write menuOpen and loading directly.
            SirenSettingsBannersContent(
                bannerColor = mode,
                onBackClick = onLeave,
                siren = siren,
                onDeviceNameClick = onNameSave,
                model = model,
                onDeviceSelected = onDeviceSelected,
                onVolumeOptionSelected = onVolumeOptionSelected,
                onUtilityOneClick = onTestSignalClick,
                onUtilityTwoClick = onDisconnectClick,
                onInformationOneClick = onLocationClick,
                onInformationTwoClick = onInstallationGuideClick,
                onInformationThreeClick = onTroubleshootClick,
                loadingState = loading,
                menuOpenState = menuOpen
            ).Content()
        }
    }
}

@Preview
@Composable
fun sirenSettingsScreenPreview() {
    // Both flows are fresh MutableSharedFlow instances that never emit, so the preview always
    // shows the banners hidden. mode = 1 stands in for the status bar colour.
    sirenSettingsScreen(
        model = viewModel(),
        siren = MockAlarmDevices.siren,
        mode = 1,
        loadingFlow = MutableSharedFlow(),
        onNameSave = {},
        onLocationClick = {},
        onInstallationGuideClick = {},
        onVolumeOptionSelected = {},
        onTroubleshootClick = {},
        onTestSignalClick = {},
        onDisconnectClick = {},
        onLeave = {},
        onDeviceSelected = {},
        eventFlow = MutableSharedFlow()
    )
}
