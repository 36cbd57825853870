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

@AndroidEntryPoint
class AlarmNetworkSettingsFragment : Hilt_AlarmNetworkSettingsFragment() {
    /**
     * Shared with the host activity, so hub and network state outlive this fragment.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    enum class Routes {
        AlarmNetworkSettings,
        AlarmWifi,
        AlarmCellular
    }

    /**
     * Registered as a property initializer because the result API only accepts registration before
     * the fragment reaches STARTED. Registering later, for example inside a click handler, throws
     * IllegalStateException.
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

                // Keyed on Unit, so this runs once when the content first composes. A later change
                // of hub does not trigger it again.
                LaunchedEffect(Unit) {
                    viewModel.getAlarmNetworkInformation(currentHub.alarmId)
                }

                val navController = rememberNavController()
                // Routes are matched by the enum constant names, so renaming a constant changes
                // its route string.
                NavHost(
                    navController = navController,
                    startDestination = Routes.AlarmNetworkSettings.name,
                ) {
                    defaultTransitionComposable(Routes.AlarmNetworkSettings.name) {
                        AlarmNetworkSettingsContent(
                            navigateBack = {
                                findNavController().popBackStack()
                            },
                            navigateToWifi = {
                                navController.navigate(Routes.AlarmWifi.name)
                            },
                            navigateToCellular = {
                                navController.navigate(Routes.AlarmCellular.name)
                            },
                            networkInformation = currentNetwork
                        )
                    }

                    defaultTransitionComposable(Routes.AlarmWifi.name) {
                        AlarmWifiSettingsScreen(
                            navigateUp = {
                                navController.popBackStack()
                            },
                            launchWifiSetup = {
                                launchWifiSetup(
                                    currentHub, currentNetwork
                                )
                            },
                            currentNetwork
                        )
                    }

                    defaultTransitionComposable(Routes.AlarmCellular.name) {
                        // hiltViewModel scopes this to the cellular back stack entry. Popping the
                        // route clears it, so the URL is requested again on each visit.
                        val subscriptionViewModel: SubscriptionViewModel = hiltViewModel()
                        val state =
                            subscriptionViewModel.subscriptionViewState.collectAsStateWithLifecycle().value
                        // This stays null until the state is Success, including while loading or
                        // after an error.
                        val subscriptionsUrl =
                            (state as? SubscriptionViewModel.SubscriptionViewState.Success)?.fullSubscriptionUrl

                        LaunchedEffect(Unit) {
                            subscriptionViewModel.getSubscriptionsUrl(currentHub.serial)
                        }

                        AlarmCellSettingsScreen(
                            navigateBack = {
                                navController.popBackStack()
                            },
                            subscriptionUrl = ::launchSubscriptionsWebview,
                            currentNetwork,
                            subscriptionsUrl
                        )
                    }
                }
            }
        }
    }

    private fun onActivityResult(activityResult: ActivityResult) {
        // 200 is returned by the wifi setup screen when it finished
        if (activityResult.resultCode == 200) {
            // Only result code 200 carries data. Any other code, such as a cancel, leaves the
            // shown network state unchanged.
            val networkInformation = activityResult.data?.getParcelableCompat(
                "wifi_response",
                NetworkInformationResponse::class.java
            )

            if (networkInformation != null) {
                viewModel.updateNetworkInformation(networkInformation)
            } else {
                // Without a parcel in the result there is nothing to apply locally, so the network
                // state is fetched again for the current hub.
                viewModel.getAlarmNetworkInformation(viewModel.currentHub.value.ID)
            }
        }
    }

    fun launchSubscriptionsWebview(url: String) {
        startActivity(
            PremiumWebviewActivity.createIntent(
                context = requireContext(),
                url = url,
                includingToken = true,
                isCancelShown = true,
                isUrlSetup = true
            )
        )
    }

    fun launchWifiSetup(
        alarmHub: AlarmHub,
        networkInformationResponse: NetworkInformationResponse?
    ) {
        // An empty string is passed when the device resources have no product image.
        val productImage = viewModel.deviceResources.value.mainImageUrls?.productImage ?: ""
        // This is true only when the primary connection is WIFI. A null response gives false.
        val isWifiConnected =
            networkInformationResponse?.primaryConnection == NetworkConnectionType.WIFI
        resultLauncher.launch(
            AlarmWifiSetupActivity.createIntent(
                context = requireContext(),
                alarmHub = alarmHub,
                productImage = productImage,
                showGoToPortal = false,
                withResponse = isWifiConnected,
                isOnboarding = false,
            )
        )
    }
}
