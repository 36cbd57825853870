/*
 * Hosts a small Compose navigation graph inside a fragment: a summary of the ethernet, Wi-Fi and
 * cellular status, plus one detail screen for Wi-Fi and one for cellular. The current hub and
 * network information come from a view model shared with the activity. Network information is
 * requested once when the content first composes, then passed down to every screen. The Wi-Fi
 * screen can launch the Wi-Fi setup activity for a result, and a result code of 200 either stores
 * the returned network information or triggers a refetch. The cellular screen loads a
 * subscriptions URL from its own view model and opens it in a web view activity.
 */
package com.brabefen.luna.alarms.deviceSettings.network

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmWifiSetupActivity
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.premium.PremiumWebviewActivity
import com.brabefen.luna.ui.premium.SubscriptionViewModel
import com.brabefen.luna.utils.Compatibility.getParcelableCompat
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.ui.platform.ComposeView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.alarms.data.dto.AlarmCellularInfo
import com.brabefen.luna.alarms.data.dto.CellSignalLevel
import com.brabefen.luna.alarms.data.dto.WifiSignalLevel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class AlarmNetworkSettingsFragment : Hilt_AlarmNetworkSettingsFragment() {
    /**
     * Scoped to the activity rather than the fragment, so the hub and network state set here are
     * the same instances other fragments of that activity read and write.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * The enum names are the route strings of the inner NavHost only. That graph is separate from
     * the fragment's own navigation controller returned by findNavController().
     */
    enum class Routes {
        AlarmNetworkSettings,
        AlarmWifi,
        AlarmCellular
    }

    /**
     * Registered as a property initializer so registration happens before the fragment reaches
     * STARTED, which the Activity Result API requires. Registering later would throw.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val currentHub by viewModel.currentHub.collectAsStateWithLifecycle()
                val currentNetwork by viewModel.networkInformation.collectAsStateWithLifecycle()

                // Keyed on Unit, so it runs once when this content enters composition and is not
                // restarted on recomposition. It uses the hub's alarmId at that moment, so a later
                // hub change alone does not refetch.
                LaunchedEffect(Unit) {
                    viewModel.getAlarmNetworkInformation(currentHub.alarmId)
                }

                // Remembered so the inner back stack survives recomposition. It is not saved with
                // the fragment's own back stack.
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = Routes.AlarmNetworkSettings.name,
                ) {
                    // Back on the summary leaves the whole fragment through the outer navigation
                    // controller, while the Wi-Fi and cellular screens pop only the inner stack
                    // back to this route.
                    defaultTransitionComposable(Routes.AlarmNetworkSettings.name) {
                        AlarmNetworkSettingsScreen(
                            onBackClick = {
                                findNavController().popBackStack()
                            },
                            onWifiClick = {
                                navController.navigate(Routes.AlarmWifi.name)
                            },
                            onCellularClick = {
                                navController.navigate(Routes.AlarmCellular.name)
                            },
                            response = currentNetwork
                        )
                    }

                    defaultTransitionComposable(Routes.AlarmWifi.name) {
                        // The click lambda reads currentHub and currentNetwork at click time, so
                        // the setup activity receives the latest collected values.
                        AlarmWifiSettingsScreen(
                            onNavigateBack = {
                                navController.popBackStack()
                            },
                            onWifiPasswordClicked = {
                                launchWifiSetup(
                                    currentHub, currentNetwork
                                )
                            },
                            currentNetwork
                        )
                    }

                    defaultTransitionComposable(Routes.AlarmCellular.name) {
                        // Inside a NavHost destination, hiltViewModel is scoped to the back stack
                        // entry. Each visit to the cellular route therefore gets a fresh
                        // subscription view model and a new URL request.
                        val subscriptionViewModel: SubscriptionViewModel = hiltViewModel()
                        val state =
                            subscriptionViewModel.subscriptionViewState.collectAsStateWithLifecycle().value
                        // Stays null while the state is anything other than Success, such as
                        // loading or failure. The cellular screen receives null in that case.
                        val subscriptionsUrl =
                            (state as? SubscriptionViewModel.SubscriptionViewState.Success)?.fullSubscriptionUrl

                        // Runs once per entry into the cellular route, keyed by the hub serial
                        // rather than the alarmId used for the network request.
                        LaunchedEffect(Unit) {
                            subscriptionViewModel.getSubscriptionsUrl(currentHub.serial)
                        }

                        AlarmCellSettingsScreen(
                            onNavigateBack = {
                                navController.popBackStack()
                            },
                            onSubscriptionsClicked = ::launchSubscriptionsWebview,
                            currentNetwork,
                            subscriptionsUrl
                        )
                    }
                }
            }
        }
    }

    /**
     * Only result code 200 is handled. Cancellation and every other code, including the platform's
     * RESULT_OK (-1), leave the stored network information unchanged.
     */
    private fun onActivityResult(activityResult: ActivityResult) {
        // 200 is returned by the wifi setup screen when it finished
        if (activityResult.resultCode == 200) {
            // Yields null if the result has no intent or no "wifi_response" extra of that type.
            // That case falls through to the refetch below.
            val networkInformation = Compatibility.getParcelableCompat(
                activityResult.data,
                "wifi_response",
                NetworkInformationResponse::class.java
            )

            // Uses the returned network information directly when the setup screen provides it,
            // avoiding a request. Otherwise it refreshes from the hub so the screens still reflect
            // the new Wi-Fi state.
            if (networkInformation != null) {
                viewModel.updateNetworkInformation(networkInformation)
            } else {
                viewModel.getAlarmNetworkInformation(viewModel.currentHub.value.alarmId)
            }
        }
    }

    /**
     * Passed as a function reference to the cellular screen, which supplies the URL it received
     * from the subscription state.
     */
    fun launchSubscriptionsWebview(url: String) {
        startActivity(
            PremiumWebviewActivity.createIntent(
                ctx = requireContext(),
                url = url,
                hideHeaderActivity = false
            )
        )
    }

    /**
     * Product image and primary connection are read when the call is made, so the intent reflects
     * the view model state at that moment.
     */
    fun launchWifiSetup(
        alarmHub: AlarmHub,
        networkInformationResponse: NetworkInformationResponse?
    ) {
        // Falls back to an empty string when no main image URLs are loaded.
        val productImage = viewModel.deviceResources.value.mainImageUrls?.productImage ?: ""
        // A null response gives false, so the setup activity is told Wi-Fi is not the primary
        // connection.
        val isWifiConnected =
            networkInformationResponse?.primaryConnection == NetworkConnectionType.WIFI
        resultLauncher.launch(
            AlarmWifiSetupActivity.createIntent(
                context = requireContext(),
                alarmHub = alarmHub,
                imageUrl = productImage,
                shouldDisplayQuitDialog = false,
                isPrimaryConnectionWifi = isWifiConnected,
                isSettingUpAlarm = false,
            )
        )
    }
}

