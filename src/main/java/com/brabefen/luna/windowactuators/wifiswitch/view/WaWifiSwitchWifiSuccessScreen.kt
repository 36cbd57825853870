/*
 * Shows the success screen after a Wi-Fi change, with a product image taken from the view model.
 * On entry it asks the view model for registration resources, then watches the view state. A
 * HubImageUrl result stores its image URL in local state, which feeds WiFiSetupSuccessScreen. The
 * caller decides what happens on continue.
 */
package com.brabefen.luna.windowactuators.wifiswitch.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupSuccessScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel
import org.slf4j.LoggerFactory

@Composable
fun WaWifiSwitchWifiSuccessScreen(
    viewModel: WaWifiSwitchViewModel,
    controller: NavController = rememberNavController(),
    onContinue: () -> Unit
) {

    val state = viewModel.getViewState().collectAsState()
    // Starts empty, so the success screen draws before the URL arrives and recomposes once it is
    // set; it is remembered only while the screen stays in composition.
    val productImgUrl = remember { mutableStateOf("") }

    // Keyed on Unit, so the request is sent once per entry into composition.
    LaunchedEffect(Unit) {
        viewModel.getRegistrationResource()
    }

    LaunchedEffect(state.value) {
        when (state.value) {
            is ViewModelResult.Processing -> {
                log.debug("Processing")
            }
            is ViewModelResult.Success -> (state.value as ViewModelResult.Success<WaWifiSwitchViewModel.ViewState>).value.let {
                when (it) {
                    is WaWifiSwitchViewModel.ViewState.HubImageUrl -> productImgUrl.value = it.productImage
                    else -> {
                        log.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                // Failures are only logged, so the image keeps its last value, which is empty if
                // no URL ever arrived.
                log.error("view model fail ${(state.value as ViewModelResult.Failure).error}")
            }
        }
    }
    // FillWidth scales the product image to the width it is given.
    WiFiSetupSuccessScreen(
        appBarTitle = stringResource(R.string.all_change_network),
        scale = ContentScale.FillWidth,
        productImageUrl = productImgUrl.value,
        onContinueClicked = onContinue
    )
}

private val log = LoggerFactory.getLogger("WaWifiSwitchWifiSuccessScreen")
