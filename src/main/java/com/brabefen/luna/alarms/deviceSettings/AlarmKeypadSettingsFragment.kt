/*
 * Builds the alarm keypad settings page. The fragment hosts a ComposeView whose content reads the
 * current device and the loading flag from the activity-scoped AlarmDeviceSettingsViewModel, then
 * passes them to AlarmKeypadSettingsScreen along with callbacks for navigation and external
 * content. The screen owns the failed-to-save banner flag: it feeds each value of the view model's
 * changeSavedSuccessfully flow to the banner effect, and while the banner is up a back press runs
 * the dismiss effect instead. The section composables draw the keypad's fields, and each switch
 * records the changed property in viewModel.updatedProperties before passing a copied keypad up
 * through onDeviceChanged.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.PelneTroTopBar
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Scaffold
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.brabefen.luna.alarms.data.mapper.toAlarmKeypad
import com.brabefen.luna.alarms.model.AlarmDevice
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AlarmKeypadSettingsFragment : Hilt_AlarmKeypadSettingsFragment() {

    /**
     * activityViewModels scopes the instance to the hosting activity, so any fragment of that
     * activity that asks for it this way gets the same currentDevice and loading state.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once when the view is created. Later changes to the window's status bar colour do
        // not reach the banner, which uses this value both as its background and as the colour
        // handed to the banner effects.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes this content whenever currentDevice or loading emits,
                // so the page always draws the latest keypad.
                val device = viewModel.currentDevice.collectAsState()
                val loading = viewModel.loading.collectAsState()
                // Passed on as a flow rather than collected as state, so the screen handles each
                // emission as a separate event in its LaunchedEffect.
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // The spinner is composed only while loading is true and the screen is composed in
                // every case.
                if (loading.value) {
                    ProgressSpinnerModalDefaultText()
                }

                // Every cast to AlarmKeypad here throws ClassCastException if currentDevice holds
                // another AlarmDevice type. The click lambdas read device.value when tapped, so
                // they use the serial current at that moment, not the one from the last
                // composition.
                AlarmKeypadSettingsScreen(
                    viewModel = viewModel,
                    keypad = device.value as AlarmKeypad,
                    navigateBack = ::onNavigateBack,
                    onTestSignalClick = ::testDeviceSignal,
                    onDisconnectClick = ::disconnectDevice,
                    onDeviceNameClick = ::navigateToEditDeviceName,
                    onLocationClick = ::navigateToEditDeviceLocation,
                    onDeviceChanged = { updatedDevice -> viewModel.updateAlarmDevice(updatedDevice) },
                    onInstallationGuideClick = { navigateToInstallationInstructions((device.value as AlarmKeypad).serial) },
                    onTroubleshootClick = { AlarmCmsLauncher.launchCmsContent(
                        requireContext(),(device.value as AlarmKeypad).serial, CmsType.TROUBLESHOOT) },
                    onHowToUseClick = { AlarmCmsLauncher.launchCmsContent(
                        requireContext(),(device.value as AlarmKeypad).serial, CmsType.HOW_TO_USE) },
                    bannerType = statusBarColor,
                    bannerFlow = changeSavedSuccessfully
                )
            }
        }
    }

    /**
     * Uses a generated global action with no arguments, so the destination receives no device data
     * through this call.
     */
    private fun navigateToEditDeviceLocation() {
        val action = AlarmKeypadSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceLocation()
        findNavController().navigate(action)
    }

    private fun navigateToEditDeviceName() {
        val action = AlarmKeypadSettingsFragmentDirections.actionGlobalDeviceSettingsEditDeviceName()
        findNavController().navigate(action)
    }

    /**
     * Built with a raw action id and a hand-made Bundle instead of generated Directions, so the
     * compiler does not check the "deviceSerialNumber" key.
     */
    private fun navigateToInstallationInstructions(deviceSerialNumber: String) {
        val args = Bundle().apply {
            putString("deviceSerialNumber", deviceSerialNumber)
        }
        findNavController().navigate(
            R.id.action_global_alarm_installation_instructions, args
        )
    }

    /**
     * Needs the fragment to be attached, because requireActivity throws otherwise. The view model
     * receives the activity so it can start the test from it.
     */
    fun testDeviceSignal() {
        viewModel.launchTestActivity(requireActivity())
    }

    /**
     * Pops one entry off this fragment's NavController; the returned Boolean is ignored, so
     * nothing happens here when the stack is empty.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    fun disconnectDevice() {
        val action = AlarmKeypadSettingsFragmentDirections.actionGlobalDeviceSettingsDisconnectDevice()
        findNavController().navigate(action)
    }
}

@Composable
fun AlarmKeypadSettingsScreen(
    viewModel: AlarmDeviceSettingsViewModel,
    keypad: AlarmKeypad,
    onLocationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    onTroubleshootClick: () -> Unit,
    onHowToUseClick: () -> Unit,
    onTestSignalClick: () -> Unit,
    onDeviceChanged: (AlarmDevice) -> Unit,
    onDisconnectClick: () -> Unit,
    onDeviceNameClick: () -> Unit,
    navigateBack: () -> Unit,
    bannerType: Int,
    bannerFlow: SharedFlow<Boolean>,
) {
    // The MutableState object itself is kept, not only its value, so the banner effects can
    // receive it and change the flag that drives the banner.
    val showNotSetBannerState = remember { mutableStateOf(false) }
    var showNotSetBanner: Boolean by showNotSetBannerState

    val systemUiController = rememberSystemUiController()

    // This scope is cancelled when the screen leaves composition, which also cancels any dismiss
    // effect started from a back press.
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the effect starts once and keeps collecting the flow it was first given,
    // even if a later recomposition passes another one. With collectLatest, a new value cancels an
    // unfinished handleToggle for the previous value.
    LaunchedEffect(Unit) {
        bannerFlow.collectLatest {
            ConditionalDismissBannerEffect(viewModel, systemUiController, bannerType, showNotSetBannerState).handleToggle(it)
        }
    }
    // Enabled only while the banner flag is true. At all other times, back presses go to other
    // handlers. The callback is not a coroutine, so the dismiss effect is launched in the
    // composition scope.
    BackHandler(showNotSetBanner) {
        scope.launch {
            DismissBannerEffect(viewModel, systemUiController, bannerType, showNotSetBannerState)()
        }
    }

    MainTheme {
        Surface {
            AlarmKeypadSettingsContent(
                bannerType, onLocationClick, keypad,
                onHowToUseClick, viewModel, onDeviceChanged,
                onInstallationGuideClick, onTroubleshootClick, onTestSignalClick, onDisconnectClick,
                onDeviceNameClick, navigateBack, showNotSetBanner
            )
        }
    }
}


/**
 * The keypad settings page: a top bar with back, the name, settings, notifications, utilities and
 * information sections, and the "failed to save" banner while showNotSetBanner is set. bannerColor
 * is the ARGB status bar colour the banner is drawn with.
 */
