/*
 * Shows the failed device-to-hub pairing error inside a Compose view and wires its buttons to
 * navigation, a quit-confirmation dialog and help content. State comes from a view model owned by
 * the activity, so the setup data and the finishActivity and deletingAlarmDevice flags are shared
 * with the other setup screens. Confirming the quit dialog calls dismissSetup. Navigation to the
 * set-up-another-device destination happens only when finishActivity turns true.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ErrorPairingDeviceToHubFragment : Hilt_ErrorPairingDeviceToHubFragment() {

    /**
     * activityViewModels returns the instance scoped to the host activity, so this fragment sees
     * the same setup data as earlier setup fragments.
     */
    private val viewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Treated as false until the flow emits. Once it is true, navigation to the
                // set-up-another-device screen runs once from a composition effect.
                val finishActivity by viewModel.finishActivity.collectAsState(initial = false)
                // The effect is keyed on the value, so it restarts on each change; a false value
                // does nothing.
                LaunchedEffect(finishActivity) {
                    if (finishActivity) {
                        val action =
                            ErrorPairingDeviceToHubFragmentDirections.actionErrorParingDeviceToHubToSetUpAnotherDevice()
                        findNavController().navigate(action)
                    }
                }
                // Called without an initial value, so deletingAlarmDevice is a StateFlow and its
                // current value applies from the first frame.
                val showProgress by viewModel.deletingAlarmDevice.collectAsState()
                // Held only in composition; remember keeps it across recompositions but not across
                // configuration changes.
                val showQuitDialog = remember { mutableStateOf(false) }

                if (showProgress) {
                    ProgressSpinnerModalDefaultText()
                }

                // Cancel only hides the dialog; confirming hides it first, then asks the view
                // model to dismiss setup.
                if (showQuitDialog.value) {
                    QuitDeviceSetUpConfirmationDialog(
                        onCancel = { showQuitDialog.value = false },
                        onDismissSetup = {
                            showQuitDialog.value = false
                            viewModel.dismissSetup()
                        }
                    )
                }

                ErrorPairingDeviceWithHubScreen(
                    onToggled = { showQuitDialog.value = it },
                    onTryAgain = { onTryAgainClicked() },
                    onGetHelp = { onGetHelpClicked() }
                )
            }
        }
    }

    private fun onTryAgainClicked() {
        // Goes back to the previous back-stack destination rather than retrying anything on this
        // screen.
        findNavController().popBackStack()
    }

    private fun onGetHelpClicked() {
        // The serial from the shared setup data picks the pairing troubleshooting content.
        AlarmCmsLauncher.launchCmsContent(
            context = requireContext(),
            serialNumber = viewModel.alarmSetupData.serial,
            cmsType = CmsType.TROUBLESHOOTING_PAIRING
        )
    }
}
