/*
 * Shows an error screen when a secure connection to the alarm hub fails, offering retry, help and
 * quit. The fragment hosts a Compose view that watches two flows of the activity-scoped view
 * model: one that, once true, clears the stack and opens the keychain activity, and one that shows
 * a modal spinner. Close and back both open a quit dialog whose open state lives in the
 * composition; confirming it hands off to the view model's dismissSetup.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.AlarmCmsContent.startCmsActivity
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen

@AndroidEntryPoint
class ErrorEstablishingSecureConnectionFragment: Hilt_ErrorEstablishingSecureConnectionFragment() {

    /**
     * Scoped to the host activity, so this instance and its setup data are shared with the other
     * screens of that activity.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                // The flow is read with false as its starting value, so nothing navigates until it
                // emits true.
                if (viewModel.finishActivity.collectAsState(false).value) {
                    // Keyed on Unit, the launch runs once while this branch stays in the
                    // composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                    }
                }

                // Kept with remember only, so the dialog's open state is lost if the view is
                // recreated.
                var showQuitConfirmDialog by remember { mutableStateOf(false) }

                // The spinner stays up for as long as this flag is true.
                if (viewModel.deletingAlarmDevice.collectAsState().value) {
                    ProgressSpinnerModalDefaultText()
                }

                if (showQuitConfirmDialog) {
                    // Both actions close the dialog first; dismissing also asks the view model to
                    // end the setup.
                    QuitHubSetUpConfirmationDialog(onCancel = { showQuitConfirmDialog = false }, onDismissSetup = {
                            showQuitConfirmDialog = false
                            viewModel.dismissSetup()
                        }
                    )
                }

                // Back press asks for confirmation before quitting the hub setup
                ErrorEstablishingConnectionScreen(onTryAgain = ::onTryAgain,
                    onGetHelp = ::onGetHelp,
                    toggleShowDialog = { showQuitConfirmDialog = it })
            }
        }
    }

    /**
     * Pops this screen off the navigation stack, returning to whichever destination opened it.
     */
    private fun onTryAgain() {
        findNavController().popBackStack()
    }

    /**
     * Opens the network failure help content for the alarm hub.
     */
    private fun onGetHelp() {
        startCmsActivity(requireContext(), CmsType.FAILURE_NETWORK, AAEDeviceType.ALARM_HUB)
    }
}

@Composable
fun ErrorEstablishingConnectionScreen(
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    toggleShowDialog: (Boolean) -> Unit
) {
    ErrorScreen(
        title = stringResource(R.string.all_error),
        message = stringResource(R.string.error_connecting_to_alarm_hub),
        primaryText = stringResource(R.string.try_again),
        secondaryText = stringResource(R.string.get_help),
        onPrimaryClick = onTryAgain,
        onSecondaryClick = onGetHelp,
        showClose = true,
        onCloseClick = { toggleShowDialog(true) },
        showBack = false,
        showSecondary = true,
        showTertiary = false
    )
    // Back takes the same path as the close button, opening the quit dialog instead of leaving the
    // screen.
    BackHandler {
        toggleShowDialog(true)
    }
}

/**
 * The preview passes no-op callbacks, so its buttons do nothing.
 */
@Preview
@Composable
fun ErrorEstablishingConnectionScreenPreview() {
    ErrorEstablishingConnectionScreen(
        onTryAgain = {},
        onGetHelp = {},
        toggleShowDialog = {}
    )
}
