package com.brabefen.luna.alarms.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceSetupInitFragment: Hilt_DeviceSetupInitFragment() {
    val deviceSetupInitViewModel: DeviceSetupInitViewModel by viewModels()
    private val alarmSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    lateinit var serialNumber: String

    fun onDeviceResourcesFound(deviceResources: DeviceResourcesResponse){
        alarmSetupDataViewModel.setDeviceResources(deviceResources)
    }

    // Intentionally does nothing.
    fun onUseProductSelector(){

    }

    /**
     * Try again ends the activity. It does not retry the fetch.
     */
    private fun onTryAgain(){
        requireActivity().finish()
    }

    private fun onGetHelp(){
        AlarmCmsLauncher.launchCmsContent(requireContext(), alarmSetupDataViewModel.alarmSetupData.serial, CmsType.PRODUCT_SUPPORT)
    }

    private fun onQuitSetup(){
        requireActivity().finish()
    }

    fun onDeviceExistResponse(deviceExist: Boolean){
        if (deviceExist) {
            findNavController().navigate(DeviceSetupInitFragmentDirections.actionDeviceSetupInitToAlarmDeviceAlreadySetup())
        } else {
            // setEmptyAlarmDevice resets the setup data, so the alarm id is read first and written
            // back afterwards. Without this the reset would lose the id. Only the serial is
            // carried into the reset.
            val alarmId = alarmSetupDataViewModel.alarmSetupData.alarmId
            alarmSetupDataViewModel.setEmptyAlarmDevice(alarmSetupDataViewModel.alarmSetupData.serial)
            alarmSetupDataViewModel.alarmSetupData.alarmId = alarmId

            // A key fob goes to its own registration screen. Every other device type goes to the
            // device intro.
            if (alarmSetupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.KEYFOB) {
                findNavController().navigate(DeviceSetupInitFragmentDirections.actionDeviceSetupInitialStateToRegisterKeyFobFragment())
            } else {
                findNavController().navigate(DeviceSetupInitFragmentDirections.actionDeviceSetupInitToDeviceIntro())
            }
        }
    }

    fun onScanAgain() {
        // The flag is set before popping, so it is already set when the previous screen resumes.
        alarmSetupDataViewModel.updateAutoNavigateToBarcodeScanner(true)
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {

                val isFromKeyFobSetup = alarmSetupDataViewModel.fromKeyFobSetup.collectAsState()
                // Assigned during composition. Reading serialNumber before the first composition
                // throws, because it is lateinit.
                serialNumber = alarmSetupDataViewModel.alarmSetupData.serial

                // Keyed on Unit, so the fetch runs once when this content enters composition.
                // Recomposing does not fetch again.
                LaunchedEffect(Unit) {
                    deviceSetupInitViewModel.getDeviceResourcesBySerialNumber(serialNumber)
                }

                // Both results start as Processing until their flows first emit.
                val deviceResourcesViewModelResult = deviceSetupInitViewModel.deviceResourcesViewState.collectAsState(ViewModelResult.Processing.Factory.forEvent())
                val deviceSetupResult = deviceSetupInitViewModel.deviceSetupViewState.collectAsState(ViewModelResult.Processing.Factory.forEvent())

                // Error if the scanned serial is a key fob but this is not key fob setup. Closing
                // the error ends setup.
                if (SerialNumberCollectorUtil.isKeyfob(serialNumber) && !isFromKeyFobSetup.isKeyfobAlertShown()) {
                    ErrorScreen(
                        errorTitle = stringResource(id = R.string.all_error),
                        errorMessage = stringResource(id = R.string.alarm_setup_error_device_is_keyfob),
                        showCloseButton = true,
                        showTryAgainButton = false,
                        showGetHelpButton = false,
                        showSecondaryButton = false,
                        onClose = ::onQuitSetup
                    )
                } else if (!SerialNumberCollectorUtil.isKeyfob(serialNumber) && isFromKeyFobSetup.isKeyfobAlertShown()) {
                    ErrorScreen(
                        errorTitle = stringResource(id = R.string.all_error),
                        errorMessage = stringResource(id = R.string.alarm_setup_error_device_is_not_keyfob),
                        showCloseButton = false,
                        showTryAgainButton = false,
                        onTryAgainText = stringResource(id = R.string.scan_again_label),
                        onKeyfobQuitText = stringResource(id = R.string.all_cancel),
                        onTryAgain = ::onScanAgain,
                        onKeyfobQuit = ::onQuitSetup
                    )
                }
                else {
                    DeviceResourcesScreen(
                        serialNumber = serialNumber,
                        deviceResourcesViewModelResult = deviceResourcesViewModelResult.unwrapDeviceResources(),
                        deviceSetupResult = deviceSetupResult.unwrapDeviceSetup(),
                        onDeviceResourcesFound = ::onDeviceResourcesFound,
                        onUseProductSelector = ::onUseProductSelector,
                        onTryAgain = ::onTryAgain,
                        onGetHelp = ::onGetHelp,
                        onQuitSetup = ::onQuitSetup,
                        onDeviceExistResponse = ::onDeviceExistResponse
                    )
                }
            }
        }
    }

    private fun State<Boolean>.isKeyfobAlertShown(): Boolean {
        return this.value
    }

    private fun State<ViewModelResult<DeviceResourcesResponse>>.unwrapDeviceResources(): ViewModelResult<DeviceResourcesResponse> {
        return this.value
    }

    private fun State<ViewModelResult<DeviceSetupResponse>>.unwrapDeviceSetup(): ViewModelResult<DeviceSetupResponse> {
        return this.value
    }
}
