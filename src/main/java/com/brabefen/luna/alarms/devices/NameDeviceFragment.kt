package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NameDeviceFragment : Hilt_NameDeviceFragment() {
    /**
     * Both view models are activity-scoped, so they are shared with the other fragments in the
     * setup flow.
     */
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val settingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    private fun onDismissSetup() {
        val context = requireActivity()
        LunaIntents.clearStackAndStartKeychainActivity(context)
    }

    // Default name built from the device kind and characters 6..9 of its serial
    private val deviceDisplayName: String
        get() = setupDataViewModel.alarmSetupData.serial.subSequence(startIndex = 6, endIndex = 10).let { serialSuffix ->
            if (setupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.BUTTON) {
                // The cast relies on BUTTON-type setup data always being a Button; any other class
                // throws ClassCastException here.
                val button = setupDataViewModel.alarmSetupData as Button

                // For example, a serial "ABCDEF1234XY" gives "Panic Button 1234" or "Doorbell
                // 1234". Serials shorter than 10 characters make subSequence throw.
                if (button.panicAlarmEnabled) {
                    "Panic Button $serialSuffix"
                } else {
                    "Doorbell $serialSuffix"
                }
            } else {
                "${setupDataViewModel.deviceResources.publicName} $serialSuffix"
            }
        }

    private fun onContinue(deviceName: String) {
        // The name goes on the activity-scoped setup data before navigating, so the next screen
        // reads it from there.
        setupDataViewModel.alarmSetupData.name = deviceName

        val action = NameDeviceFragmentDirections.actionNameDeviceFragmentToSettingUpDeviceFragment()
        findNavController().navigate(action)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireActivity()
        return ComposeView(context).apply {
            setContent {
                val allAlarmDevices by settingsViewModel.allAlarmDevicesProcessingState.collectAsState()
                var names: List<String>
                val focusManager = LocalFocusManager.current

                // The Unit key runs this fetch once when the content enters composition, not on
                // every recomposition.
                LaunchedEffect(Unit) {
                    settingsViewModel.getAllAlarmDevices(setupDataViewModel.currentHub.alarmId)
                }

                // Until the fetch succeeds, or if it fails, the list of existing names stays
                // empty. It is rebuilt on each recomposition from the latest state.
                names = when(val result = allAlarmDevices as ViewModelResult<List<AlarmDevice>>) {
                    is ViewModelResult.Success -> {
                        // Null and blank names are dropped, so orEmpty never actually substitutes
                        // anything.
                        result.value.filter { !it.name.isNullOrBlank() }.map { it.name.orEmpty() }
                    }
                    else -> emptyList()
                }

                MainTheme {
                    // The interaction source is remembered so it survives recomposition; the null
                    // indication shows no ripple on background taps.
                    val interactionSource = remember { MutableInteractionSource() }
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            // Tapping outside the input clears its focus
                            .clickable(interactionSource = interactionSource, indication = null) {
                                focusManager.clearFocus()
                            }
                    ) {
                        NameDeviceScreen(
                            displayName = deviceDisplayName,
                            existingNames = names,
                            dismissSetup = ::onDismissSetup,
                            submitDeviceName = ::onContinue
                        )
                    }
                }
            }
        }
    }
}
