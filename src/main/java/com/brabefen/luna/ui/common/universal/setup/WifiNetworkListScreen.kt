/*
 * Shows the Wi-Fi network picker step of device setup. The screen resets the view model, starts a
 * scan if location permission is already held, and otherwise requests it. It then renders the view
 * model's state through Content: a failure shows an error screen with retry, processing shows a
 * progress screen, and a WifiNetworksFound success shows NetworkList. NetworkList filters the
 * names, keeps a radio selection and reports the chosen name. That name goes to onContinue
 * together with the device BSSID and SSID taken from the latest WifiNetworksFound state, while
 * boolean flags control the location-settings and quit dialogs drawn over the content.
 */
package com.brabefen.luna.ui.common.universal.setup

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.brabefen.luna.R
import com.brabefen.luna.cameras.areAllPermissionsGranted
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.WifiNetworksFound
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Used only by Content, to log a success state that this screen cannot render.
 */
private val logger: Logger = LoggerFactory.getLogger("WifiNetworkListScreen")

@Composable
fun WifiNetworkListScreen(
    universalDeviceSetupViewModel: UniversalDeviceSetupViewModel,
    onDismiss: () -> Unit,
    onContinue: (selectedSsid: String, wifiDeviceBssid: String, wifiDeviceSsid: String) -> Unit,
    onManualSetup: () -> Unit,
    wifiDeviceSerial: String
) {
    val context = LocalContext.current

    // Both coarse and fine location are checked as one set, so areAllPermissionsGranted counts a
    // grant of only one of them as not granted.
    val locationPermission = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // Keyed on Unit, so it runs once when the screen enters composition. The reset comes before
    // the scan so the scan's results are not mixed with earlier state. Without permission no scan
    // starts here, and the effect below requests permission instead.
    LaunchedEffect(key1 = Unit) {
        universalDeviceSetupViewModel.reset()
        if (context.areAllPermissionsGranted(locationPermission)) {
            universalDeviceSetupViewModel.scanForWifiNetworks(context, wifiDeviceSerial, false, true)
        }
    }

    val state = universalDeviceSetupViewModel.viewState.collectAsState()

    var showLocationDialog by remember {
        mutableStateOf(false)
    }

    var permissionRequested by remember {
        mutableStateOf(false)
    }

    var showQuitDialog by remember {
        mutableStateOf(false)
    }

    LaunchedEffect(Unit) {
        // Runs once, like the effect above. It sets the flag only when permission is missing,
        // which triggers the launch effect keyed on permissionRequested.
        permissionRequested = !context.areAllPermissionsGranted(locationPermission)
    }

    /**
     * Permission requesting launcher and handler
     */
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // The callback ignores the returned grant map and re-checks both permissions. A partial
        // grant therefore shows the settings dialog instead of scanning, and a grant makes the
        // same scan call as the initial effect and the retry button.
        if (context.areAllPermissionsGranted(locationPermission)) {
            universalDeviceSetupViewModel.scanForWifiNetworks(context, wifiDeviceSerial, false, true)
        } else {
            showLocationDialog = true
        }
    }
    // The launch is issued once from an effect when the flag becomes true, and the flag is cleared.
    // A grant starts the scan; a denial shows the settings dialog.
    LaunchedEffect(permissionRequested) {
        if (permissionRequested) {
            permissionRequested = false
            launcher.launch(locationPermission)
        }
    }

    // The right button opens the app's system settings page, where location can be granted by
    // hand. On return nothing here rescans, so a scan then needs a retry or a pull to refresh.
    if (showLocationDialog) {
        PelneTroAlertDialog(
            title = stringResource(R.string.universal_wifi_intro_screen_location_title),
            text = stringResource(R.string.universal_wifi_intro_screen_location_content),
            leftButtonText = stringResource(R.string.all_close),
            rightButtonText = stringResource(R.string.all_open_settings),
            leftButtonAction = { showLocationDialog = false },
            rightButtonAction = {
                context.startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
                showLocationDialog = false
            }
        )
    }

    /**
     * User has clicked on the back arrow / top nav X
     */
    if (showQuitDialog) {
        // Confirming hides the dialog before calling onDismiss, so the dialog does not stay up if
        // the screen remains composed.
        PelneTroAlertDialog(
            title = stringResource(R.string.universal_wifi_intro_screen_quit_title),
            text = stringResource(R.string.universal_wifi_intro_screen_quit_content),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_quit),
            leftButtonAction = {
                showQuitDialog = false
            },
            rightButtonAction = {
                showQuitDialog = false
                onDismiss()
            }
        )
    }

    // Stays null until a WifiNetworksFound success arrives and then keeps the last values, because
    // later Processing or Failure states do not clear it.
    var deviceBssid by remember {
        mutableStateOf<String?>(null)
    }

    var deviceSsid by remember {
        mutableStateOf<String?>(null)
    }

    // Re-runs on each new state value. Only a WifiNetworksFound success copies the device
    // identifiers, and any other state leaves the previous values in place.
    LaunchedEffect(state.value) {
        if (state.value is ViewModelResult.Success) {
            val successState = (state.value as ViewModelResult.Success).value
            if (successState is WifiNetworksFound) {
                deviceBssid = successState.wifiDeviceBSSID
                deviceSsid = successState.wifiDeviceSSID
            }
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Refresh passes forceRescan = true, while retry repeats the arguments of the initial
            // scan. Selecting a network forwards the chosen name together with the stored device
            // identifiers.
            Content(
                state.value,
                onBack = { showQuitDialog = true },
                onRefresh = { universalDeviceSetupViewModel.scanForWifiNetworks(context, wifiDeviceSerial, forceRescan = true) },
                onRetry = { universalDeviceSetupViewModel.scanForWifiNetworks(context, wifiDeviceSerial, false, true) },
                onNetworkSelected = { ssid -> onContinue(ssid, deviceBssid!!, deviceSsid!!) },
                onManualSetup = { onManualSetup() }
            )
        }
    }
}

