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
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MotionSensorSensitivityFragment : Hilt_MotionSensorSensitivityFragment() {
    /**
     * Shared with the activity, so a save made here updates the device that other settings screens
     * see.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    internal fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                val statusBarColor = requireActivity().window.statusBarColor
                val device = viewModel.currentDevice.collectAsState()
                val loading = viewModel.loading.collectAsState()
                // The spinner overlays the screen while a save is in progress. The screen below
                // stays composed.
                if (loading.value) PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))

                // The cast throws unless the current device is a PirAlarmDevice, and a null device
                // also fails. Only navigate here with a PIR device selected.
                MotionSensorSensitivityScreen(
                    viewModel = viewModel,
                    statusBarColor = statusBarColor,
                    device = device.value as PirAlarmDevice,
                    goBack = { onNavigateBack() },
                    saveDeviceSetting = { updatedDevice ->
                        viewModel.updateAlarmDevice(updatedDevice)
                    }
                )
            }
        }
    }
}
