/*
 * Shows the first step of an alarm hub factory reset: a screen with the device's product image and
 * a continue button, which opens a confirmation dialog before moving on. The fragment reads the
 * device resources from the activity-scoped view model and passes its navigation callbacks to the
 * composable. The composable keeps the dialog's visibility itself, so the fragment learns of the
 * user's choice only through those callbacks.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmHubInitFactoryResetFragment: Hilt_AlarmHubInitFactoryResetFragment() {

    /**
     * Scoped to the activity, so any fragment of that activity that asks for this view model type
     * gets the same instance and device state.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    private fun onCancel() {
        findNavController().popBackStack()
    }

    /**
     * Opens the progress-and-result screen; in this file it is reached only from the dialog's
     * reset button.
     */
    fun onContinueReset() {
        val action = AlarmHubInitFactoryResetFragmentDirections.actionAlarmDeviceSettingsFactoryResetInitToAlarmDeviceSettingsFactoryResetProgressAndResult()
        findNavController().navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                val device by viewModel.deviceResources.collectAsState()
                // Falls back to an empty string when there are no main image URLs or no product
                // image.
                val image = device.mainImageUrls?.productImage ?: ""

                AlarmHubInitFactoryResetScreen(
                    this@AlarmHubInitFactoryResetFragment::onContinueReset,
                    this@AlarmHubInitFactoryResetFragment::onCancel,
                    image
                )
            }
        }
    }

}

@Composable
internal fun AlarmHubInitFactoryResetScreen(
    onContinueReset: () -> Unit = {},
    onCancel: () -> Unit = {},
    image: String = ""
) {
    // remember keeps the flag across recompositions but not across configuration changes, so after
    // rotation the dialog is hidden again.
    var isConfirmationShown by remember { mutableStateOf(false) }
    if (isConfirmationShown){
        PelneTroAlertDialog(
            title = stringResource(id = R.string.reset_alarm_settings_confirmation_dlg_title),
            text = stringResource(id = R.string.reset_alarm_settings_confirmation_dlg_description),
            rightButtonText = stringResource(id = R.string.all_reset),
            leftButtonText = stringResource(id = R.string.cancel),
            onDismissRequest = { isConfirmationShown = false },
            rightButtonAction = {
                onContinueReset()
                isConfirmationShown = false
            })
    }
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.universal_factory_reset),
        infoMessage = stringResource(id = R.string.reset_alarm_settings_description),
        showCloseIcon = true,
        primaryButtonText = stringResource(id = R.string.reset_alarm_settings_action_continue_reset),
        onPrimaryClick = { isConfirmationShown = true },
        onCloseClick = onCancel,
        productImageUrl = image
    )
}

@Preview
@Composable
fun AlarmHubInitFactoryResetScreenPreview() {
    // Uses the defaults: no-op callbacks and an empty image URL.
    AlarmHubInitFactoryResetScreen()
}
