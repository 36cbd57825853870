/*
 * Shows a full-screen error after saving an alarm code fails, offering a retry and a guarded way
 * to quit. The fragment hosts a Compose screen inside a ComposeView and passes in the two actions.
 * The screen itself holds only the flag for a quit confirmation dialog. Retrying resets the
 * add-user state on the shared view model and pops back, while quitting finishes the whole
 * activity.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ErrorSavingAlarmCodeFragment : Hilt_ErrorSavingAlarmCodeFragment() {

    /**
     * Scoped to the activity, so this is the same instance the other fragments in this activity
     * use, and the reset below changes the state they read.
     */
    private val viewModel: AlarmCodeAccessViewModel by activityViewModels()

    @Composable
    fun ErrorSavingAlarmCodeScreen(
        onTryAgain: () -> Unit,
        onQuit: () -> Unit
    ) {
        MainTheme {
            Surface {

                // Starts hidden. It survives recomposition through remember, but is not saved
                // across configuration changes.
                var showQuitDialog by remember { mutableStateOf(false) }

                if (showQuitDialog)
                    // Cancel and outside dismissal only hide the dialog. Exit hides it and then
                    // calls onQuit.
                    PelneTroAlertDialog(
                        title = stringResource(id = R.string.universal_setup_device_location_quit_dialog_title),
                        text = stringResource(id = R.string.universal_setup_device_location_quit_dialog_content),
                        rightButtonText = stringResource(id = R.string.exit),
                        leftButtonText = stringResource(id = R.string.cancel),
                        rightButtonAction = {
                            showQuitDialog = false
                            onQuit()
                        },
                        leftButtonAction = { showQuitDialog = false },
                        onDismissRequest = { showQuitDialog = false }
                    )
                // The back control does not leave directly; it only raises the quit dialog, and
                // the primary button is the single retry path.
                ErrorScreen(
                    title = stringResource(id = R.string.all_error),
                    message = stringResource(id = R.string.error_creating_alarm_code),
                    showBack = true,
                    showClose = false,
                    showSecondary = false,
                    showTertiary = false,
                    primaryText = stringResource(id = R.string.all_try_again),
                    onBackClick = { showQuitDialog = true },
                    onPrimaryClick = onTryAgain
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass view is discarded; the ComposeView below is the fragment's whole UI.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // On retry the add-user state is reset before the back stack is popped.
                ErrorSavingAlarmCodeScreen(
                    onTryAgain = {
                        viewModel.resetAddUserState()
                        findNavController().popBackStack()
                    },
                    onQuit = {
                        requireActivity().finish()
                    }
                )
            }
        }
    }
}
