package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BreakInSensorSensitivityFragment : Hilt_BreakInSensorSensitivityFragment() {

    /**
     * Scoped to the activity, so the device chosen on an earlier screen and its pending changes
     * are shared here.
     */
    private val viewModel by activityViewModels<AlarmDeviceSettingsViewModel>()

    fun navigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view returned by super is dropped; this screen is drawn entirely by the ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                val device = viewModel.currentDevice.collectAsState()
                val deviceSavingProcessState = viewModel.currentDeviceProcessingState.collectAsState()
                // The saving modal overlays the screen only while the view model reports
                // Processing.
                if (deviceSavingProcessState.value is ViewModelResult.Processing) {
                    PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))
                }
                val changeSavedSuccessfully = viewModel.changeSavedSuccessfully

                // currentDevice must hold a BreakInSensor; the cast throws otherwise, including on
                // null.
                BreakInSensorSensitivityScreen(
                        breakInSensor = device.value as BreakInSensor,
                        navigateBack = ::navigateBack,
                        onNewSensitivitySelected = { sensitivity ->
                            viewModel.updatedProperties.addProperty("sensitivity", sensitivity)
                            viewModel.updateAlarmDevice(device.value)
                        },
                        changeSavedSuccessfully = changeSavedSuccessfully,
                        statusBarColor = requireActivity().window.statusBarColor
                )
            }
        }
    }
}
