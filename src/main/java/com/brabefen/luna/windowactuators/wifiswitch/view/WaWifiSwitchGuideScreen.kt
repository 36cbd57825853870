/*
 * Shows a single-button information screen with a network-change title, a hint and a continue
 * button, and takes its product image from the view model's state flow. On first composition it
 * asks the model for the registration resource. Each new result from the collected state is
 * logged, or, for a successful HubImageUrl state, written into a remembered string that supplies
 * the image URL. Back and continue clicks go straight to the caller's callbacks, and leaving
 * composition resets the model.
 */
package com.brabefen.luna.windowactuators.wifiswitch.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel.ViewState

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaWifiSwitchGuideScreen")

@Composable
fun WaWifiSwitchGuideScreen(
    model: WaWifiSwitchViewModel = viewModel(),
    onBackAction: () -> Unit = {},
    onPrimaryAction: () -> Unit = {},
) {
    val viewState: State<ViewModelResult<ViewState>?> = model.getViewState().collectAsState()
    // Holds an empty string until a HubImageUrl success arrives, and remember keeps the last URL
    // across recompositions.
    val productImageUrl = remember { mutableStateOf("") }

    // The handler is disabled, so the system back gesture is not intercepted here and onBackAction
    // is reached only through the back icon.
    BackHandler(enabled = false) {
        invokeAction(onBackAction)
    }

    LaunchedEffect(Unit) {
        model.getRegistrationResource()
    }

    // Keyed on the current result, so this block reruns whenever the state's value changes, while
    // an equal result emitted again does not restart it.
    LaunchedEffect(currentResult(viewState)) {
        when (val viewModelResult = currentResult(viewState)) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> updateProductImage(productImageUrl, viewModelResult.value)
            is ViewModelResult.Failure -> logger.error("view model fail " + viewModelResult.error)
            null -> Unit
        }
    }

    SingleButtonInformationScreen(
        title = stringResource(id = R.string.all_change_network),
        infoMessage = stringResource(id = R.string.wa_wifi_switch_guide_hint),
        primaryButtonText = stringResource(id = R.string.all_continue),
        showBackIcon = true,
        onBackClick = onBackAction,
        onPrimaryClick = onPrimaryAction,
        productImageUrl = getProductImageUrl(productImageUrl),
        productImageContentScale = ContentScale.FillWidth,
    )

    // Runs only when the screen leaves composition: it logs first, then calls reset on the model.
    DisposableEffect(Unit) {
        onDispose {
            logger.info("WaWifiSwitchGuideScreen leave composition")
            model.reset()
        }
    }
}

private fun invokeAction(action: () -> Unit) {
    action.invoke()
}

/**
 * Only HubImageUrl changes the image; any other successful state is logged and the current URL is
 * kept.
 */
private fun updateProductImage(state: MutableState<String>, viewState: ViewState) {
    when (viewState) {
        is ViewState.HubImageUrl -> setProductImageUrl(state, viewState.productImage)
        else -> logger.debug("Types that do not need to be processed")
    }
}

private fun currentResult(state: State<ViewModelResult<ViewState>?>): ViewModelResult<ViewState>? {
    return state.value
}

private fun getProductImageUrl(state: MutableState<String>): String {
    return state.value
}

private fun setProductImageUrl(state: MutableState<String>, productImageUrl: String) {
    state.value = productImageUrl
}
