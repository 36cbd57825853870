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
import com.brabefen.luna.alarms.model.Button
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ButtonModeFragment : Hilt_ButtonModeFragment() {

    /**
     * Activity-scoped, so it shares the selected device with the other settings screens.
     */
    private val viewModel by activityViewModels<AlarmDeviceSettingsViewModel>()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val statusBarColor = requireActivity().window.statusBarColor
                val device = viewModel.currentDevice.collectAsState()

                // This screen drives the saving modal from the loading flag, not from the
                // processing state.
                val loadingStateValue = viewModel.loading.collectAsState()
                if (loadingStateValue.value) {
                    PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))
                }

                // currentDevice must hold a Button or the cast throws. The view model itself also
                // serves as the reset handler.
                ButtonModeScreen(
                        viewModel = viewModel,
                        button = device.value as Button,
                        navigateBack = ::onNavigateBack,
                        updateButton = { button -> viewModel.updateAlarmDevice(button) },
                        onReset = viewModel,
                        statusBarColor = statusBarColor
                )
            }
        }
    }
}
