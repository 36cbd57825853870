/*
 * Shows the power-the-hub step of alarm setup as a Compose screen inside a fragment, and maps each
 * of the screen's callbacks to a fragment action. Continue navigates to the BLE scan step, but
 * only after the screen has first shown a permission dialog when BLE permissions are missing.
 * Close asks for confirmation before ending the whole activity. Get help opens help content for
 * the device's serial. The hub name and serial come from a view model shared across the activity.
 */
package com.brabefen.luna.alarms.hub_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.ui.main.house.PermissionDelegate
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@AndroidEntryPoint
class PowerAlarmHubFragment : Hilt_PowerAlarmHubFragment() {

    /**
     * Scoped to the activity, so this fragment reads the same setup data (hub name, serial) as the
     * other setup steps in that activity.
     */
    private val setupViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // A null publicName becomes an empty string, so the permission dialog text then
                // shows no hub name rather than failing.
                PowerAlarmHubScreen(
                    hubName = setupViewModel.deviceResources.publicName ?: "",
                    onBackClick = ::onBackPressed,
                    onDismissSetup = ::onDismissSetup,
                    onContinueClick = ::onContinueClicked,
                    onGetHelpClick = ::onGetHelpClicked,
                    onPermissionGranted = ::onRequestBlePermissions
                )
            }
        }
    }

    private fun onBackPressed() {
        findNavController().popBackStack()
    }

    private fun onContinueClicked() {
        findNavController().navigate(
            PowerAlarmHubFragmentDirections.actionPowerAlarmHubToScanBleDevices()
        )
    }

    private fun onDismissSetup() {
        // Dismissing ends the whole setup activity, not just this step; it runs only after the
        // user confirms in the quit dialog.
        requireActivity().finish()
    }

    private fun onGetHelpClicked() {
        AlarmCmsLauncher.launchCmsContent(
            context = requireContext(),
            serialNumber = setupViewModel.alarmSetupData.serial,
            cmsType = CmsType.NO_LED_LIGHT
        )
    }

    fun onRequestBlePermissions() {
        // Checks again before requesting, so no request is made when nothing is missing. This
        // method only requests permissions and does not navigate; the user must tap Continue
        // again, which then passes the check and moves on.
        if (PermissionDelegate.needsBlePermissions(requireActivity())) {
            PermissionDelegate.requestBlePermissions(requireActivity())
        }
    }
}

/**
 * Preview with an empty name and no-op callbacks, so it renders without a fragment or view model.
 */
@Preview
@Composable
private fun PowerAlarmHubPreview() {
    PowerAlarmHubScreen(
        hubName = "",
        onBackClick = {},
        onDismissSetup = {},
        onContinueClick = {},
        onGetHelpClick = {},
        onPermissionGranted = {}
    )
}

@Composable
fun PowerAlarmHubScreen(
    hubName: String,
    onBackClick: () -> Unit,
    onDismissSetup: () -> Unit,
    onContinueClick: () -> Unit,
    onGetHelpClick: () -> Unit,
    onPermissionGranted: () -> Unit
) {
    val context = LocalContext.current
    // Both dialog flags start false and are held only in this composition, so each dialog shows
    // only after its trigger sets the flag.
    var isQuitDialogShown by remember { mutableStateOf(false) }
    var isPermissionDialogShown by remember { mutableStateOf(false) }

    if(isQuitDialogShown){
        QuitHubSetUpConfirmationDialog(
            onCancel = { isQuitDialogShown = false },
            onDismissSetup = onDismissSetup
        )
    }
    if(isPermissionDialogShown){
        // The OK button clears the flag before calling onPermissionGranted, so the dialog closes
        // whatever the permission request's result.
        PelneTroAlertDialog(
            title = stringResource(R.string.dialog_doubleprompt_allow_location_permission),
            text = stringResource(R.string.location_ble_wifi_permission_request_first,
                stringResource(R.string.lock_lowercase),
                stringResource(R.string.device_name_alarm_hub),
                hubName),
            rightButtonText = stringResource(R.string.all_ok),
            rightButtonAction = {
                isPermissionDialogShown = false
                onPermissionGranted()
            }
        )
    }

    DynamicButtonInformationScreen(
        title = stringResource(R.string.nav_title_power_alarm_hub),
        icon = {
            Image(
                painter = painterResource(id = R.drawable.hub_alarm),
                contentDescription = null
            )
        },
        infoMessage = stringResource(R.string.power_alarm_hub_instructions),
        showPrimaryButton = true,
        showSecondaryButton = true,
        primaryButtonText = stringResource(id = R.string.continue_string),
        secondaryButtonText = stringResource(id = R.string.get_help),
        onPrimaryClick = {
            if(PermissionDelegate.needsBlePermissions(context)) isPermissionDialogShown = true
            else onContinueClick()
        },
        onSecondaryClick = onGetHelpClick,
        onBackClick = onBackClick,
        onCloseClick = { isQuitDialogShown = true }
    )
}
