package com.brabefen.luna.windowactuators.setup.viewmodel

import android.app.Application
import android.content.Intent
import android.net.wifi.ScanResult
import androidx.lifecycle.AndroidViewModel
import androidx.work.WorkManager
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModel.Factory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(
    @Assisted val serialNumber: String?,
    @Assisted val houseId: String,
    @Assisted val firstRun: Boolean,
    @Assisted val deviceName:String?,
    private val app : Application,
    private val hubRepository: DeviceRepository,
) : AndroidViewModel(app) {

    @AssistedFactory
    interface Factory {
        fun create(
            serialNumber: String?,
            houseId: String,
            firstRun: Boolean,
            deviceName:String?
        ): WindowActuatorSetupHubViewModel
    }

    /**
     * Taken from the application, so the instance is shared across the process and outlives this
     * ViewModel.
     */
    private val workManager = WorkManager.getInstance(app)

    /**
     * Object states carry no data, and every use is the same instance. Data-class states are equal
     * when their fields match, so two emissions with the same values compare equal.
     */
    sealed class ViewState {
        object Initialization : ViewState()
        object NeedRequestPermission : ViewState()
        object HasPermission : ViewState()
        object OpenPermissionSetting : ViewState()
        object HasPermissionManual : ViewState()
        data class AvailableNetworkList(val list: List<String>) : ViewState()
        data class AvailableNetworkListForManual(val list: List<ScanResult>) : ViewState()

        data class RegistrationResourceData(
            val info: List<ModuleRegisterInstructionsInfo>,
            val productImgUrl: String,
        ) :
            ViewState()

        object SynchronizedDatabase : ViewState()

        object NavigateToHouseCreate : ViewState()
        object NavigateToHouseSelect : ViewState()
        object SingleHubData : ViewState()
        object MultipleHubsData : ViewState()
        data class HouseWrapData(
            val serialNumber: String,
            val selectedHouseId: String,
            val selectedLocationId: String,
            val deviceToken: String
        ) : ViewState()

        object HubSuccessAndOffline : ViewState()
        data class HubSuccessAndOnline(val supportOmniHub: Boolean) : ViewState()
        data class SelectedHouseId(val selectedHouseId: String) : ViewState()
        // The location id may be null here, unlike in HouseWrapData.
        data class SelectedLocationId(val selectedLocationId: String?) : ViewState()

        data class SelectSerialData(val serialNumber: String) : ViewState()

        data class WebPageIntent(val intent: Intent) : ViewState()

        data class ContinueWithHouse(val houseId: String, val houseName: String) : ViewState()
    }
}
