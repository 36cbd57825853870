/*
 * Shows the details of one Zigbee device attached to a hub and lets the user start a factory reset
 * of it. On entry the screen asks the view model for the device's info. It then watches the view
 * model's state flow and copies a successful ZigbeeDeviceInfo result into three remembered states
 * that drive the layout. Content draws the image and name, with a reset button docked at the
 * bottom that navigates to the reset route carrying the id, the encoded image URL and the type
 * name. The system back press and the top bar arrow both pop the back stack.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val log: Logger =
    LoggerFactory.getLogger("HubConnectedZigbeeDeviceDetailScreen")

@Composable
fun HubConnectedZigbeeDeviceDetailScreen(
    model: HubSettingViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    deviceId: String
) {
    val viewState by model.viewState.collectAsState()
    val deviceName = remember { mutableStateOf("") }
    val deviceImageUrl = remember { mutableStateOf("") }
    // Starts as UNKNOWN_WINDOW_ACTUATOR_DEVICE_TYPE, so a reset tapped before any info arrives
    // sends that type's name in the route.
    val deviceType =
        remember { mutableStateOf<AAEDeviceType>(HubSettingViewModel.UNKNOWN_WINDOW_ACTUATOR_DEVICE_TYPE) }

    // Keyed on deviceId, so the fetch runs once when the screen enters composition and again only
    // if the id changes, not on every recomposition.
    LaunchedEffect(deviceId) {
        model.getZigbeeDeviceInfo(deviceId)
    }

    // Each new viewState value cancels and restarts this effect. Processing and Failure only log,
    // so the name, image and type from the last success stay on screen.
    LaunchedEffect(viewState) {
        when (val currentState = viewState) {
            is ViewModelResult.Processing -> {
                log.info("get zigbee device info processing")
            }

            is ViewModelResult.Success -> {
                applyViewState(
                    deviceName,
                    deviceImageUrl,
                    deviceType,
                    currentState.value
                )
            }

            is ViewModelResult.Failure -> {
                log.error("get zigbee device info failed: $currentState")
            }
        }
    }

    BackHandler {
        controller.popBackStack()
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    SettingTopBar(onBackClick = {
                        controller.popBackStack()
                    })
                }
            ) {
                // The image URL goes through Uri.encode because it sits inside a query string. For
                // example, "a?b&c" becomes "a%3Fb%26c", so an image URL that contains & or ? is
                // not split into extra query parameters.
                Content(
                    modifier = Modifier.padding(it),
                    deviceName = deviceName.value,
                    deviceImageUrl = deviceImageUrl.value,
                    onResetClick = {
                        controller.navigate("HUB_RESET_ZIGBEE_DEVICE/${deviceId}?deviceImage=${Uri.encode(deviceImageUrl.value)}&deviceType=${deviceType.value.name}")
                    }
                )
            }
        }
    }
}

@Preview
@Composable
fun HubConnectedZigbeeDeviceDetailScreenPreview() {
    // Passes only an id and relies on the default view model and nav controller.
    HubConnectedZigbeeDeviceDetailScreen(deviceId = "1234567890")
}

@Composable
fun Content(
    modifier: Modifier = Modifier,
    deviceName: String,
    deviceImageUrl: String,
    onResetClick: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        // The column is pinned to the top and both sides, and the button dock is pinned only to
        // the bottom, 16-spacing above the parent's edge.
        val (column, button) = createRefs()

        // Captured here so the constrainAs block below can use it as the dock's bottom margin.
        val spacing16 = MainTheme.dimens.spacing16

        Column(
            modifier = Modifier
                .constrainAs(column) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ProductImage(imageUrl = deviceImageUrl)
            PelneTroCompactItem(
                title = stringResource(R.string.hub_settings_device_name),
                subtitle = deviceName
            )
        }

        PelneTroButtonDock(
            modifier = Modifier.constrainAs(button) {
                bottom.linkTo(parent.bottom, margin = spacing16)
            }
        ) {
            PelneTroPrimaryButton(
                text = stringResource(R.string.hub_settings_factory_reset),
                onClick = onResetClick
            )
        }
    }
}

/**
 * Only a ZigbeeDeviceInfo state updates the fields, and it sets all three together so name, image
 * and type always come from the same result. Any other ViewState is logged and leaves the fields
 * unchanged.
 */
fun applyViewState(
    deviceName: MutableState<String>,
    deviceImageUrl: MutableState<String>,
    deviceType: MutableState<AAEDeviceType>,
    value: HubSettingViewModel.ViewState
) {
    when (value) {
        is HubSettingViewModel.ViewState.ZigbeeDeviceInfo -> {
            deviceName.value = value.deviceName
            deviceImageUrl.value = value.deviceImageUrl
            deviceType.value = value.deviceType
        }

        else -> {
            log.info("Unknown view state: $value")
        }
    }
}

/**
 * Titled with the connected-devices string. The arrow hands control back through onBackClick,
 * which the screen wires to popBackStack.
 */
@Composable
private fun SettingTopBar(
    onBackClick: () -> Unit
) {
    PelneTroTopBar(
        title = stringResource(R.string.hub_settings_connected_devices),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBackClick
    )
}
