/*
 * Shows an error screen during alarm device setup when the alarm is armed, offering to disarm it
 * or quit. The fragment hosts a Compose screen and passes in its two handlers. Both handlers
 * finish the activity, and disarming first calls the activity-scoped view model. Closing the
 * screen opens a confirmation dialog before quitting.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ErrorAlarmIsArmedFragment : Hilt_ErrorAlarmIsArmedFragment() {

    /**
     * Scoped to the hosting activity, so the instance outlives this fragment and is shared at
     * activity level.
     */
    private val viewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()

    internal fun onQuitSetup() {
        requireActivity().finish()
    }

    internal fun onDisarmAlarm() {
        // finish() follows immediately, without awaiting any outcome of this call.
        viewModel.disarmAlarm()
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // Passed as function references, so the screen never touches the fragment or view
                // model directly.
                ErrorAlarmIsArmedScreen(::onQuitSetup, ::onDisarmAlarm)
            }
        }
    }
}

@Composable
fun ErrorAlarmIsArmedScreen(onQuitSetup: () -> Unit, onDisarmAlarm: () -> Unit) {
    // remember keeps the dialog flag across recompositions only; it is not saved across
    // configuration changes.
    var showQuitDialog by remember { mutableStateOf(false) }

    // Cancel only clears the flag; confirming runs onQuitSetup, which finishes the activity.
    if (showQuitDialog) QuitDeviceSetUpConfirmationDialog(
        onCancel = { showQuitDialog = false },
        onDismissSetup = onQuitSetup
    )

    ErrorScreen(
        title = stringResource(id = R.string.general_error_title),
        message = stringResource(id = R.string.error_alarm_is_armed_content),
        showClose = true,
        showBack = false,
        showSecondary = false,
        primaryText = stringResource(id = R.string.disarm_alarm),
        onCloseClick = { showQuitDialog = true },
        onPrimaryClick = onDisarmAlarm,
        showTertiary = false
    )
}

@Preview
@Composable
fun ErrorAlarmIsArmedScreenPreview() {
    // No-op lambdas let the preview render without a fragment or activity.
    ErrorAlarmIsArmedScreen(onQuitSetup = {}, onDisarmAlarm = {})
}
