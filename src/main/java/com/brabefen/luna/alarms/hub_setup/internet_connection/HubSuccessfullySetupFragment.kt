/*
 * Shows the confirmation screen after a hub finishes setup, then moves on to keypad setup. On
 * creation it starts a sync of all database tables. Building the view flags the event bus that an
 * alarm was just set up, requests the subscriptions URL for the device serial, and renders a
 * Compose screen. Its continue button reads the latest subscription state, passes a successful URL
 * to the event bus, and navigates onward.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.hub_setup.SubscriptionsEventBus
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.database.DatabaseSyncService
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.ui.premium.SubscriptionViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HubSuccessfullySetupFragment : Hilt_HubSuccessfullySetupFragment() {

    /**
     * Activity-scoped view models, so setup data and subscription state are shared with other
     * fragments of the same activity.
     */
    private val alarmViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DatabaseSyncProxy.performSync(requireContext(), DatabaseSyncService.allTables())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Runs every time the view is created, so a recreated view sets the flag again.
        SubscriptionsEventBus.updateAlarmRecentlySetup(true)

        return ComposeView(requireContext()).apply {
            setContent {
                val subscriptionViewState =
                    subscriptionViewModel.subscriptionViewState.collectAsState()
                // Keyed on Unit, so the request runs once when the content first composes, not on
                // each recomposition.
                LaunchedEffect(Unit) {
                    subscriptionViewModel.getSubscriptionsUrl(alarmViewModel.alarmSetupData.serial)
                }

                // Falls back to an empty URL when the device resources have no product image.
                HubSuccessfullySetupScreen(
                    productImageUrl = alarmViewModel.deviceResources.mainImageUrls?.productImage
                        ?: "",
                    onContinue = { onSubscriptionState(subscriptionViewState.value) }
                )

                BackHandler {}
            }
        }
    }

    /**
     * Uses the state as it is at click time, so navigation happens even if the request has not
     * succeeded yet.
     */
    private fun onSubscriptionState(subscriptionViewState: SubscriptionViewModel.SubscriptionViewState) {

        // Only Success carries a URL to publish.
        if (subscriptionViewState is SubscriptionViewModel.SubscriptionViewState.Success) {
            SubscriptionsEventBus.updateFullSubscriptionsUrl(subscriptionViewState.fullSubscriptionUrl)
        }

        findNavController().navigate(
            HubSuccessfullySetupFragmentDirections.actionHubSuccessfullySetupToSetupKeypad()
        )
    }
}

/**
 * Stateless screen: the text comes from string resources and the image URL and click action come
 * from the caller.
 */
@Composable
fun HubSuccessfullySetupScreen(productImageUrl: String, onContinue: () -> Unit) {
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.alarm_hub_set_up_title),
        infoMessage = stringResource(id = R.string.hub_successfully_setup),
        primaryButtonText = stringResource(id = R.string.all_continue),
        onPrimaryClick = onContinue,
        productImageUrl = productImageUrl
    )
}

@Preview
@Composable
fun HubSuccessfullySetupScreenPreview() {
    // Previews with no image and a no-op continue action.
    HubSuccessfullySetupScreen("") {}
}
