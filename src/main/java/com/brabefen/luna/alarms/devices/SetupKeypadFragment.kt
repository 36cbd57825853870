/*
 * Shows a Compose screen that lets the user set up the alarm keypad now, set it up later, or quit
 * the device setup. When the content is first composed, the fragment asks the fragment-scoped init
 * view model for the keypad's default resources. It uses the product image URL only from a
 * successful result. The activity-scoped setup data view model supplies the alarm and house ids,
 * which are read only when the user confirms quitting.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.common.DeviceSetupInitViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.setup.SetupDeviceUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen

@AndroidEntryPoint
class SetupKeypadFragment : Hilt_SetupKeypadFragment() {

    /**
     * activityViewModels gives every fragment of the same activity one shared instance, so setup
     * data collected on earlier screens is visible here.
     */
    private val alarmSetupViewModelLazy = activityViewModels<AlarmDeviceSetupDataViewModel>()
    private val alarmSetupDataViewModel: AlarmDeviceSetupDataViewModel by alarmSetupViewModelLazy

    /**
     * viewModels scopes this instance to this fragment alone, so resource loading is not shared
     * with other setup screens.
     */
    private val setupInitViewModelLazy = viewModels<DeviceSetupInitViewModel>()
    private val setupInitViewModel: DeviceSetupInitViewModel by setupInitViewModelLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {

                val viewState = setupInitViewModel.deviceResourcesViewState.collectAsState()
                // Keyed on Unit, the request starts once when the content enters composition and
                // is not repeated on each recomposition triggered by viewState.
                LaunchedEffect(Unit) {
                    setupInitViewModel.getDefaultDeviceResources(AAEDeviceType.ALARM_KEYPAD)
                }

                // Loading or failure states give an empty URL, and so does a Success whose
                // mainImageUrls or productImage is null.
                val imageUrl = when (val resourceViewState = viewState.value) {
                    is ViewModelResult.Success -> {
                        resourceViewState.value.mainImageUrls?.productImage ?: ""
                    }
                    else -> ""
                }

                SetupKeypadScreen(
                    onSetup = { onSetupDevice() },
                    onSetupLater = { onSetupLater() },
                    onDismissSetup = { onDismissSetup() },
                    productImageUrl = imageUrl
                )
            }
        }
    }

    /**
     * Reached only through the quit confirmation dialog; the ids are read from the shared setup
     * data at the moment of confirmation.
     */
    private fun onDismissSetup() {
        SetupDeviceUtils.setupComplete(
            requireActivity(),
            alarmSetupDataViewModel.alarmSetupData.alarmId,
            alarmSetupDataViewModel.alarmSetupData.asAlarmHub.houseId,
        )
    }

    fun onSetupLater() {
        navigateToAnotherDevice()
    }

    /**
     * The primary button ends the hosting activity instead of navigating inside this graph.
     */
    private fun onSetupDevice() {
        requireActivity().finish()
    }

    fun navigateToAnotherDevice() {
        findNavController().navigate(
            SetupKeypadFragmentDirections.actionSetupKeypadFragmentToSetupAnotherDeviceFragment()
        )
    }
}

/**
 * A screen that shows information about the sentry keypad and allows the user to either setup the
 * sentry keypad or set it up later.
 *
 * @param onDismissSetup The action to perform when the user confirms quitting the setup in the confirmation dialog.
 * @param onSetupLater The action to perform when the user clicks the `set up later` button.
 * @param onSetup The action to perform when the user clicks the `set up device` button.
 * @param productImageUrl The URL of the sentry keypad image.
 * */
@Composable
fun SetupKeypadScreen(
    onDismissSetup: () -> Unit,
    onSetupLater: () -> Unit,
    onSetup: () -> Unit,
    productImageUrl: String,
) {
    // remember keeps the flag across recompositions only, not across configuration changes,
    // because it does not use rememberSaveable.
    var isCancelDialogVisible by remember { mutableStateOf(false) }

    if (isCancelDialogVisible) {
        // onCancel hides the dialog by clearing the flag, while onDismissSetup is passed through
        // unchanged.
        QuitDeviceSetUpConfirmationDialog(onCancel = { isCancelDialogVisible = false }, onDismissSetup = onDismissSetup)
    }

    DoubleButtonInformationScreen(
        primaryButtonText = stringResource(R.string.alarm_device_setup_device_formatted),
        title = stringResource(R.string.alarm_device_setup_question_formatted),
        infoMessage = stringResource(R.string.alarm_device_setup_device_formatted),
        secondaryButtonText = stringResource(R.string.alarm_device_setup_device_later_formatted),
        showSecondaryButton = true,
        onPrimaryClick = onSetup,
        onSecondaryClick = onSetupLater,
        imageUrl = productImageUrl,
        onBackClick = {
            isCancelDialogVisible = true
        }
    )
}

@Preview()
@Composable
fun SetupKeypadScreenPreview() {
    // No-op callbacks and an empty URL let the preview render without a fragment or view models.
    SetupKeypadScreen(
        onDismissSetup = {},
        onSetupLater = {},
        onSetup = {},
        productImageUrl = "",
    )
}
