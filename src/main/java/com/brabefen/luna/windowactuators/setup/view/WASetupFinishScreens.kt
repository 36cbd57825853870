/*
 * Draws three closing pages of window-actuator setup with one private layout that takes an image,
 * a description and one or two buttons. The two device pages fetch their data in a chain: they ask
 * their view model for the house name, store the system id and name from the SelectedHouseName
 * result, then store the registered device's image URL when that result arrives. The hub page
 * reads its ids straight from its view model and picks texts and actions from the flags it is
 * given.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Only used to log ignored results and view model failures of the two device pages.
 */
private val logger: Logger = LoggerFactory.getLogger("WASetupFinishScreens")

/**
 * Last step of registering one device: shows the registered device and the house it joined. "Add
 * more" opens the multi-device flow for the same system; "Done" runs the firmware check of the
 * system. Back does nothing, the device is already registered.
 */
@Composable
fun WaSetupSingleRegisterDeviceFinishScreen(
    viewModel: WindowActuatorSetupSingleDeviceViewModel,
    controller: NavController,
    launchMultiDevice: (String) -> Unit,
    launchOtaUpdate: (String) -> Unit
) {
    val state = viewModel.viewState.collectAsState()
    // Empty until the SelectedHouseName result; a tap on either button before then hands an empty
    // system id on.
    val systemId = remember { mutableStateOf("") }
    val houseName = remember { mutableStateOf("") }
    // Stays empty when the image request fails, since failures are only logged.
    val imageUrl = remember { mutableStateOf("") }

    BackHandler { }
    // The house name (with the system id) is asked first; the image is asked once it has come.
    LaunchedEffect(Unit) { viewModel.getSelectedHouseName() }
    // Keyed on the result, so each distinct result runs once. Processing and other states are only
    // logged and change nothing on screen.
    LaunchedEffect(state.value) {
        when (val result = state.value) {
            is ViewModelResult.Success -> when (val value = result.value) {
                is WindowActuatorSetupSingleDeviceViewModel.ViewState.SelectedHouseName -> {
                    systemId.value = value.systemId
                    houseName.value = value.selectedHouseName
                    // Each new SelectedHouseName result requests the image again.
                    viewModel.getRegistrationResourceForRegisteringFinish()
                }
                is WindowActuatorSetupSingleDeviceViewModel.ViewState.SelectedRegisteredDeviceImageUrl ->
                    imageUrl.value = value.productImage
                else -> logger.debug("Types that do not need to be processed")
            }
            is ViewModelResult.Failure -> logger.error("view model fail ${result.error}")
            else -> logger.debug("Processing")
        }
    }
    // An empty house name falls back to the generic completion text, for example while the name is
    // still loading.
    WASetupFinishContent(
        imageUrl = imageUrl.value,
        description = houseName.value.ifEmpty { stringResource(R.string.universal_setup_completed_description) },
        primaryText = stringResource(R.string.all_done),
        onPrimary = { launchOtaUpdate(systemId.value) },
        secondaryText = stringResource(R.string.wa_hub_setup_add_more_device),
        onSecondary = { launchMultiDevice(systemId.value) }
    )
}

/**
 * Last step of the multi-device flow: shows the registered devices and the house they joined.
 * "Add more" goes back to the multi-device intro; "Done" hands the system id to [onContinue].
 */
@Composable
fun WASetupRegisterDeviceFinishScreen(
    viewModel: WindowActuatorSetupMultiDeviceViewModel,
    navController: NavController,
    onContinue: (String) -> Unit
) {
    val state = viewModel.viewState.collectAsState()
    val systemId = remember { mutableStateOf("") }
    val houseName = remember { mutableStateOf("") }
    val imageUrl = remember { mutableStateOf("") }

    BackHandler { }
    // Same chain as the single-device page: house name first, then the image request from the
    // SelectedHouseName branch.
    LaunchedEffect(Unit) { viewModel.getSelectedHouseName() }
    LaunchedEffect(state.value) {
        when (val result = state.value) {
            is ViewModelResult.Success -> when (val value = result.value) {
                is WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectedHouseName -> {
                    systemId.value = value.systemId
                    houseName.value = value.selectedHouseName
                    viewModel.getRegistrationResourceForRegisteringFinish()
                }
                is WindowActuatorSetupMultiDeviceViewModel.ViewState.SelectedRegisteredDeviceImageUrl ->
                    imageUrl.value = value.productImage
                else -> logger.debug("Types that do not need to be processed")
            }
            is ViewModelResult.Failure -> logger.error("view model fail ${result.error}")
            else -> logger.debug("Processing")
        }
    }
    // "Add more" pops the back stack down to MULTI_DEVICE_INTRO. With inclusive false, the intro
    // stays and becomes the current page; if it is not on the stack, nothing is popped.
    WASetupFinishContent(
        imageUrl = imageUrl.value,
        description = houseName.value.ifEmpty { stringResource(R.string.universal_setup_completed_description) },
        primaryText = stringResource(R.string.all_done),
        onPrimary = { onContinue(systemId.value) },
        secondaryText = stringResource(R.string.wa_hub_setup_add_more_device),
        onSecondary = { navController.popBackStack("MULTI_DEVICE_INTRO", false) }
    )
}

