/*
 * Shows the details of the user's key fob in a Compose screen hosted by a fragment. The fragment
 * shares two activity-scoped view models with its sibling screens. On first composition it finds
 * the fob from the stored user credentials, then loads the device, the hub and the device
 * resources in order. KeyFobDetailsScreen draws from that view model state and passes every user
 * action back to the fragment's navigation and launch methods. A success banner appears when the
 * personal code view model reports updated credentials.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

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
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toKeyFob
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class KeyFobDetailsFragment : Hilt_KeyFobDetailsFragment() {
    /**
     * Activity-scoped, so the device, hub and resources loaded here are the same instances that
     * later screens and launchTestActivity read.
     */
    private val alarmSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    /**
     * Activity-scoped as well, so credentials and the update state set on earlier screens are
     * visible here.
     */
    private val digitalCodeViewModel: DigitalPersonalCodeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The returned ComposeView replaces the view from super, so only the super call's side
        // effects are kept.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Read once per composition and passed down as the success banner's background
                // colour.
                val statusBarColor = requireActivity().window.statusBarColor
                val selectedDevice by alarmSettingsViewModel.currentDevice.collectAsState()
                val currentDeviceProcessingState by alarmSettingsViewModel.currentDeviceProcessingState.collectAsState()
                // Falls back to an empty list when no credentials are stored, which leaves the
                // security areas row free to respond to taps.
                val buildingArmAreas = digitalCodeViewModel.getUserCredentials()?.areaArm ?: emptyList()

                // Keyed on Unit, so the loading sequence runs once per entry into composition and
                // not on each recomposition.
                LaunchedEffect(Unit) {
                    val userCredentials = digitalCodeViewModel.getUserCredentials()
                    val alarmId = userCredentials?.alarmId.orEmpty()
                    // Takes the first credential whose type matches the key fob type value and
                    // uses its keyFobId. No such credential, or missing credentials, gives an
                    // empty id.
                    val deviceId = userCredentials
                        ?.credentials
                        ?.firstOrNull { userCredential ->
                            userCredential.type == AlarmCredentialType.KeyFob.value
                        }
                        ?.keyFobId.orEmpty()

                    // Loading is skipped when either id is blank, because both are needed for the
                    // device request.
                    if (alarmId.isBlank() || deviceId.isBlank()) {
                        LOG.error("AlarmId and/or DeviceId are empty. alarmId: $alarmId, deviceId: $deviceId")
                    } else {
                        // join waits for each request in turn, so the hub is fetched only after
                        // the device request has finished. The resource lookup below then runs
                        // after both.
                        alarmSettingsViewModel.getAlarmDeviceDetails(alarmId, deviceId).join()
                        alarmSettingsViewModel.getAlarmHubDetails(alarmId).join()
                        // Resources are requested by the selected device's serial only when the
                        // processing state read here is Success.
                        if (currentDeviceProcessingState is ViewModelResult.Success) {
                            alarmSettingsViewModel.getDeviceResourcesBySerialNumber(selectedDevice.serial)
                        }
                    }
                }
                KeyFobDetailsScreen(
                    model = alarmSettingsViewModel,
                    digitalPersonalCodeViewModel = digitalCodeViewModel,
                    accessUsers = buildingArmAreas,
                    bannerColor = statusBarColor,
                    onBack = ::onNavigateBack,
                    onUnregister = ::navigateToUnRegisterKeyFob,
                    onGetHelp = ::onGetHelp,
                    onSecurityAreasClick = ::navigateToSecurityAreaAccessManagement,
                    onDevicesTestClick = ::launchTestActivity,
                    alarmDevice = selectedDevice
                )
            }
        }
    }

    /**
     * Opens the how-to-use content for the device's serial as currently held by the view model.
     */
    private fun onGetHelp() {
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            alarmSettingsViewModel.currentDevice.value.serial,
            CmsType.HOW_TO_USE
        )
    }

    /**
     * Clears the credential update state before finishing the activity, so a later visit does not
     * show the registration banner again. Back closes the whole activity rather than popping this
     * fragment.
     */
    private fun onNavigateBack() {
        digitalCodeViewModel.resetUpdateCredentialsState()
        requireActivity().finish()
    }

    private fun navigateToUnRegisterKeyFob() {
        findNavController().navigate(
            KeyFobDetailsFragmentDirections.actionKeyFobDetailsFragmentToUnregisterKeyFobFragment()
        )
    }

    companion object {
        /**
         * Shared by the fragment's loading step to log missing ids.
         */
        val LOG: Logger = LoggerFactory.getLogger(javaClass)
    }

    private fun navigateToSecurityAreaAccessManagement() {
        findNavController().navigate(
            KeyFobDetailsFragmentDirections.actionKeyFobDetailsFragmentToSecurityAreaAccessManagement()
        )
    }

    /**
     * Starts the device test with the current hub, the device ID and the KEYFOB type. The product
     * image URL becomes an empty string when the resources have none.
     */
    private fun launchTestActivity() {
        startActivity(
            AlarmDeviceTestActivity.createIntent(
                requireContext(),
                alarmSettingsViewModel.currentHub.value,
                alarmSettingsViewModel.currentDevice.value.ID,
                AAEDeviceType.KEYFOB,
                alarmSettingsViewModel.deviceResources.value.mainImageUrls?.productImage
                    .orEmpty(),
                false
            )
        )
    }
}


/**
 * Lists the fob's serial number, security area, device test entry and battery level.
 */
