/*
 * Shows the last screen of alarm device setup as a Compose UI inside a fragment, offering to set
 * up another device or finish. On first composition it asks the settings view model to check for a
 * firmware update for the current hub. If the subscriptions bus says an alarm was recently set up,
 * it also requests a subscriptions URL for the device serial. Finishing goes through
 * navigateAfterSetup, which completes setup and then opens the firmware update screen or the
 * subscriptions webview. All three view models are activity-scoped, so this screen reads the state
 * built up earlier in the same setup flow.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import androidx.compose.runtime.getValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.hub_setup.SubscriptionsEventBus
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.ota.AlarmFirmwareUpdateActivity
import com.brabefen.luna.ui.premium.PremiumWebviewActivity
import com.brabefen.luna.ui.premium.SubscriptionViewModel
import com.brabefen.luna.ui.setup.SetupDeviceUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen

@AndroidEntryPoint
class SetUpAnotherDeviceFragment : Hilt_SetUpAnotherDeviceFragment() {

    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val settingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()

    /**
     * Closes the hosting activity without calling completeSetup.
     */
    internal fun continueSetup() {
        requireActivity().finish()
    }

    /**
     * Each branch of navigateAfterSetup calls this before any other navigation, using the alarm id
     * and house id from the shared setup data.
     */
    private fun completeSetup() =
        SetupDeviceUtils.setupComplete(
            requireActivity(),
            setupDataViewModel.alarmSetupData.alarmId,
            setupDataViewModel.houseId
        )

    fun navigateAfterSetup(
        alarmHub: AlarmHub,
        firmwareAvailableState: ViewModelResult<Boolean>,
        showSubscriptionsUrl: String?
    ) {
        // A firmware update takes priority over the subscriptions page. Only a Success holding
        // true qualifies; any other state, or Success(false), falls through.
        if (firmwareAvailableState is ViewModelResult.Success && firmwareAvailableState.value) {
            completeSetup()
            startActivity(
                AlarmFirmwareUpdateActivity.createIntent(
                    requireContext(),
                    alarmHub,
                    true
                )
            )
        } else if (showSubscriptionsUrl != null) {
            completeSetup()
            startActivity(
                PremiumWebviewActivity.createIntent(
                    requireActivity(),
                    showSubscriptionsUrl,
                    true,
                    true,
                    true
                )
            )
            // Clears the flag, so a later screen neither requests nor offers the subscriptions URL
            // unless the flag is set again.
            SubscriptionsEventBus.updateAlarmRecentlySetup(false)
        } else {
            completeSetup()
        }
    }

    @Suppress("LongMethod")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The returned view is ignored; the ComposeView below becomes the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // remember keeps the hub read at first composition, so later changes to currentHub
                // are not picked up here.
                val hubState = remember { mutableStateOf(setupDataViewModel.currentHub) }
                val firmwareAvailableState by settingsViewModel.firmwareUpdateAvailableProcessingState.collectAsState()
                // Falls back to an empty URL when the resources have no product image.
                val productImage = setupDataViewModel.deviceResources.mainImageUrls?.productImage ?: ""
                val subscriptionState by subscriptionViewModel.subscriptionViewState.collectAsState()

                // The Unit key runs this once when the content enters composition, not on each
                // recomposition.
                LaunchedEffect(Unit) {
                    settingsViewModel.checkForFirmwareUpdate(hubState.value.ID)
                    if (SubscriptionsEventBus.alarmRecentlySetup.value) {
                        subscriptionViewModel.getSubscriptionsUrl(setupDataViewModel.alarmSetupData.serial)
                    }
                }

                SetUpAnotherDeviceScreen(
                    {
                        // Reads the flag and subscription state at click time. If the URL request
                        // has not succeeded yet, this gives null, and setup completes without the
                        // webview unless a firmware update is pending.
                        val showSubscriptionsUrl = if (SubscriptionsEventBus.alarmRecentlySetup.value) {
                            (subscriptionState as? SubscriptionViewModel.SubscriptionViewState.Success)?.fullSubscriptionUrl
                        } else {
                            null
                        }
                        navigateAfterSetup(hubState.value, firmwareAvailableState, showSubscriptionsUrl)
                    },
                    ::continueSetup,
                    productImage
                )
            }
        }
    }
}

@Composable
fun SetUpAnotherDeviceScreen(
    onDismissSetup: () -> Unit,
    onContinue: () -> Unit,
    productImageUrl: String
) {
    DoubleButtonInformationScreen(
        title = stringResource(id = R.string.set_up_another_device_title),
        infoMessage = stringResource(id = R.string.set_up_another_device_description),
        primaryButtonText = stringResource(id = R.string.set_up_another_device_title),
        secondaryButtonText = stringResource(id = R.string.all_done),
        onPrimaryClick = onContinue,
        onSecondaryClick = onDismissSetup,
        imageUrl = productImageUrl
    )
    // Back acts like the "all done" button and runs the same finishing path.
    BackHandler { onDismissSetup() }
}

@Preview
@Composable
fun SetUpAnotherDeviceScreenPreview() {
    // Preview with no-op callbacks and no image URL.
    SetUpAnotherDeviceScreen(
        onDismissSetup = {},
        onContinue = {},
        productImageUrl = ""
    )
}
