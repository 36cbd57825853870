package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditDeviceNameFragment : Hilt_EditDeviceNameFragment() {

    /**
     * Shared with the activity, so the current device and pending property changes are the same
     * instance other settings screens use.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    private fun onNavigateBack() {
        // The view model is scoped to the activity and outlives this fragment, so its
        // name-processing state is cleared before leaving. Otherwise the next visit would still
        // see it.
        viewModel.resetDeviceNameProcessingState()
        findNavController().popBackStack()
    }

    fun onSaveChanges(device: AlarmDevice, newName: String) {
        // The new name is staged in the shared updated properties before the update call, which
        // receives only the device and not the name.
        viewModel.updatedProperties.addProperty("name", newName)
        viewModel.updateAlarmDevice(device)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Read from the activity window each time the content composes, then passed to the
                // screen.
                val statusBar = requireActivity().window.statusBarColor
                val device by viewModel.currentDevice.collectAsState()
                val focusManager = LocalFocusManager.current

                MainTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            // Tapping anywhere outside an input clears the current focus
                            .clickable(
                                remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                focusManager.clearFocus()
                            },
                    ) {
                        EditDeviceNameScreen(
                            alarmDevice = device,
                            navigateBack = { onNavigateBack() },
                            saveChanges = { d, n -> onSaveChanges(d, n) },
                            viewModel = viewModel,
                            statusBarColor = statusBar,
                        )
                    }
                }
            }
        }
    }
}
