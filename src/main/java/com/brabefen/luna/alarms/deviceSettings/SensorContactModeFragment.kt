package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SensorContactModeFragment : Hilt_SensorContactModeFragment() {

    /**
     * Scoped to the activity, so this screen shares device and loading state with the other
     * settings screens and reads changes they make.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    private val navArgs: SensorContactModeFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val statusBarColor = requireActivity().window.statusBarColor
                // Null until a device is selected or loaded, so the screen has to render without
                // one.
                val currentDevice: AlarmDevice? by viewModel.currentDevice.collectAsState()
                val isLoading by viewModel.loading.collectAsState()
                // The spinner is drawn in addition to the screen, not instead of it, so the form
                // stays composed while saving.
                if (isLoading) {
                    PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))
                }
                val contactMode: SensorContactMode = navArgs.contactMode
                DoorContactModeScreen(
                    viewModel = viewModel,
                    currentDevice = currentDevice,
                    contactMode = contactMode,
                    goBack = ::onNavigateBack,
                    onCopyToAllSensors = { updatedDevice: AlarmDevice ->
                        viewModel.updateAlarmDevice(updatedDevice)
                    },
                    navigator = viewModel,
                    statusBarColor = statusBarColor
                )
            }
        }
    }

    /**
     * Returns to whichever destination opened this screen.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }
}
