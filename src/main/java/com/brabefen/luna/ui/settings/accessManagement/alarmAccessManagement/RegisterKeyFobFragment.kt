package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.devices.AddingDeviceToHouseViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job

@AndroidEntryPoint
class RegisterKeyFobFragment : Hilt_RegisterKeyFobFragment() {
    /**
     * The activity-scoped view models share setup data and the code with other screens of the same
     * activity. The adding view model belongs to this fragment only.
     */
    private val alarmSetupViewModelLazy = activityViewModels<AlarmDeviceSetupDataViewModel>()
    private val addingDeviceViewModelLazy = viewModels<AddingDeviceToHouseViewModel>()
    private val digitalCodeViewModelLazy = activityViewModels<DigitalPersonalCodeViewModel>()

    private val addingDeviceViewModel get() = addingDeviceViewModelLazy.value
    private val alarmSetupViewModel get() = alarmSetupViewModelLazy.value
    private val digitalCodeViewModel get() = digitalCodeViewModelLazy.value

    private var alarmDetailsJob: Job? = null

    /**
     * This launcher is registered during construction because registerForActivityResult must be
     * called before the fragment reaches STARTED.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code and data are ignored, so even a cancelled test leads to the key fob
            // details.
            navigateToKeyFobDetails()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                LaunchedEffect(Unit) {
                    // The job is kept so addKeyFobToHouse can wait for it. LaunchedEffect(Unit)
                    // runs once each time this content enters composition.
                    alarmDetailsJob = alarmSetupViewModel.getAlarmDetails(alarmSetupViewModel.alarmSetupData.alarmId)
                }
                RegisterKeyFobScreen(
                    alarmSetupViewModel = alarmSetupViewModel,
                    addingDeviceViewModel = addingDeviceViewModel,
                    digitalCodeViewModel = digitalCodeViewModel,
                    statusBarColor = requireActivity().window.statusBarColor,
                    onNavigateBack = ::onNavigateBack,
                    launchTestActivity = ::launchTestActivity,
                    onGetHelp = ::onGetHelp,
                    addKeyFobToHouse = ::addKeyFobToHouse
                )
            }
        }
    }

    private fun onNavigateBack() {
        requireActivity().finish()
    }

    /**
     * If the effect has not started yet, alarmDetailsJob is null and the device is added without
     * waiting.
     */
    suspend fun addKeyFobToHouse(alarmId: String, addDeviceToAlarmRequest: AddDeviceToAlarmRequest) {
        // Wait for the alarm details request to finish before adding the device
        alarmDetailsJob?.join()
        addingDeviceViewModel.addDeviceToHouse(addDeviceToAlarmRequest, alarmId)
    }

    private fun launchTestActivity() {
        val alarmTestKeyFob = AlarmDeviceTestActivity.createIntent(
            requireContext(),
            alarmHub = alarmSetupViewModel.currentHub,
            deviceId = alarmSetupViewModel.alarmSetupData.ID,
            deviceType = AAEDeviceType.KEYFOB,
            imageUrl = alarmSetupViewModel.deviceResources.mainImageUrls?.productImage ?: "",
            isHubSwitch = false
        )
        activityResultLauncher.launch(alarmTestKeyFob)
    }

    private fun onGetHelp() {
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            alarmSetupViewModel.alarmSetupData.serial,
            CmsType.TROUBLESHOOTING_PAIRING
        )
    }

    fun navigateToKeyFobDetails() {
        // Launching the test activity again can deliver a second result while the details screen
        // is already showing, so navigation only happens from another destination.
        if (findNavController().currentDestination?.id != R.id.keyFobDetailsFragment) {
            findNavController()
                .navigate(
                    RegisterKeyFobFragmentDirections.actionRegisterKeyFobFragmentKeyFobDetailsFragment()
                )
        }
    }
}
