/*
 * Runs the last step of adding an alarm device to a house. It builds an add-device request from
 * setup data kept in an activity-wide view model and starts the add call when the Compose content
 * first appears. It then moves to a completed or error screen. Results come back two ways: through
 * the settings view model's save flow, and through the success and error callbacks passed to
 * CloudVideoActivityContent. The setup and settings view models are shared with the activity's
 * other fragments, so their state outlives this screen.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.ui.devices.AddingDeviceToHouseViewModel
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
internal class AddingDeviceToHouseFragment : Hilt_AddingDeviceToHouseFragment() {
    /**
     * Scoped to the activity and shared with the other setup screens, so data gathered earlier is
     * read here and the updates made here stay visible after navigation.
     */
    private val setupDataViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()
    private val settingsViewModel by activityViewModels<AlarmDeviceSettingsViewModel>()
    /**
     * Scoped to this fragment, so every visit gets a fresh view model and a fresh viewState.
     */
    private val addDeviceViewModel by viewModels<AddingDeviceToHouseViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Keypads and sirens are added without any area
        val areaIds = when (setupDataViewModel.alarmSetupData.deviceType) {
            AAEDeviceType.ALARM_KEYPAD,
            AAEDeviceType.INTERNAL_SIREN,
            AAEDeviceType.EXTERNAL_SIREN -> emptyList()
            else -> setupDataViewModel.alarmSetupData.areaIds.orEmpty()
        }
        // Serial and location are passed unchanged, and a null name is sent as an empty name.
        val alarmDeviceToAdd = AddDeviceToAlarmRequest(
            areaIds = areaIds,
            deviceSerialNumber = setupDataViewModel.alarmSetupData.serial,
            location = setupDataViewModel.alarmSetupData.location,
            deviceName = setupDataViewModel.alarmSetupData.name.orEmpty()
        )
        return ComposeView(requireActivity()).apply {
            setContent {
                // Starting from Processing means the content shows progress before the view model
                // emits anything.
                val viewState = addDeviceViewModel.viewState.collectAsState(
                    initial = ViewModelResult.Processing.forEvent()
                )
                val finishActivity = setupDataViewModel.finishActivity.collectAsState(initial = false)

                // Once finishActivity turns true, the back stack is cleared and the keychain
                // activity opens, once for each time this branch enters composition.
                if (finishActivity.value) {
                    LaunchedEffect(Unit) { LunaIntents.clearStackAndStartKeychainActivity(requireActivity()) }
                }

                val isValueDeleting = setupDataViewModel.deletingAlarmDevice.collectAsState()

                // The spinner overlays the rest of the content only while a device deletion is in
                // progress.
                if (isValueDeleting.value) ProgressSpinnerModalDefaultText()

                // Keyed on Unit, so the add request is sent once per composition and not on
                // recomposition. After that the effect keeps collecting the save flow until the
                // composition is left.
                LaunchedEffect(Unit) {
                    addDeviceViewModel.addDeviceToHouse(
                        alarmDeviceToAdd,
                        setupDataViewModel.alarmSetupData.alarmId
                    )
                    settingsViewModel.changeSavedSuccessfully.collectLatest { success ->
                        if (success) {
                            // This cast requires currentDevice to hold an AlarmDevice when a save
                            // succeeds. Any other type throws here.
                            val device = settingsViewModel.currentDevice.value as AlarmDevice
                            setupDataViewModel.updateAlarmSetupData(device)

                            findNavController().navigate(
                                AddingDeviceToHouseFragmentDirections
                                    .actionSettingUpDeviceFragmentToDeviceSetupCompleted()
                            )
                        } else {
                            findNavController().navigate(
                                AddingDeviceToHouseFragmentDirections
                                    .actionSettingUpDeviceFragmentToErrorAddingDeviceToHouses()
                            )
                        }
                    }
                }

                // The content is drawn only when the house has a name. When no image URL is
                // present, an empty string is passed.
                setupDataViewModel.userHouse?.name?.let { house ->
                    CloudVideoActivityContent(
                        viewState.value,
                        house,
                        setupDataViewModel.deviceResources.mainImageUrls?.productImage ?: "",
                        ::deviceSuccessfullySetup,
                        ::errorSettingUpDevice
                    )
                }
            }
        }
    }

    private fun deviceSuccessfullySetup(device: AlarmDevice) {
        setupDataViewModel.toggleTestMode(device.alarmId, true)
        val deviceCurrent = setupDataViewModel.alarmSetupData
        // The check on BUTTON short-circuits, so the cast to Button runs only for buttons. A
        // button saved with its panic alarm off gets that setting pushed to the added device.
        if (deviceCurrent.deviceType == AAEDeviceType.BUTTON && !(deviceCurrent as Button).panicAlarmEnabled) {
            settingsViewModel.updatedProperties.addProperty("panicAlarmEnabled", false)
            settingsViewModel.updateAlarmDevice(device)
        }
        // The setup data is replaced only after the panic flag has been read, so the check uses
        // the value chosen during setup and not the one on the returned device.
        setupDataViewModel.updateAlarmSetupData(device)
        val action =
            AddingDeviceToHouseFragmentDirections.actionSettingUpDeviceFragmentToDeviceSetupCompleted()
        findNavController().navigate(action)
    }

    private fun errorSettingUpDevice(errorMessage: String) {
        // This is a case-sensitive substring test. Only messages containing it go to the armed-hub
        // error screen, which gets the current hub id. All other errors go to the generic error
        // screen.
        if (errorMessage.contains("hub is armed")) {
            val action =
                AddingDeviceToHouseFragmentDirections
                    .actionAddingDeviceToHouseToErrorAlarmIsArmed(
                        setupDataViewModel.currentHub.id
                    )

            findNavController().navigate(action)
        } else {
            val action =
                AddingDeviceToHouseFragmentDirections.actionSettingUpDeviceFragmentToErrorAddingDeviceToHouses()
            findNavController().navigate(action)
        }
    }
}
