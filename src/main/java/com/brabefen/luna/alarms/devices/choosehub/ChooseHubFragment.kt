package com.brabefen.luna.alarms.devices.choosehub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseHubFragment : Hilt_ChooseHubFragment() {

    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val chooseHubViewModel: ChooseHubViewModel by viewModels()
    lateinit var setupAlarmDevice: AlarmDevice

    private fun onBackClicked() {
        setupDataViewModel.updateUserClickedBack(true)
        findNavController().popBackStack()
    }

    private fun onDismissSetup() {
        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
    }

    private fun onTryAgain() {
        chooseHubViewModel.loadUserAlarms()
    }

    fun onHouseSelected(alarmDevice: AlarmDevice, userHouse: UserHouse) {
        setupDataViewModel.updateUserHouse(userHouse)
        chooseHubViewModel.addDeviceToAlarmHub(alarmDevice, userHouse.id)
    }

    fun navigateToChooseDeviceLocation(alarmHub: AlarmHub) {
        chooseHubViewModel.resetViewState()
        // Defaults to every area of the hub. The branches below may narrow it, to one area or
        // through the security-area screen.
        setupDataViewModel.alarmSetupData.areaId = alarmHub.areas
        setupDataViewModel.currentHub = alarmHub
        val listOfDevicesThatNeedSecurityArea = listOf(
            AAEDeviceType.INDOOR_CONTACT,
            AAEDeviceType.OUTDOOR_CONTACT,
            AAEDeviceType.BREAK_IN_SENSOR,
            AAEDeviceType.ALARM_PIR_INDOOR,
            AAEDeviceType.ALARM_PIR_OUTDOOR
        )

        // Navigating only while this fragment is still the current destination stops a repeated
        // call, such as a second state emission, from firing an action the navigation graph cannot
        // resolve from another destination, which would throw.
        if (findNavController().currentDestination?.id == R.id.choose_hub_fragment) {
            // Any area in a state other than unset sends the user to the armed-hub error. An empty
            // area-state list counts as nothing armed.
            if (alarmHub.status.areaArmState.any { it.state != ArmState.ARM_STATE_UNSET }) {
                findNavController().navigate(
                    ChooseHubFragmentDirections.actionChooseHubFragmentToErrorAlarmIsArmed(
                        alarmHub.ID
                    )
                )
            } else {
                // The user picks an area only when the hub has more than one area and the device
                // type is in the list above.
                if (alarmHub.areas.size > 1 && listOfDevicesThatNeedSecurityArea.contains(
                        setupDataViewModel.alarmSetupData.deviceType
                    )
                ) {
                    findNavController().navigate(
                        ChooseHubFragmentDirections.actionChooseHubFragmentToChooseSecurityAreaFragment()
                    )
                } else {
                    if (setupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.BUTTON
                        || setupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.SMOKE_SENSOR
                    ) {
                        // Keeps only the first area, so hub areas [a, b] become [a]. This throws
                        // if the hub has no areas.
                        setupDataViewModel.alarmSetupData.areaId = listOf(alarmHub.areas.first())
                    }
                    findNavController().navigate(
                        ChooseHubFragmentDirections.actionChooseHubFragmentToDeviceLocationFragment()
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Assigned before the content is set, because the house-selected lambda reads this
        // lateinit property.
        setupAlarmDevice = setupDataViewModel.alarmSetupData

        return ComposeView(requireContext()).apply {
            setContent {
                val viewState by chooseHubViewModel.viewState.collectAsState()
                ChooseHubScreen(
                    viewModelResult = viewState,
                    onBackClicked = ::onBackClicked,
                    onDismissSetup = ::onDismissSetup,
                    onTryAgain = ::onTryAgain,
                    onHouseSelected = { house ->
                        setupDataViewModel.updateUserHouse(house)
                        onHouseSelected(setupAlarmDevice, house)
                    },
                    onNavigateToChooseDeviceLocation = ::navigateToChooseDeviceLocation
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including when the user comes back to this screen.
        chooseHubViewModel.loadUserAlarms()
    }
}
