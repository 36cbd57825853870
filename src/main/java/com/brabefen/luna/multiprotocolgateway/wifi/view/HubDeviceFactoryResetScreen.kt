/*
 * Shows a factory reset screen for one hub-connected device and reacts to the view model's state.
 * The collected state is mirrored into two local flags: one shows a progress screen and blocks
 * back navigation, the other shows a failure banner. The reset button calls
 * model.resetDevice(deviceId), which drives the state through Processing to Success or Failure. On
 * a FactoryResetZigbeeDeviceSuccess result, navigateOnViewState pops the back stack to the hub's
 * connected device list route. StatelessScreen chooses between the progress screen and Content,
 * and Content lays out the image, the description and the button dock.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.multiprotocolgateway.wifi.HubWifiSettingsActivity
import com.brabefen.luna.multiprotocolgateway.wifi.navroute.HubSettingsRoute
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.popBackTo
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger is only used when a back press is refused during a reset.
 */
private val logger: Logger = LoggerFactory.getLogger("HubDeviceFactoryResetScreen")

@Composable
fun HubDeviceFactoryResetScreen(
    model: HubSettingViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    bannerColor: Int,
    deviceId: String,
    deviceImage: String,
    deviceType: AAEDeviceType,
    onGetHelp: () -> Unit,
) {

    // Every new state value restarts the LaunchedEffect below, because the effect is keyed on this
    // value.
    val viewState by model.viewState.collectAsState()
    // This flag drives both the progress screen and the back-press guard. It is held with
    // remember, so it survives recomposition but not a configuration change.
    var isFactoryResetting by remember {
        mutableStateOf(false)
    }
    // This flag is set only on Failure and cleared only by the banner's onDismiss. A later
    // Processing or Success state leaves it as it is.
    var isBannerVisible by remember {
        mutableStateOf(false)
    }


    LaunchedEffect(viewState) {
        when (viewState) {
            is ViewModelResult.Failure -> {
                isFactoryResetting = false
                isBannerVisible = true
            }
            is ViewModelResult.Processing -> {
                isFactoryResetting = true
            }
            is ViewModelResult.Success -> {
                isFactoryResetting = false
                // viewState is a delegated property, so Kotlin cannot smart-cast it inside the
                // when branch, and the explicit cast is needed.
                navigateOnViewState(controller, (viewState as ViewModelResult.Success<HubSettingViewModel.ViewState>).value)
            }
        }
    }

    // This handler intercepts the system back press. While a reset runs, the press is swallowed
    // and only logged. The top bar's back arrow needs no such guard, because the progress screen
    // replaces Content and the arrow is not on screen then.
    BackHandler {
        if (isFactoryResetting) {
            logger.info("device is factory resetting, can't back")
        } else {
            controller.popBackStack()
        }
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            StatelessScreen(
                isLoading = isFactoryResetting,
                deviceImage = deviceImage,
                deviceType = deviceType,
                onBack = { controller.popBackStack() },
                onReset = { model.resetDevice(deviceId) },
                onGetHelp = onGetHelp
            )
        }

        // Color(bannerColor) reads the Int as an ARGB value. The banner is always composed, and
        // its visible flag controls whether it appears.
        PelneTroNegativeBanner(
            title = stringResource(id = R.string.hub_settings_factory_reset_failure),
            visible = isBannerVisible,
            backgroundColor = Color(bannerColor),
            hasButton = true,
            hasLeadingIcon = true,
            onDismiss = { isBannerVisible = false }
        )
    }
}


@Preview
@Composable
fun HubDeviceFactoryResetScreenPreview() {
    // The preview relies on the default viewModel() and rememberNavController(). The trailing
    // lambda supplies onGetHelp.
    HubDeviceFactoryResetScreen(
        bannerColor = Color.White.toArgb(),
        deviceId = "",
        deviceImage = "",
        deviceType = AAEDeviceType.WINDOW_ACTUATOR_REMOTE
    ) {}
}

@Composable
fun Content(
    modifier: Modifier = Modifier,
    deviceImage: String,
    description: String,
    onBack: () -> Unit,
    onReset: () -> Unit,
    onGetHelp: () -> Unit,

) {
    // The Scaffold's inner padding is applied to the layout so the content starts below the top
    // bar.
    Scaffold(
        topBar = { SettingTopBar(onBack = { onBack() }) }
    ) { padding ->
        ConstraintLayout(
            modifier = modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            // There are two references. The column is pinned to the parent's top, and the button
            // dock is pinned to its bottom.
            val (topRef, buttonRef) = createRefs()
            val spacing16 = MainTheme.dimens.spacing16
            Column(
                modifier = Modifier.constrainAs(topRef) {
                    top.linkTo(parent.top)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ProductImage(imageUrl = deviceImage)

                PelneTroVerticalSpacer24()

                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = spacing16),
                    text = description,
                    textAlign = TextAlign.Left
                )
            }

            PelneTroDoubleButtonDock(modifier = Modifier.constrainAs(buttonRef) {
                // The dock keeps a spacing16 gap from the bottom edge.
                bottom.linkTo(parent.bottom, spacing16)
            },
                topButton = {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.hub_settings_factory_reset),
                        onClick = onReset
                    )
                },
                botButton = {
                    PelneTroTertiaryButton(
                        text = stringResource(id = R.string.all_get_help),
                        onClick = onGetHelp)
                })
        }
    }
}

@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(id = R.string.hub_settings_reset_device),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack)
}

@Composable
fun StatelessScreen(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    deviceImage: String,
    deviceType: AAEDeviceType,
    onBack: () -> Unit,
    onReset: () -> Unit,
    onGetHelp: () -> Unit,
) {
    // While loading, the progress screen replaces everything, including the top bar. Its third
    // argument is passed positionally as false.
    if (isLoading) {
        ProgressScreen(
            title = stringResource(R.string.hub_settings_reset_device),
            progressMessage = stringResource(R.string.hub_settings_factory_reset_device_content),
            false
        )
    } else {
        // WINDOW_ACTUATOR_WA gets its own tip text. Every other type, including
        // WINDOW_ACTUATOR_REMOTE used by the preview, gets the generic reset description.
        val description = when (deviceType) {
            AAEDeviceType.WINDOW_ACTUATOR_WA -> stringResource(R.string.wa_disconnect_device_screen_wa_tip)
            else -> stringResource(R.string.hub_settings_factory_reset_device_description)
        }

        Content(
            modifier = modifier,
            deviceImage = deviceImage,
            description = description,
            onBack = onBack,
            onReset = onReset,
            onGetHelp = onGetHelp
        )
    }
}

/**
 * Only FactoryResetZigbeeDeviceSuccess causes navigation. Any other success state leaves the user
 * on this screen with loading already cleared.
 */
private fun navigateOnViewState(
    controller: NavController,
    state: HubSettingViewModel.ViewState
) {
    when (state) {
        is HubSettingViewModel.ViewState.FactoryResetZigbeeDeviceSuccess -> {
            // Map.getValue throws NoSuchElementException if routesMap has no entry for
            // HUB_CONNECTED_DEVICE_LIST.
            popBackTo(controller, returnBackTo = HubWifiSettingsActivity.routesMap.getValue(HubSettingsRoute.HUB_CONNECTED_DEVICE_LIST))
        }
        else -> Unit
    }


}