@Composable
fun AlarmKeypadSettingsContent(
    bannerColor: Int,
    onLocationClick: () -> Unit,
    keypad: AlarmKeypad,
    onHowToUseClick: () -> Unit,
    viewModel: AlarmDeviceSettingsViewModel,
    onDeviceChanged: (AlarmDevice) -> Unit,
    onInstallationGuideClick: () -> Unit,
    onTroubleshootClick: () -> Unit,
    onTestSignalClick: () -> Unit,
    onDisconnectClick: () -> Unit,
    onDeviceNameClick: () -> Unit,
    onBack: () -> Unit,
    showNotSetBanner: Boolean
) {
    // The banner is declared after the Scaffold in a TopStart Box, so it is drawn over the top bar
    // and content instead of pushing them down.
    Box(contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = keypad.name,
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBack
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sections are laid out top to bottom in a single scrolling Column, with a 28 dp
                // spacer from the design system between each pair.
                DeviceName(keypad, onDeviceNameClick)
                PelneTroVerticalSpacer28()
                DeviceSettings(viewModel, keypad, onDeviceChanged)
                PelneTroVerticalSpacer28()
                DeviceNotifications(viewModel, keypad, onDeviceChanged)
                PelneTroVerticalSpacer28()
                DeviceUtilities(onTestSignalClick, onDisconnectClick)
                PelneTroVerticalSpacer28()
                DeviceInformation(
                    keypad,
                    onLocationClick,
                    onInstallationGuideClick,
                    onTroubleshootClick,
                    onHowToUseClick,
                    viewModel.batteryResources
                )
            }
        }
        // Hidden through the banner effects of the screen, which own the flag.
        PelneTroNegativeBanner(
            message = stringResource(R.string.failed_to_save_try_again),
            visible = showNotSetBanner,
            backgroundColor = Color(bannerColor),
            onDismiss = {}
        )
    }
}

/**
 * The empty MutableSharedFlow never emits, so the banner stays hidden in the preview. The value 1
 * becomes Color(1), a nearly transparent ARGB colour. The nine lambdas fill the callbacks in
 * declaration order, and the fifth `{}` serves as onDeviceChanged by ignoring its argument.
 */
@Composable
@Preview(heightDp = 1400)
fun AlarmKeypadSettingsScreenPreview() {
    AlarmKeypadSettingsScreen(
        viewModel(),
        MockAlarmDevices.alarmKeypadDto.toAlarmKeypad(),
        {}, {}, {}, {}, {}, {},
        {}, {}, {}, 1, MutableSharedFlow()
    )
}


/**
 * Mostly read-only rows. Location and installation guide take callbacks, and the two compact items
 * open external content through the given lambdas. batteryLevel.first is a string resource id and
 * batteryLevel.second an icon resource id, both resolved here.
 */