/**
 * Last step of the hub setup. An online hub offers adding devices (an Omni hub through the app's
 * add-device screen, any other hub through the multi-device flow); "Done" runs the firmware check
 * of an online hub, or goes back to the house when the hub is offline or was set up from a lock.
 */
@Composable
fun WASetupRegisterHubFinishScreen(
    viewModel: WindowActuatorSetupHubViewModel,
    isOnline: Boolean,
    isOmniHub: Boolean,
    isInLunaController: Boolean,
    navController: NavController,
    launchMultiDevice: (String) -> Unit,
    addDeviceToSystem: (String) -> Unit,
    navigateBackToHouse: (String) -> Unit,
    launchOtaUpdate: (String) -> Unit
) {
    BackHandler { }
    // Read on each composition from the view model rather than from results, so both buttons have
    // it from the first frame.
    val systemId = viewModel.obtainSystemId()
    // Done: isOnline true with isInLunaController false runs launchOtaUpdate(systemId). Any other
    // pair, such as online with the flag set or any offline hub, calls navigateBackToHouse with
    // obtainHouseId() instead. Offline, secondaryText is null, so only one button shows and the
    // add-device action cannot be reached. Online, isOmniHub alone picks addDeviceToSystem or
    // launchMultiDevice, both with the same system id.
    WASetupFinishContent(
        imageUrl = "",
        description = stringResource(
            if (isOnline) R.string.wa_hub_setup_hub_register_finish_hint
            else R.string.wa_hub_setup_hub_register_finish_offline_hint
        ),
        primaryText = stringResource(R.string.all_done),
        onPrimary = {
            if (isOnline && !isInLunaController) launchOtaUpdate(systemId)
            else navigateBackToHouse(viewModel.obtainHouseId())
        },
        secondaryText = if (isOnline) stringResource(R.string.wa_hub_setup_add_more_device) else null,
        onSecondary = {
            if (isOmniHub) addDeviceToSystem(systemId) else launchMultiDevice(systemId)
        }
    )
}

/**
 * Shared layout of the three pages: a top bar, the product image, the completion title repeated as
 * a header, the description and a bottom dock.
 */
@Composable
private fun WASetupFinishContent(
    imageUrl: String,
    description: String,
    primaryText: String,
    onPrimary: () -> Unit,
    secondaryText: String?,
    onSecondary: () -> Unit
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // A null secondaryText gives a lone primary button; any string, even an empty one,
            // gives the two-button dock.
            Scaffold(
                topBar = { PelneTroTopBar(title = stringResource(R.string.universal_setup_completed_title)) },
                bottomBar = {
                    if (secondaryText == null) {
                        PelneTroPrimaryButton(text = primaryText, onClick = onPrimary)
                    } else {
                        PelneTroDoubleButtonDock(
                            topButton = { PelneTroPrimaryButton(text = primaryText, onClick = onPrimary) },
                            botButton = { PelneTroSecondaryButton(text = secondaryText, onClick = onSecondary) }
                        )
                    }
                }
            ) { padding ->
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .padding(horizontal = MainTheme.dimens.spacing24)
                ) {
                    ProductImage(imageUrl = imageUrl)
                    PelneTroVerticalSpacer24()
                    PelneTroHeaderSmallText(text = stringResource(R.string.universal_setup_completed_title))
                    PelneTroVerticalSpacer8()
                    PelneTroParagraphMediumText(text = description)
                }
            }
        }
    }
}
