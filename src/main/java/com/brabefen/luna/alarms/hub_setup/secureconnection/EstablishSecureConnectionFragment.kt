/*
 * Shows the hub-setup step that opens a Bluetooth connection to the alarm hub, then moves the user
 * on once the attempt resolves. The fragment hosts a Compose view. On first composition it asks
 * EstablishSecureConnectionViewModel to connect, using the alarm id from the activity-scoped setup
 * data, and then renders or navigates according to that ViewModel's result flow. The Processing
 * and initial states show a progress screen whose close icon raises a quit-setup dialog, a failure
 * goes to the error screen, and success releases the connection and moves to the next step. With a
 * mock hub id configured, Bluetooth is skipped and the next step is reached after one second.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

/**
 * Progress screen for this step; the close icon only asks the caller to show its confirmation
 * dialog by passing true, and never dismisses setup itself.
 */
@Composable
fun EstablishSecureConnectionScreen(
    productImageUrl: String,
    toggleShowDialog: (Boolean) -> Unit
) {

    ProgressScreen(
        title = stringResource(R.string.connecting_to_hub),
        progressMessage = stringResource(R.string.connecting_to_the_hub),
        showCloseIcon = true,
        onClose = { toggleShowDialog(true) },
        imageUrl = productImageUrl
    )
}

/**
 * Preview with an empty image URL and a no-op dialog callback.
 */
@Preview
@Composable
fun EstablishSecureConnectionScreenPreview() {
    EstablishSecureConnectionScreen(
        productImageUrl = "",
        toggleShowDialog = {}
    )
}

@AndroidEntryPoint
class EstablishSecureConnectionFragment : Hilt_EstablishSecureConnectionFragment() {

    /**
     * Scoped to this fragment, so the held connection and the result state live as long as the
     * fragment does, not as long as the activity.
     */
    val secureConnectionViewModel: EstablishSecureConnectionViewModel by viewModels()
    /**
     * Activity-scoped and shared, supplying the alarm id and device resources to this screen and
     * holding setup-wide flags such as dismissal and device deletion.
     */
    private val alarmSetupViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    // The failure result already navigated for, so a recreated view does not navigate for it again
    private var handledFailure: Any? = null

    private fun navigateToConnectionError() {
        findNavController().navigate(
            EstablishSecureConnectionFragmentDirections.actionEstablishSecureConnectionToEstablishSecureConnectionError()
        )
    }

    // With a mock hub id configured the hub is treated as already set up; otherwise continue to the server step
    private fun navigateAfterSetup() {
        if (!AppFeaturesModel.getMockHubId().isNullOrBlank()) {
            findNavController().navigate(
                EstablishSecureConnectionFragmentDirections.actionEstablishSecureConnectionToInternetToHubSuccessfullySetup()
            )
        } else {
            findNavController().navigate(
                EstablishSecureConnectionFragmentDirections.actionEstablishSecureConnectionToConnectingToServer(
                    false
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {

                // The keychain activity is started once when the flag becomes true, not on every
                // recomposition while it stays true.
                if (alarmSetupViewModel.finishActivity.collectAsState(false).value) {
                    LaunchedEffect(Unit) {
                        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                    }
                }

                // Keyed on Unit, so this runs once per composition of this ComposeView, and again
                // whenever the view is recreated; the ViewModel ignores a repeat while a request
                // is still Processing, and reports success at once if it still holds a connection.
                // Example: with a mock id set there is no Bluetooth call, a 1000 ms pause, then
                // navigateAfterSetup takes the hub-already-set-up route.
                LaunchedEffect(Unit) {
                    if (AppFeaturesModel.getMockHubId().isNullOrBlank()) {
                        secureConnectionViewModel.getBleConnection(
                            alarmSetupViewModel.alarmSetupData.alarmId
                        )
                    } else {
                        delay(1000)
                        navigateAfterSetup()
                    }
                }

                val secureConnectionViewState =
                    secureConnectionViewModel.getBleConnectionViewState().collectAsState()

                // Plain remember, not saved state, so an open quit dialog is not restored after
                // the view is recreated.
                val showDismissModal = remember { mutableStateOf(false) }

                // Shown alongside whatever the result branch below renders, for as long as the
                // shared ViewModel reports a device deletion.
                if (alarmSetupViewModel.deletingAlarmDevice.collectAsState().value) {
                    ProgressSpinnerModalDefaultText()
                }

                if (showDismissModal.value) {
                    QuitHubSetUpConfirmationDialog(
                        onCancel = { showDismissModal.value = false },
                        onDismissSetup = {
                            showDismissModal.value = false
                            alarmSetupViewModel.dismissSetup()
                        }
                    )
                }

                // Navigation from these branches runs in effects keyed on the result, so a
                // recomposition while the same result is held does not navigate again.
                when (val secureConnectionData = secureConnectionViewState.value) {
                    is ViewModelResult.Failure -> {
                        LaunchedEffect(secureConnectionData) {
                            // Identity comparison: a new Failure object from a later attempt
                            // navigates again, while the same object seen after the view is
                            // recreated does not, because handledFailure lives on the fragment
                            // rather than in the composition.
                            if (secureConnectionData !== handledFailure) {
                                handledFailure = secureConnectionData
                                navigateToConnectionError()
                            }
                        }
                    }
                    is ViewModelResult.Processing<EstablishSecureConnectionViewModel.SecureConnectionViewState> -> {
                        // The Processing state and the initial Initialization success both show
                        // this same screen, so waiting to start and waiting for the hub look
                        // identical to the user.
                        EstablishSecureConnectionScreen(
                            productImageUrl = alarmSetupViewModel.deviceResources.mainImageUrls?.productImage
                                .orEmpty(),
                            toggleShowDialog = { showDismissModal.value = it },
                        )
                    }

                    is ViewModelResult.Success<EstablishSecureConnectionViewModel.SecureConnectionViewState> -> {
                        when (secureConnectionData.value) {
                            is EstablishSecureConnectionViewModel.SecureConnectionViewState.ConnectSuccessfully -> {
                                // Releases the hub connection through the ViewModel before
                                // navigating, so the next step starts with no connection held by
                                // this ViewModel; keyed on the result object, so recomposition
                                // does not repeat either call.
                                LaunchedEffect(secureConnectionData) {
                                    secureConnectionViewModel.releaseBLEConnection(
                                        alarmSetupViewModel.alarmSetupData.alarmId
                                    )
                                    navigateAfterSetup()
                                }
                            }
                            else -> {
                                EstablishSecureConnectionScreen(
                                    productImageUrl = alarmSetupViewModel.deviceResources.mainImageUrls?.productImage
                                        .orEmpty(),
                                    toggleShowDialog = { showDismissModal.value = it },
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