/**
 * Preview of the network settings screen with a cellular primary connection.
 */
@Composable
@Preview
fun AlarmCellularNetworkSettingsScreenPreview() {
    // Cellular-primary sample, so the details section renders the cell table instead of the IP
    // rows.
    AlarmNetworkSettingsScreen(
        onBackClick = {},
        onWifiClick = {},
        onCellularClick = {},
        response = NetworkInformationResponse(
            primaryConnection = NetworkConnectionType.CELLULAR,
            ipAddress = "123.123.123.321",
            subnetMask = "255.255.255.0",
            gateway = "192.168.1.1",
            dns = "192.168.1.1",
            wifiConfigured = true,
            cellConfigured = false,
            wifiSsid = "Home Wi-Fi",
            wifiSignalLevel = WifiSignalLevel.THREE,
            gsmInfo = AlarmCellularInfo(
                imei = "123123123123123",
                operator = "Telenor",
                signalLevel = CellSignalLevel.THREE,
            )
        )
    )
}

/**
 * Stateless summary screen: every subtitle is derived from the response's primary connection and
 * its configured flags. The only navigation is through the three callbacks.
 */
@Composable
fun AlarmNetworkSettingsScreen(
    onBackClick: () -> Unit,
    onWifiClick: () -> Unit,
    onCellularClick: () -> Unit,
    response: NetworkInformationResponse?,
) {
    // When the response is null, state is null and both flags are false. All three rows then read
    // as not connected and no details are shown.
    val state: NetworkConnectionType? = response?.primaryConnection
    val isWifiConfigured = response?.wifiConfigured == true
    val isCellConfigured = response?.cellConfigured == true

    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.network_settings_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackClick
                    )
                },
                content = { paddingValues ->
                    Column(
                        modifier = Modifier.padding(paddingValues),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(MainTheme.dimens.spacing16),
                            text = stringResource(R.string.use_ethernet_reliable_connection)
                        )

                        // The ethernet row has no click handler. Its subtitle depends only on the
                        // primary connection, since the response carries no ethernet configured
                        // flag.
                        PelneTroListItem(
                            title = stringResource(R.string.ethernet_connection),
                            subtitle = if (state == NetworkConnectionType.ETHERNET) {
                                stringResource(R.string.connected_title)
                            } else {
                                stringResource(R.string.keypad_settings_not_connected)
                            },
                            iconRes = Icons.ETHERNET.resId
                        )
                        // "Connected" needs both the configured flag and Wi-Fi as primary. For
                        // example, configured with ETHERNET primary shows "configured", while WIFI
                        // primary with the flag false shows "not connected".
                        PelneTroListItem(
                            title = stringResource(R.string.universal_wifi_connection),
                            iconRes = Icons.WIFI.resId,
                            subtitle = if (isWifiConfigured && state == NetworkConnectionType.WIFI) {
                                stringResource(R.string.connected_title)
                            } else if (isWifiConfigured) {
                                stringResource(R.string.network_information_configured)
                            } else {
                                stringResource(R.string.keypad_settings_not_connected)
                            },
                            onClick = onWifiClick
                        )
                        // Same three-way choice as Wi-Fi, using the cellular configured flag and
                        // CELLULAR as the primary connection.
                        PelneTroListItem(
                            title = stringResource(R.string.universal_cellular_connection),
                            iconRes = Icons.SIM_CARD.resId,
                            subtitle = if (isCellConfigured && state == NetworkConnectionType.CELLULAR) {
                                stringResource(R.string.connected_title)
                            } else if (isCellConfigured) {
                                stringResource(R.string.network_information_configured)
                            } else {
                                stringResource(R.string.keypad_settings_not_connected)
                            },
                            onClick = onCellularClick
                        )

                        // Details appear only once a response exists, so the screen shows just the
                        // rows while loading.
                        response?.let { response ->
                            NetworkInformationDetails(response)
                        }
                    }
                },
            )
        }
    }
}

