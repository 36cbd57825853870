/*
 * Decides whether the user can continue adding an alarm device or must first set up an alarm hub.
 * The composed view collects the user's hub list from ChooseHubViewModel and default hub resources
 * from DeviceSetupInitViewModel, then shows a spinner, a hub setup information screen or an error
 * screen. When the hub list comes back null or non-empty, navigateNext is called right away
 * instead. Back presses and close buttons open a quit confirmation dialog that can finish the
 * activity.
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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.common.DeviceSetupInitViewModel
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.choosehub.ChooseHubViewModel
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmHubInstalledCheckFragment : Hilt_AlarmHubInstalledCheckFragment() {

    /**
     * Activity-scoped, so the setup data and the back-click flag are shared with the other
     * fragments in the same activity.
     */
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val chooseHubViewModel: ChooseHubViewModel by viewModels()
    private val deviceSetupInitViewModel: DeviceSetupInitViewModel by viewModels()

    /**
     * Assigned in onCreateView before the content is set, so navigateNext must not run before
     * onCreateView.
     */
    private lateinit var setupAlarmData: AlarmDevice

    @Composable
    private fun Content(
        result: ViewModelResult<ChooseHubViewModel.ChooseHubScreenModel>,
        productImage: String,
        onNext: () -> Unit
    ) {
        // Kept with remember, so it survives recomposition but not re-creation of the view.
        val isLeaveFlowConfirmationDialogVisible = remember { mutableStateOf(false) }

        if (isLeaveFlowConfirmationDialogVisible.value) {
            QuitHubSetUpConfirmationDialog(
                onCancel = { isLeaveFlowConfirmationDialogVisible.value = false },
                onDismissSetup = ::finishActivity
            )
        }

        when (result) {
            is ViewModelResult.Processing -> {
                ProgressSpinnerModalDefaultText()
            }
            is ViewModelResult.Success -> {
                val houses = result.value.houses
                // A null list takes the same path as a non-empty one; only an empty list, such as
                // zero houses, shows the information screen.
                if (houses == null || houses.isNotEmpty()) {
                    // The user already has a hub, so this screen is skipped entirely
                    onNext.invoke()
                    // Returning here also skips the BackHandler registration below for this
                    // composition.
                    return
                } else {
                    // Its primary button ends the activity instead of navigating further in this
                    // flow.
                    SingleButtonInformationScreen(
                        title = stringResource(R.string.nav_title_set_up_alarm_hub),
                        infoMessage = stringResource(R.string.set_up_alarm_hub_description_text),
                        primaryButtonText = stringResource(R.string.nav_title_set_up_alarm_hub),
                        onBackClick = { isLeaveFlowConfirmationDialogVisible.value = true },
                        onPrimaryClick = ::finishActivity,
                        productImageUrl = productImage,
                    )
                }
            }
            is ViewModelResult.Failure -> {
                ErrorScreen(
                    title = stringResource(id = R.string.choose_hub_error_getting_user_hubs_title),
                    message = stringResource(id = R.string.choose_hub_error_getting_user_hubs_description),
                    primaryText = stringResource(id = R.string.try_again),
                    onPrimaryClick = ::onTryAgainClicked,
                    onCloseClick = { isLeaveFlowConfirmationDialogVisible.value = true },
                    showBack = false,
                    showClose = true,
                    showTertiary = false
                )
            }
            else -> {}
        }

        // Covers the processing, information and error states, so system back asks for
        // confirmation instead of leaving directly.
        BackHandler {
            isLeaveFlowConfirmationDialogVisible.value = true
        }
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is ignored because the ComposeView below is returned as the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState)
        setupAlarmData = setupDataViewModel.alarmSetupData

        return ComposeView(requireContext()).apply {
            setContent {
                val chooseHubState by chooseHubViewModel.viewState.collectAsState()
                val deviceResourcesState by deviceSetupInitViewModel.deviceResourcesViewState.collectAsState()
                // Keyed on Unit, so it runs once when the content enters composition, not on every
                // recomposition.
                LaunchedEffect(Unit) {
                    deviceSetupInitViewModel.getDefaultDeviceResources(AAEDeviceType.ALARM_HUB)
                }
                // Falls back to an empty string while resources load, when they fail, or when no
                // product image URL is present.
                val imageUrl = when (val resources = deviceResourcesState) {
                    is ViewModelResult.Success -> resources.value.mainImageUrls?.productImage
                    else -> null
                } ?: ""
                Content(chooseHubState, imageUrl) { navigateNext() }
            }
        }
    }

    private fun navigateNext() {
        // The flag is reset before popping, so the next call moves forward instead of popping
        // again.
        if (setupDataViewModel.userClickedBack) {
            setupDataViewModel.updateUserClickedBack(false)
            findNavController().popBackStack()
        } else {
            // A BUTTON device goes to button configuration selection; every other device type goes
            // to the general device setup.
            if (setupAlarmData.deviceType == AAEDeviceType.BUTTON) {
                findNavController().navigate(DeviceIntroFragmentDirections.actionGlobalButtonConfigSelection())
            } else {
                findNavController().navigate(DeviceIntroFragmentDirections.actionGlobalDeviceSetup())
            }
        }
    }

    /**
     * Reloads both the hub list and the hub resources, so the product image can also recover after
     * a failure.
     */
    private fun onTryAgainClicked() {
        chooseHubViewModel.loadUserAlarms()
        deviceSetupInitViewModel.getDefaultDeviceResources(AAEDeviceType.ALARM_HUB)
    }
}
