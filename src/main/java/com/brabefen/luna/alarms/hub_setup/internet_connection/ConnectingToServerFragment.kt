/*
 * Shows a Compose progress screen while waiting for the alarm hub from the shared setup data to
 * come online, then navigates based on the result. Both view models are activity-scoped, so the
 * hub data and the online flag are shared with the other setup screens. One effect starts the wait
 * once. A second effect, keyed on the nullable online flag, goes to success on true and to the
 * error screen on false. Closing asks for confirmation before dismissing setup, and a finish
 * signal clears the stack to the keychain activity.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.hub_setup.HubSetupViewModel
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ConnectingToServerFragment : Hilt_ConnectingToServerFragment() {

    /**
     * Activity scope keeps the online flag alive after this fragment is gone, which is why the
     * error path resets it.
     */
    private val hubSetupViewModel: HubSetupViewModel by activityViewModels()
    private val alarmDeviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    fun navigateToServerError() {
        // Resets the flag before leaving, so a later visit to this screen does not read the old
        // false and jump straight back to the error screen.
        hubSetupViewModel.resetIsAlarmHubOnlineFlow()
        findNavController().navigate(ConnectingToServerFragmentDirections.actionConnectingToInternetToErrorEstablishingConnectionToServer())
    }

    fun navigateToHubSuccess() {
        // Navigates only while this destination is still current, so a late or repeated true does
        // not fire the action from some other screen.
        if (findNavController().currentDestination?.id == R.id.connecting_to_server) {
            findNavController().navigate(
                ConnectingToServerFragmentDirections.actionConnectingToInternetToHubSuccessfullySetup()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val isAlarmHubOnline = hubSetupViewModel.isAlarmHubOnlineFlow.collectAsState()
                val isDeletingAlarmDevice = alarmDeviceSetupDataViewModel.deletingAlarmDevice.collectAsState()

                // Starts as false, so the activity is cleared only after the view model emits
                // true; the effect then runs once for that composition.
                val shouldFinishActivity =
                    alarmDeviceSetupDataViewModel.finishActivity.collectAsState(initial = false).value
                if (shouldFinishActivity) {
                    LaunchedEffect(Unit) { LunaIntents.clearStackAndStartKeychainActivity(requireActivity()) }
                }
                var openDismissSetupDialog by remember { mutableStateOf(false) }

                val deviceResources = alarmDeviceSetupDataViewModel.deviceResources
                val device = alarmDeviceSetupDataViewModel.alarmSetupData
                // The cast throws if the setup data is not an AlarmHub, so this screen requires
                // hub setup data.
                val alarmHub = device as AlarmHub

                // Comparing with true treats a null value as not deleting, so the spinner overlay
                // shows only during an active deletion.
                if (isDeletingAlarmDevice.value == true) {
                    ProgressSpinnerModalDefaultText()
                }

                if (openDismissSetupDialog) {
                    // Confirm closes the dialog and dismisses the setup; cancel only closes it and
                    // keeps setup running.
                    QuitHubSetUpConfirmationDialog(
                        onDismissSetup = {
                            openDismissSetupDialog = false
                            alarmDeviceSetupDataViewModel.dismissSetup()
                        },
                        onCancel = {
                            openDismissSetupDialog = false
                        }
                    )
                }

                // Keyed on Unit, so the wait starts once when this content enters composition, not
                // on every recomposition.
                LaunchedEffect(Unit) {
                    // Start a coroutine to wait for alarm hub to be online
                    hubSetupViewModel.waitForAlarmHubToComeOnline(alarmHub)
                }

                // Restarts whenever the flag changes; true and false each navigate away, and null
                // means no result yet.
                LaunchedEffect(isAlarmHubOnline.value) {
                    when (isAlarmHubOnline.value) {
                        true -> { navigateToHubSuccess() }
                        false -> { navigateToServerError() }
                        else -> {
                            // No result yet
                        }
                    }
                }

                ProgressScreen(
                    title = stringResource(id = R.string.connecting_device),
                    progressMessage = stringResource(id = R.string.message_connecting_to_server),
                    showCancelButton = true,
                    onClose = {
                        openDismissSetupDialog = true
                    },
                    imageUrl = deviceResources.mainImageUrls?.productImage ?: ""
                )
            }
        }
    }
}