@Composable
@Preview
fun AlarmNetworkSettingsScreenPreview() {
    // Ethernet-primary sample with an empty cellular info object, so the details section renders
    // the IP rows.
    AlarmNetworkSettingsScreen(
        onBackClick = {},
        onWifiClick = {},
        onCellularClick = {},
        response = NetworkInformationResponse(
            primaryConnection = NetworkConnectionType.ETHERNET,
            ipAddress = "123.123.123.111",
            subnetMask = "255.255.255.0",
            gateway = "192.168.1.1",
            dns = "192.168.1.1",
            wifiConfigured = true,
            cellConfigured = false,
            wifiSsid = "Home Wi-Fi",
            wifiSignalLevel = WifiSignalLevel.THREE,
            gsmInfo = AlarmCellularInfo()
        )
    )
}

/**
 * Cellular primary shows the cell table. Every other primary connection, including Wi-Fi, ethernet
 * or any other value, shows the IP address, netmask, gateway and DNS rows from the same response.
 */
@Composable
fun NetworkInformationDetails(response: NetworkInformationResponse) {
    PelneTroVerticalSpacer24()
    if (response.primaryConnection == NetworkConnectionType.CELLULAR) {
        CellInfoTable(response)
    } else {
        PelneTroListItem(
            title = stringResource(R.string.ip_address),
            trailingTitle = response.ipAddress
        )
        PelneTroListItem(
            title = stringResource(R.string.netmask),
            trailingTitle = response.subnetMask
        )
        PelneTroListItem(
            title = stringResource(R.string.gateway),
            trailingTitle = response.gateway
        )
        PelneTroListItem(
            title = stringResource(R.string.dns),
            trailingTitle = response.dns
        )
    }
}
