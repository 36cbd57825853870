/*
 * Shows the progress and result of connecting to a remote device and loads that device's product
 * image to show alongside. The connection starts once when the screen enters composition. Each new
 * UI state from the view model is then mapped to an action: success swaps the spinner for a
 * completion screen, and any failure state returns to the previous destination. The product image
 * URL and the success flag are local Compose state that both branches of the layout read.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModelFactory
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.delay

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Shared by the composables in this file to log state transitions and load failures.
 */
private val logger: Logger = LoggerFactory.getLogger("ConnectToRemoteDeviceScreen")

/**
 * Kotlin evaluates default arguments in order, so the default `deviceResourceModel` can read
 * `model.remoteSerialNumber` only because `model` is declared before it.
 */
@Composable
fun ConnectToRemoteDeviceScreen(
    model: LockConnectToRemoteDeviceViewModel = hiltViewModel { factory: LockConnectToRemoteDeviceViewModelFactory ->
        factory.create("")
    },
    navController: NavController = rememberNavController(),
    deviceResourceModel: DeviceResourceViewModel =
        hiltViewModel { factory: DeviceResourceViewModelFactory ->
            factory.create(serialNumber = model.remoteSerialNumber)
        },
    onFinish: () -> Unit = {}
) {
    val lockConnectToHubUiState = model.uiState.collectAsState()
    // Stays empty until the device resource loads successfully, so both layouts first render with
    // an empty image URL.
    var productImageUrl by remember { mutableStateOf("")}

    // Only ever set to true here, so once success is reached the completion screen stays up for
    // the rest of this composition.
    var isSucceeded by remember { mutableStateOf(false) }

    val deviceResource = deviceResourceModel.deviceResource.observeAsState()
    // Re-runs whenever the LiveData result changes. Any value other than `Success` takes the
    // `else` branch, including the null seen before the first emission, and leaves the URL
    // unchanged.
    LaunchedEffect(deviceResource.value) {
        when (val result = deviceResource.value) {
            is ViewModelResult.Success -> productImageUrl = result.value.mainImageUrls?.productImage ?: ""
            else -> logger.error(" Fail to loaded product image")
        }
    }

    // Keyed on `Unit`, so the connection is requested once per entry into composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.connectToRemoteDevice()
    }

    // Keyed on the state value, so each new state cancels the previous run of this effect. A state
    // that arrives within the 200 ms wait below cancels that pending `popBackStack`.
    LaunchedEffect(lockConnectToHubUiState.value) {
        if (lockConnectToHubUiState.value.isProcessing) {
            logger.debug("uiState is Processing")
        }
        when (lockConnectToHubUiState.value.connectBleDeviceState) {
            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.SUCCESS -> {
                isSucceeded = true
            }

            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.DEFAULT -> {
                logger.debug("uiState connectBleDeviceState is DEFAULT")
            }

            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.HUB_FAIL -> {
                // `HUB_FAIL`, `BRIDGE_FAIL` and `BRIDGE_MAX_CONNECTIONS` all wait 200 ms and then
                // pop one destination off the back stack.
                delay(200)
                navController.popBackStack()
            }

            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_FAIL -> {
                delay(200)
                navController.popBackStack()
            }

            LockConnectToRemoteDeviceViewModel.ConnectBleDeviceState.BRIDGE_MAX_CONNECTIONS -> {
                delay(200)
                navController.popBackStack()
            }
        }
        // Runs after the `when`, so any exception is logged whatever the connect state is.
        lockConnectToHubUiState.value.exception?.let {
            logger.error("uiState exception - $it")
        }
    }

    // With `enabled = false` this handler never intercepts back presses, so system back behaves as
    // if it were absent.
    BackHandler(enabled = false) {
        logger.debug("back handler at ConnectToRemoteDeviceScreen")
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // `onFinish` is the only exit from the success view, because `showBackIcon` is false.
            if (isSucceeded) {
                SingleButtonInformationScreen(
                    title = stringResource(id = R.string.universal_setup_wifi_title),
                    showBackIcon = false,
                    infoMessage = stringResource(model.getConnectedSucceeded()),
                    primaryButtonText = stringResource(id = R.string.all_complete),
                    productImageUrl = productImageUrl,
                    onPrimaryClick = onFinish
                )
            } else {
                // The view model supplies the progress text as a string resource id, which
                // `StatelessScreen` resolves.
                StatelessScreen(productImage = productImageUrl,
                    connectingNewDeviceText = model.getConnectingNewDevice()
                )
            }
        }
    }
}

@Preview
@Composable
fun ConnectToHubScreenPreview() {
    // Renders the progress layout with an empty image URL and a fixed string.
    StatelessScreen(productImage = "",
        connectingNewDeviceText = R.string.lock_connect_to_hub_succeeded
    )
}

@Composable
fun StatelessScreen(modifier: Modifier = Modifier, productImage: String, @StringRes connectingNewDeviceText: Int) {
    Scaffold(
        topBar = {
            TopBar()
        }) { paddingValues ->
        ConstraintLayout(
            modifier = modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // `productRef` and `spinnerRef` are the two references the constraints below link to.
            val (productRef, spinnerRef) = createRefs()

            Column(
                Modifier.constrainAs(productRef) {
                    // Only the top edge is constrained, so the column sits at the top of the
                    // content area.
                    top.linkTo(parent.top)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ProductImage(imageUrl = productImage)
                PelneTroVerticalSpacer24()
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(id = R.string.hub_settings_connecting_new_device_content),
                    textAlign = TextAlign.Start)
            }

            // Linking start, end and bottom centres the spinner horizontally at the bottom, below
            // the product column.
            PelneTroProgressSpinner(modifier = Modifier
                .constrainAs(spinnerRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .padding(MainTheme.dimens.spacing16),
                text = stringResource(connectingNewDeviceText)
            )
        }
    }
}

@Composable
fun TopBar() {
    // Uses the same title resource as the success screen, so the header text is the same in both
    // states.
    PelneTroTopBar(stringResource(R.string.universal_setup_wifi_title))
}
