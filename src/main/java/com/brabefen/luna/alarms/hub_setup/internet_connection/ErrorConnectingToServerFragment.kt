/*
 * Shows the error screen after the alarm hub fails to reach the server, and lets the user retry,
 * get help or quit setup. The fragment draws ErrorEstablishingConnectionScreen in a ComposeView
 * and wires its callbacks to tryAgain, getHelp and a local dialog flag. Both view models are
 * activity-scoped, so the failed-attempt count and the deleting and finish flags are shared with
 * other fragments of the same activity. Retrying goes back one screen until three failures are
 * counted. After that it clears the count and returns to the connection-type destination.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.AlarmCmsContent.startCmsActivity
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.hub_setup.HubSetupViewModel
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.alarms.hub_setup.secureconnection.ErrorEstablishingConnectionScreen
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.ui.common.ErrorScreen

@AndroidEntryPoint
class ErrorConnectingToServerFragment : Hilt_ErrorConnectingToServerFragment() {

    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private val hubSetupViewModel: HubSetupViewModel by activityViewModels()

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    fun tryAgain() {
        // With 2 recorded failures a retry only pops this screen. With 3 or more, the count is
        // cleared and the stack pops to the connection-type destination, and inclusive false keeps
        // that destination on the stack.
        if (this.hubSetupViewModel.failedConnectionAttempts >= 3) {
            // Reset the counter
            this.hubSetupViewModel.resetFailedConnectionAttempts()
            // Go back to the Connection Type screen
            findNavController()
                .popBackStack(R.id.select_internet_connection_type, false)
        } else {
            navigateBack()
        }
    }

    fun getHelp() {
        // Opens the server-failure help content for the alarm hub type, using the fragment's
        // context, so it must only run while the fragment is attached.
        startCmsActivity(requireContext(), cmsType = CmsType.FAILURE_SERVER, aaeDeviceType = AAEDeviceType.ALARM_HUB)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                val deletingAlarmDevice = viewModel.deletingAlarmDevice.collectAsState()
                // The initial false means nothing fires before the first emission.
                // LaunchedEffect(Unit) clears the stack and starts the keychain activity once per
                // entry into composition, not on every recomposition.
                if (viewModel.finishActivity.collectAsState(initial = false).value) {
                    LaunchedEffect(Unit) {
                        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                    }
                }

                // The modal spinner is composed only while a device deletion is in progress.
                if(deletingAlarmDevice.value){
                    ProgressSpinnerModalDefaultText()
                }

                // The dialog flag is held with remember, so it starts false again whenever this
                // view is recreated.
                var shouldShowDialog by remember { mutableStateOf(false) }
                if (shouldShowDialog) {
                    // Cancelling only hides the dialog. Confirming hides it and then calls
                    // dismissSetup on the shared view model.
                    QuitHubSetUpConfirmationDialog(
                        onCancel = { shouldShowDialog = false },
                        onDismissSetup = { shouldShowDialog = false; viewModel.dismissSetup() })
                }

                MainTheme {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        // toggleShowDialog lets the screen open or close the quit dialog by
                        // setting the flag.
                        ErrorEstablishingConnectionScreen(
                            onTryAgain = this@ErrorConnectingToServerFragment::tryAgain,
                            onGetHelp = this@ErrorConnectingToServerFragment::getHelp,
                            toggleShowDialog = { shouldShowDialog = it })
                    }
                }
            }
        }
    }
}

/**
 * Previews with no-op callbacks, so the buttons do nothing here.
 */
@Preview()
@Composable
fun ErrorEstablishingConnectionScreenPreview() {
    ErrorConnectingToServerScreen({}, {}, {})
}

/**
 * Shows a generic error with the primary button hidden. The secondary "try again" button passes
 * true to resetBooleanValue, and the tertiary button calls onGetHelp.
 */
@Composable
fun ErrorConnectingToServerScreen(
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    resetBooleanValue: ((Boolean) -> Unit)
) {
    ErrorScreen(
        title = stringResource(R.string.general_error_title),
        message = stringResource(R.string.error_connecting_to_alarm_hub),
        showSecondary = true,
        showPrimary = false,
        secondaryText = stringResource(R.string.try_again),
        tertiaryText = stringResource(R.string.get_help),
        onSecondaryClick = { resetBooleanValue(true) },
        onTertiaryClick = onGetHelp,
        onPrimaryClick = onTryAgain,
        showBack = false,
        showClose = false
    )
}