@Composable
private fun Content(
    result: ViewModelResult<UniversalDeviceSetupViewState>?,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onNetworkSelected: (String) -> Unit,
    onManualSetup: () -> Unit
) {
    // The result is nullable. Null, and any result type not listed, falls to the else branch and
    // draws nothing.
    when(result) {
        is ViewModelResult.Failure -> {
            ErrorScreen(
                title = stringResource(R.string.universal_setup_wifi_list_screen_title),
                message = "",
                showBack = false,
                showClose = false,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onPrimaryClick = onRetry
            )
        }

        is ViewModelResult.Processing -> {
            ProgressScreen(
                stringResource(R.string.universal_setup_wifi_list_screen_title),
                stringResource(id = R.string.loading),
                false
            )
        }

        is ViewModelResult.Success -> {
            // result.value is not smart-cast, so the WifiNetworksFound branch casts it explicitly
            // to read networkList.
            when(result.value) {
                is WifiNetworksFound -> {
                    NetworkList(
                        modifier = Modifier.fillMaxSize(),
                        onNetworkSelected = onNetworkSelected,
                        networks = (result.value as WifiNetworksFound).networkList,
                        onManualSetup = onManualSetup,
                        onBack = onBack,
                        onRefresh = onRefresh
                    )
                }
                else -> logger.info("Invalid Success state for WifiNetworkListScreen. $result")
            }
        }

        else -> Unit
    }
}

@Preview
@Composable
private fun ErrorPreview() {
    // Renders the error screen as it appears after a failed scan.
    Content(
        result = ViewModelResult.Failure.forEvent("Error Loading Networks"),
        onBack = {},
        onRefresh = {},
        onRetry = {},
        onNetworkSelected = {},
        onManualSetup = {}
    )
}

@Preview
@Composable
private fun LoadingPreview() {
    // Renders the loading screen as it appears while a scan is in progress.
    Content(
        result = ViewModelResult.Processing.forEvent(),
        onBack = {},
        onRefresh = {},
        onRetry = {},
        onNetworkSelected = {},
        onManualSetup = {}
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun NetworkList(
    modifier: Modifier = Modifier,
    onNetworkSelected: (String) -> Unit,
    networks: List<String>,
    onManualSetup: () -> Unit,
    onBack: () -> Unit,
    onRefresh: () -> Unit
) {
    // Keyed on networks, so a new scan result rebuilds the filtered list. Entries rejected by
    // BrabeFenUtils are dropped, so the rows shown can be fewer than networks.
    val list = remember(networks) {
        mutableStateOf(networks.filter {
            // Each name is tested one at a time. For example, ["Home", "Office"] stays two rows if
            // neither name is rejected.
            !BrabeFenUtils.containsAugustDevice(it)
        })
    }
    // Keyed on the filtered list, so a new scan result resets the selection to the first row. If
    // every name is filtered out, or the scan found none, the selection is null and Continue is
    // disabled.
    var selectedItem by remember(list.value) {
        mutableStateOf(list.value.firstOrNull())
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.universal_setup_wifi_list_screen_title),
                actionIcon = Icons.XMARK.resId,
                onActionClick = onBack
            )
        }
    ) { innerPadding ->
        val pullRefreshState = rememberPullRefreshState(
            refreshing = false,
            onRefresh = onRefresh
        )

        // refreshing is passed as false here and to the indicator, so the spinner shows only while
        // the user is dragging. Releasing past the threshold calls onRefresh, and the list updates
        // when the view model emits a new state.
        ConstraintLayout(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {
            val (networkColumn, buttonColumn, refreshIndicator) = createRefs()

            // Links the top to the parent and the bottom to the button column, and uses
            // fillToConstraints so the list takes the space between them and scrolls instead of
            // pushing the buttons off screen.
            LazyColumn(
                modifier = Modifier.constrainAs(networkColumn) {
                    top.linkTo(parent.top)
                    bottom.linkTo(buttonColumn.top)
                    height = Dimension.fillToConstraints
                }
            ) {
                // Selection compares names by equality, so two identical names would both show as
                // selected and report the same string.
                items(list.value) { network ->
                    Row {
                        RadioButton(
                            selected = network == selectedItem,
                            onClick = { selectedItem = network }
                        )
                        Text(text = network)
                    }
                }
            }

            Column(
                modifier = Modifier.constrainAs(buttonColumn) {
                    bottom.linkTo(parent.bottom)
                }
            ) {
                // Enabled only when a row is selected. The click forwards that name, which the
                // screen pairs with the stored device identifiers.
                Button(
                    enabled = selectedItem != null,
                    onClick = { selectedItem?.let(onNetworkSelected) }
                ) {
                    Text(text = "Continue")
                }
                // Leaves the list flow through onManualSetup without using any selection.
                TextButton(onClick = onManualSetup) {
                    Text(text = "Set up manually")
                }
            }

            // Declared last so it draws above the list, anchored to the top centre of the layout.
            PullRefreshIndicator(
                refreshing = false,
                state = pullRefreshState,
                modifier = Modifier.constrainAs(refreshIndicator) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                }
            )
        }
    }
}

@Preview
@Composable
private fun SuccessPreview() {
    // Builds a success state with 26 generated names and two null arguments, which is enough to
    // preview scrolling in the list.
    Content(
        result = ViewModelResult.Success.forEvent(
            WifiNetworksFound(
                List(26) { "Network $it" },
                null,
                null
            )
        ),
        onBack = {},
        onRefresh = {},
        onRetry = {},
        onNetworkSelected = {},
        onManualSetup = {}
    )
}