@Composable
fun DeviceInformation(
    fob: KeyFob,
    accessUsers: List<String>,
    securityAreas: List<SecurityArea>,
    onSecurityAreasClick: () -> Unit,
    onDevicesTestClick: () -> Unit
) {
    // The area text is the "all" string when the fob sticks to all areas. Otherwise it is empty
    // when the fob has no area ids, or the name of the area matching its first area id. For
    // example, ids ["2","5"] and an area "2" named Garage give "Garage". An unmatched id gives "".
    val description = if (!fob.stickToAllAreas) {
        if (fob.deviceAreaId.isEmpty()) ""
        else {
            val area = securityAreas.firstOrNull { it.areaId == fob.deviceAreaId.first() }
            area?.name ?: ""
        }
    } else {
        stringResource(R.string.all)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroListItem(
            title = stringResource(R.string.universal_serial_number),
            subtitle = fob.serial
        )

        PelneTroListItem(
            title = stringResource(R.string.security_areas_access),
            subtitle = description,
            onClick = {
                if (securityAreas.size > 1 && accessUsers.isNullOrEmpty())
                    onSecurityAreasClick()
            }
        )

        PelneTroListItem(
            title = stringResource(R.string.devices_test_title),
            onClick = { onDevicesTestClick() }
        )

        PelneTroListItem(
            title = stringResource(R.string.universal_battery_level),
            subtitle = if (fob.status.lowBattery) stringResource(R.string.keypad_settings_battery_low) else stringResource(R.string.keypad_settings_battery_full),
            iconRes = if (fob.status.lowBattery) Icons.BATTERY_LOW.resId else Icons.BATTERY_FULL.resId,
            iconTint = MainTheme.colors.contentSecondary
        )
    }
}

/**
 * Draws the fob screen from the view model state and the callbacks the fragment supplies.
 */
@Composable
fun KeyFobDetailsScreen(
    model: AlarmDeviceSettingsViewModel,
    digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel,
    accessUsers: List<String>,
    bannerColor: Int,
    onBack: () -> Unit,
    onUnregister: () -> Unit,
    onGetHelp: () -> Unit,
    onSecurityAreasClick: () -> Unit,
    onDevicesTestClick: () -> Unit,
    alarmDevice: AlarmDevice
) {
    val loading by model.loading.collectAsState()
    val deviceResources by model.deviceResources.collectAsState()
    // Remembered only in composition, so the banner flag starts false again whenever the screen is
    // recreated.
    var registrationSuccessful by remember { mutableStateOf(false) }
    var productImage by remember { mutableStateOf("") }

    LaunchedEffect(Unit) {
        // collectLatest keeps listening for as long as the screen is composed. Any non-null
        // response turns the banner on, and null emissions leave it as it is.
        digitalPersonalCodeViewModel.credentialsUpdated.collectLatest { digitalPersonalCodeResponse ->
            if (digitalPersonalCodeResponse != null)
                registrationSuccessful = true
        }
    }

    // Routes system back through the same onBack as the top bar arrow.
    BackHandler { onBack() }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Box {
                // Assigned during composition from the collected resources, and set to an empty
                // string while no product image URL is known.
                productImage = deviceResources.mainImageUrls?.productImage ?: ""
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(R.string.device_key_fob),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = { onBack() }
                        )
                    }
                ) { padding ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        LazyColumn(
                            modifier = Modifier.weight(1f)
                        ) {
                            item {
                                ProductImage(imageUrl = productImage)
                                PelneTroVerticalSpacer20()
                            }
                            item {
                                // Only a KeyFob fills this item. Any other device type leaves it
                                // empty, so just the image and spacers show.
                                when (alarmDevice) {
                                    is KeyFob -> {
                                        DeviceInformation(
                                            fob = alarmDevice,
                                            accessUsers = accessUsers,
                                            securityAreas = digitalPersonalCodeViewModel.getAlarmSecurityAreas(),
                                            onSecurityAreasClick = onSecurityAreasClick,
                                            onDevicesTestClick = onDevicesTestClick
                                        )
                                    }
                                    else -> {
                                    }
                                }
                            }
                            item { PelneTroVerticalSpacer20() }
                        }
                        PelneTroDoubleButtonDock(
                            topButton = {
                                PelneTroSecondaryButton(
                                    text = stringResource(R.string.unregister_key_fob),
                                    onClick = onUnregister
                                )
                            },
                            botButton = {
                                PelneTroTertiaryButton(
                                    text = stringResource(R.string.all_get_help),
                                    onClick = onGetHelp
                                )
                            }
                        )
                    }
                }
            }
        }
        // Placed after the Surface inside MainTheme, so the banner and spinner are drawn over the
        // screen content.
        PelneTroPositiveBanner(
            message = stringResource(R.string.key_fob_registration_successful),
            visible = registrationSuccessful,
            backgroundColor = Color(bannerColor),
            isPersistent = false,
            onDismiss = {
                registrationSuccessful = it
            }
        )
        // A modal spinner covers the screen while the settings view model reports loading.
        if (loading) ProgressSpinnerModalDefaultText()
    }
}

/**
 * Previews the screen with default view models, empty access users and a key fob mapped from mock
 * data.
 */
@Composable
@Preview
fun KeyFobDetailsScreenPreview() {
    KeyFobDetailsScreen(
        model = viewModel(),
        digitalPersonalCodeViewModel = viewModel(),
        accessUsers = listOf(),
        bannerColor = 1,
        onBack = { },
        onUnregister = { },
        onGetHelp = { },
        onSecurityAreasClick = {},
        onDevicesTestClick = {},
        alarmDevice = MockAlarmDevices.keyFobDto.toKeyFob()
    )
}