@Composable
fun DeviceInformation(
    keypad: AlarmKeypad,
    onLocationClick: () -> Unit,
    onInstallationGuideClick: () -> Unit,
    onTroubleshootClick: () -> Unit,
    onHowToUseClick: () -> Unit,
    batteryLevel: Pair<Int, Int>
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(id = R.string.universal_device_information))
        // Shows whatever toString returns for the device type, without any localisation.
        PelneTroListItem(title = stringResource(id = R.string.device_type_title), subtitle = keypad.deviceType.toString())
        PelneTroListItem(
            title = stringResource(id = R.string.universal_serial_number),
            subtitle = keypad.serial
        )
        PelneTroListItem(title = stringResource(id = R.string.universal_firmware_version), subtitle = keypad.status.firmwareVersion)
        // A blank location, for example "" or "  ", shows the no-location string instead. The row
        // stays clickable either way.
        PelneTroListItem(
            title = stringResource(id = R.string.universal_device_location),
            subtitle = keypad.location.ifBlank { stringResource(id = R.string.no_location_assigned) },
            onClick = onLocationClick
        )
        PelneTroVerticalSpacer28()
        // The keypad status supplies the string resource id for connection quality, so the label
        // text is chosen outside this composable.
        PelneTroListItem(title =  stringResource(id = R.string.universal_signal_strength), subtitle = stringResource(id = keypad.status.connectionQualityStringResourceId))
        PelneTroListItem(
            title = stringResource(id = R.string.universal_battery_level),
            subtitle = stringResource(id = batteryLevel.first),
            iconRes = batteryLevel.second,
            iconTint = MainTheme.colors.contentSecondary
        )
        PelneTroListItem(title = stringResource(id = R.string.universal_installation_guide), onClick = onInstallationGuideClick)
        // Both compact items carry the same trailing arrow icon and open content outside this
        // screen through the given lambdas.
        PelneTroCompactItem(title = stringResource(id = R.string.universal_troubleshoot), trailingIconRes = Icons.SQUARE_ARROW_UP.resId, onClick = onTroubleshootClick)
        PelneTroCompactItem(title = stringResource(id = R.string.how_to_use), trailingIconRes = Icons.SQUARE_ARROW_UP.resId, onClick = onHowToUseClick)
        PelneTroVerticalSpacer96()
    }
}

/**
 * The field only displays the current name. Its value is always keypad.name, and only the pencil
 * icon triggers onNameDone, which the fragment wires to the edit-name destination.
 */
@Composable
fun DeviceName(
    keypad: AlarmKeypad,
    onNameDone: () -> Unit
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(id = R.string.settings_device_name))
        // onValueChange drops every edit, so typed characters never change the shown value.
        PelneTroInputField(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            value = keypad.name,
            onValueChange = {},
            singleLine = true,
            trailingIcon = Icons.PENCIL,
            onTrailingIconClick = onNameDone,
        )
    }
}

/**
 * The switch shows the keypad passed in, so it moves only after a new keypad is recomposed into
 * this screen, not on the tap alone.
 */
@Composable
fun DeviceSettings(
    viewModel: AlarmDeviceSettingsViewModel,
    keypad: AlarmKeypad,
    onChange: (AlarmDevice) -> Unit
){

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(id = R.string.unity_device_settings_header))
        PelneTroSwitchItem(
            title = stringResource(id = R.string.proximity_led_light_title),
            subtitle = stringResource(id = R.string.proximity_led_light_subtitle),
            checked = keypad.proximityWakeupEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("proximityWakeupEnabled", it)
                onChange(keypad.copy(proximityWakeupEnabled = it))
            })
    }
}

@Composable
fun DeviceNotifications(
    viewModel: AlarmDeviceSettingsViewModel,
    keypad: AlarmKeypad,
    onChange: (AlarmDevice) -> Unit
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(id = R.string.notifications))
        // Toggling off, for example, adds "tamperEnabled" = false to updatedProperties, then
        // passes a keypad copy whose other fields are unchanged and whose tamperEnabled is false.
        // The property is recorded before onChange runs.
        PelneTroSwitchItem(
            title = stringResource(id = R.string.tamper_alert_title),
            subtitle = stringResource(id = R.string.tamper_alert_subtitle),
            checked = keypad.tamperEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("tamperEnabled", it)
                onChange(keypad.copy(tamperEnabled = it))
            })
        // Same pattern as the tamper switch, with the key "rfSupervisionEnabled" matched to the
        // copied field.
        PelneTroSwitchItem(
            title = stringResource(id = R.string.supervision_mode_title),
            subtitle = stringResource(id = R.string.supervision_mode_subtitle_device),
            checked = keypad.rfSupervisionEnabled,
            onCheckedChange = {
                viewModel.updatedProperties.addProperty("rfSupervisionEnabled", it)
                onChange(keypad.copy(rfSupervisionEnabled = it))
            })
    }
}

/**
 * Both rows only forward clicks; in the fragment they become the signal test and the disconnect
 * navigation.
 */
@Composable
private fun DeviceUtilities(
    onTestSignal: () -> Unit,
    onDisconnect: () -> Unit
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(id = R.string.universal_utilities))
        PelneTroListItem(title = stringResource(id = R.string.test_device_signal_title),  onClick = onTestSignal)
        PelneTroListItem(title = stringResource(id = R.string.disconnect_device), onClick = onDisconnect)
    }
}
