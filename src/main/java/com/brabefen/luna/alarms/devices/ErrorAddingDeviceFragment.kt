/*
 * Shows the error screen for a failed alarm device setup and routes the user's choices back to the
 * setup view model that the whole activity shares. The close button opens a quit confirmation
 * dialog. Confirming it calls dismissSetup, and cancelling it only hides the dialog. Try again
 * pops the back stack. When the view model's finishActivity flow turns true, the back stack is
 * cleared and the keychain activity is started.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

/**
 * A fragment representing the alarm device adding setup process error screen.
 *
 * It displays the error message and allows the user to quit the setup or go back to the
 * previous screen to try again.
 */
@AndroidEntryPoint
class ErrorAddingDeviceFragment : Hilt_ErrorAddingDeviceFragment() {

    /**
     * activityViewModels returns the activity-scoped instance, so this screen sees the same setup
     * state and flags as the other setup fragments.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private fun onTryAgainClicked() {
        // Returns to the previous destination so the step can be repeated; no view model state is
        // reset here.
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is discarded because the ComposeView below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // The initial false keeps the effect below from acting before the flow emits.
                val finishActivityRequested by viewModel.finishActivity.collectAsState(initial = false)
                // Keyed on the flag, so the effect reruns only when the value changes and acts
                // only when it is true.
                LaunchedEffect(finishActivityRequested) {
                    if (finishActivityRequested) {
                        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                    }
                }

                // No initial value is given, so deletingAlarmDevice has to be a StateFlow.
                val isDeletingAlarm by viewModel.deletingAlarmDevice.collectAsState()
                // remember keeps dialog visibility across recompositions but not across
                // configuration changes.
                val quitSetupDialogVisible = remember { mutableStateOf(false) }

                if (isDeletingAlarm) {
                    ProgressSpinnerModalDefaultText()
                }

                if (quitSetupDialogVisible.value) {
                    QuitDeviceSetUpConfirmationDialog(
                        onCancel = {
                            quitSetupDialogVisible.value = false
                        },
                        onDismissSetup = {
                            quitSetupDialogVisible.value = false
                            viewModel.dismissSetup()
                        }
                    )
                }

                // The screen only ever passes true here, which opens the dialog; the dialog
                // callbacks above set it back to false.
                ErrorAddingDeviceScreen(
                    onQuitDialogChanged = { isVisible -> quitSetupDialogVisible.value = isVisible },
                    onTryAgain = ::onTryAgainClicked
                )
            }
        }
    }
}

@Composable
private fun ErrorAddingDeviceScreen(
    onQuitDialogChanged: (visible: Boolean) -> Unit,
    onTryAgain: () -> Unit
) {
    val title = stringResource(R.string.general_error_title)
    val message = stringResource(R.string.error_adding_device_description)
    val buttonText = stringResource(R.string.try_again)

    ErrorScreen(
        title = title,
        message = message,
        showClose = true,
        showBack = false,
        showSecondary = false,
        primaryText = buttonText,
        onCloseClick = remember(onQuitDialogChanged) {
            {
                onQuitDialogChanged(true)
            }
        },
        onPrimaryClick = onTryAgain,
        showTertiary = false
    )
}

/**
 * Uses no-op callbacks so the layout can render without a fragment or view model.
 */
@Preview
@Composable
private fun ErrorAddingDeviceScreenPreview() {
    ErrorAddingDeviceScreen(
        onQuitDialogChanged = {},
        onTryAgain = {}
    )
}
