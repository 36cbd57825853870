/*
 * Shows the key fob setup screen in Compose and starts the barcode scanner activity, then hands a
 * scanned serial on to device setup. On open, the screen requests the default KEYFOB device
 * resources and shows their product image if the request succeeds. A successful scan result fills
 * the activity-scoped setup view model with the serial and the alarm, credential and security-area
 * ids from the nav args, then navigates to the device setup init destination. onResume can also
 * launch the scanner on its own when the shared auto-navigate flag is set.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.common.DeviceSetupInitViewModel
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.setup.reskin.AddDeviceActivityReskinned
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@AndroidEntryPoint
class KeyFobSetupFragment : Hilt_KeyFobSetupFragment() {

    /**
     * Supplies the alarm id, credentials id and security areas that are copied into the shared
     * setup data after a successful scan.
     */
    private val navArgs: KeyFobSetupFragmentArgs by navArgs()

    /**
     * Activity-scoped, so values written here stay readable by other fragments in the same
     * activity after navigation.
     */
    private val deviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    /**
     * Fragment-scoped and used only to look up the product image.
     */
    private val deviceSetupInitViewModel: DeviceSetupInitViewModel by viewModels()

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSetupResult(result)
    }

    private fun onNavigateBack() {
        // Finishes the whole host activity rather than popping a back stack entry, so back leaves
        // the entire setup flow.
        requireActivity().finish()
    }

    fun onScanQrCode() {
        resultLauncher.launch(AddDeviceActivityReskinned.createIntent(requireContext(), SetupMode.FromKeyFobSetup))
    }

    private fun onSetupResult(result: ActivityResult) {
        // continue only for a successful result that carries a serial number
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled result, or one without the serial extra, leaves the shared state
            // untouched and keeps the user on this screen.
            if (result.data != null && result.data?.hasExtra("SERIAL_NUMBER_KEY") == true) {
                // serial number comes from the scanner result, ids from the nav args
                with(deviceSetupDataViewModel.alarmSetupData) {
                    // If the extra is present but its value is null, the serial becomes an empty
                    // string.
                    serial = result.data?.getStringExtra("SERIAL_NUMBER_KEY") ?: ""
                    alarmId = navArgs.alarmId
                }
                deviceSetupDataViewModel.userCredentialsId = navArgs.credentialsId
                deviceSetupDataViewModel.userSecurityAreaIds = navArgs.userSecurityAreas.toList()
                deviceSetupDataViewModel.updateFromKeyFobSetup(true)

                findNavController().navigate(
                    KeyFobSetupFragmentDirections.actionKeyFobSetupFragmentToDeviceSetupInitFragment()
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded; a fresh ComposeView is the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // get photo based on deviceType
            var photoUrl: String? = ""
            val deviceResourcesResult = deviceSetupInitViewModel.deviceResourcesViewState.collectAsState()
            // Keyed on Unit, so the request runs once when this content enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                deviceSetupInitViewModel.getDefaultDeviceResources(AAEDeviceType.KEYFOB)
            }

            when (deviceResourcesResult.value) {
                is ViewModelResult.Failure -> {}
                is ViewModelResult.Success<DeviceResourcesResponse> -> {
                    // The explicit cast is needed because the compiler will not smart-cast a value
                    // read through the State getter.
                    photoUrl = (deviceResourcesResult.value as ViewModelResult.Success<DeviceResourcesResponse>).value.mainImageUrls?.productImage
                }
                else -> {}
            }

            KeyFobSetupScreen(
                onNavigateBack = ::onNavigateBack,
                onSetupKeyFob = ::onScanQrCode,
                imageUrl = photoUrl
            )
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again when the scanner activity returns. Clearing the flag right after
        // launching keeps the scanner from reopening in a loop.
        if (deviceSetupDataViewModel.autoNavigateToBarcodeScanner.value) {
            onScanQrCode()
            deviceSetupDataViewModel.updateAutoNavigateToBarcodeScanner(false)
        }
    }
}


/**
 * Holds no state; every user action is passed back through the two callbacks.
 */
@Composable
fun KeyFobSetupScreen(onNavigateBack: () -> Unit, onSetupKeyFob: () -> Unit, imageUrl: String?) {
    // The product image is shown above the instructions; the scan button calls onSetupKeyFob.
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.register_key_fob),
        infoMessage = stringResource(id = R.string.key_fob_setup_instructions),
        primaryButtonText = stringResource(id = R.string.device_setup_scan_Code),
        productImageUrl = imageUrl,
        showBackIcon = true,
        onBackClick = onNavigateBack,
        onPrimaryClick = onSetupKeyFob

    )
    // Both the nav icon and this handler call onNavigateBack, so the two back paths share one exit.
    BackHandler { onNavigateBack() }
}

/**
 * Preview with an empty image URL and no-op callbacks.
 */
@Composable
@Preview
fun KeyFobSetupScreenPreview() = KeyFobSetupScreen(
    onNavigateBack = {},
    onSetupKeyFob = {},
    imageUrl = ""
)
