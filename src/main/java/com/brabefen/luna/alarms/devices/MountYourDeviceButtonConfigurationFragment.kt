package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.Button
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MountYourDeviceButtonConfigurationFragment : BaseFragment() {

    val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    fun onConfigSelected(buttonType: ButtonConfigType) {
        // Throws ClassCastException unless the current setup data is a Button.
        val data = viewModel.alarmSetupData as Button
        val isPanicButton = buttonType == ButtonConfigType.PANIC_BUTTON
        // Any choice other than PANIC_BUTTON stores false. The shared view model is updated before
        // navigating, so the next screen sees the choice.
        viewModel.updateAlarmSetupData(data.copy(isPanicButton = isPanicButton))
        findNavController().navigate(MountYourDeviceButtonConfigurationFragmentDirections.actionGlobalDeviceSetup())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                MountYourDeviceButtonConfigurationScreen({ onConfigSelected(it) })
            }
        }
    }
}
