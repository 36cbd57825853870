/*
 * Shows a Compose notice that a device, identified by its serial, is already registered, hosted in
 * a Hilt-injected fragment. The fragment reads the serial and product image from a view model
 * scoped to the host activity, so that data must be set before this fragment builds its view.
 * Continue starts the keychain activity, and back, handled through BackHandler, finishes the host
 * activity. A preview renders the screen with sample values and no-op callbacks.
 */
package com.brabefen.luna.alarms.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceAlreadyRegisteredFragment : Hilt_DeviceAlreadyRegisteredFragment() {

    /**
     * Activity-scoped, so it is the same instance other fragments of this activity use.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private fun onContinueClicked() {
        val intent = KeychainActivity.createIntent(requireActivity(), true)
        requireActivity().startActivity(intent)
    }

    private fun onNativeBackButtonPressed() {
        // Finishes the whole host activity instead of popping this fragment, so back leaves the
        // flow.
        requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                DeviceAlreadyRegisteredScreen(
                    viewModel.alarmSetupData.serial,
                    productImage = viewModel.deviceResources.mainImageUrls?.productImage.orEmpty(),
                    ::onContinueClicked,
                    ::onNativeBackButtonPressed
                )
            }
        }
    }
}

@Composable
fun DeviceAlreadyRegisteredScreen(
    serial: String,
    productImage: String,
    onContinue: () -> Unit = {},
    onBackPressed: () -> Unit
) {
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.device_setup_device_already_registered_title),
        infoMessage = stringResource(id = R.string.device_setup_device_already_registered_message, serial),
        primaryButtonText = stringResource(id = R.string.all_continue),
        onPrimaryClick = onContinue,
        productImageUrl = productImage
    )
    // Always enabled, so back is intercepted for as long as this screen is composed.
    BackHandler(enabled = true, onBack = { onBackPressed() })
}

@Preview
@Composable
fun DeviceAlreadyRegisteredScreenPreview() {
    // The empty image URL exercises the same fallback the fragment uses when no image exists.
    DeviceAlreadyRegisteredScreen(
        serial = "H1H6U00008",
        productImage = "",
        onContinue = {},
        onBackPressed = {}
    )
}
