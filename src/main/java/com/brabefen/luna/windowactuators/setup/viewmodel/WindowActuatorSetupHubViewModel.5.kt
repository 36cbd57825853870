package com.brabefen.luna.windowactuators.setup.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WAHubRegistrationData
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor (
    @ApplicationContext context: Context,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val systemRepository: WindowActuatorSystemRepository,
    private val hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val lockRepository: LockRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @Assisted private var hubId: String,
    @Assisted private var houseId: String,
    @Assisted private var pendingSsid: String?,
    @Assisted private var serialNumber: String?,
    @Assisted private var hubWiFiInfoList: ArrayList<HubWiFiInfoBean>,
    @Assisted private var lockId: String?,
    @Assisted private var systemId: String,
    @Assisted private var deviceName: String?,
): AndroidViewModel(context.applicationContext as Application) {

    private var hubModel = ""
    private var moduleInstructions: List<ModuleRegisterInstructionsInfo> = emptyList()
    /**
     * Starts as a Success with a null event, so the Processing guard lets the first request
     * through.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forEvent(null)
    )
    val viewState : StateFlow<ViewModelResult<ViewState>> = mutableViewState

    sealed class ViewState {
        class SelectedHouseId(val houseId: String): ViewState()
        class SelectSerialData(val serialNumber: String): ViewState()
        class HubSuccessAndOnline(val supportOmniHub: Boolean): ViewState()
        object HubSuccessAndOffline : ViewState()
        class AvailableHubList(val hubWiFiInfoList: ArrayList<HubWiFiInfoBean>): ViewState()
        class SelectedLocationId(val selectedLocationId: String?): ViewState()
        class RegistrationResourceData(
            val moduleRegisterInstructionsInfo: List<ModuleRegisterInstructionsInfo>,
            val hubModel: String
        ): ViewState()
    }

    fun getRegistrationResource() {
        // check current status
        if (mutableViewState.value is ViewModelResult.Processing<*>) {
            LOG.error("mViewState is Processing - getRegistrationResource")
            return
        }

        // The fetched data is reused only when both parts are non-empty. A response with no
        // product image or no registration steps is fetched again on the next call.
        if (hubModel.isNotEmpty() && moduleInstructions.isNotEmpty()){
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.RegistrationResourceData(moduleInstructions, hubModel))
            }
            return
        }

        // update status
        mutableViewState.update { ViewModelResult.Processing.forEvent() }

        viewModelScope.launch(ioDispatcher) {
            val response = deviceResourceRepository
                .getDeviceResourcesCoroutine(deviceName, serialNumber, null, useCache = true)
            // Repository failures are handled inside the block. The outer when handles a Failure
            // returned by ViewModelException.from itself, and both publish Failure with a message.
            val result = ViewModelException.from<Unit> {
                when (response) {
                    is AuResult.Success -> {
                        // hubModel stores the product image URL, or an empty string when it is
                        // missing.
                        this@WindowActuatorSetupHubViewModel.hubModel = response.value.mainImageUrls?.productImage ?: ""
                        this@WindowActuatorSetupHubViewModel.moduleInstructions = response.value.registrationSteps ?: emptyList()
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.RegistrationResourceData(
                                moduleInstructions,
                                hubModel
                            ))
                        }

                    }

                    is AuResult.Failure -> {
                        LOG.error("get registration resource error: ${response.error.toString()}")
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(response.error.message)
                        }
                    }
                }
            }
            when (result){
                is ViewModelResult.Failure<Unit> -> {
                    LOG.error("get registration resource error: ${result.error.toString()}")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(result.error.message)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Publishes the list passed in at construction; it is never refreshed here.
     */
    fun getScannedHubList() {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.AvailableHubList(hubWiFiInfoList))
        }
    }

    fun getSelectedHouseId() {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.SelectedHouseId(houseId))
        }
    }

    fun getSelectedLocationId() {
        mutableViewState.update {
            // SelectedLocationId carries pendingSsid, which may be null.
            ViewModelResult.Success.forEvent(ViewState.SelectedLocationId(pendingSsid))
        }
    }

    fun getSerialNumber() {
        mutableViewState.update {
            // A null serial number is shown as an empty string.
            ViewModelResult.Success.forEvent(ViewState.SelectSerialData(serialNumber ?: ""))
        }
    }

    /**
     * systemId and hubId must be copied from data first, because refreshHouse and
     * supportOmniHub(systemId) below read these fields rather than data.
     */
    fun startHubRegistration(data: WAHubRegistrationData) = viewModelScope.launch {
        setSystemId(data)
        setHubId(data)
        refreshHouse(houseId)

        // The save outcome is only logged; registration goes on to the hub check whether the save
        // succeeded or not. A null serial number is sent as an empty string.
        val saveResult = systemRepository
            .updateWindowSystemWithProvisionData(data, serialNumber ?: "")
        val result = ViewModelException.from<Unit> {
            when (saveResult) {
                is AuResult.Success -> LOG.debug("window system saved with serial number $serialNumber")
                is AuResult.Failure -> LOG.debug("window system save failure: ${saveResult.error.localizedMessage}")
            }
        }
        when (result){
            is ViewModelResult.Failure<Unit> -> {
                LOG.debug("window system save failure: ${result.error.localizedMessage}")
            }
            else -> {

            }
        }

        // check hub connection status
        mutableViewState.update { ViewModelResult.Processing.forEvent("check_hub") }
        // A Success carries a Boolean. False and Failure both end in HubSuccessAndOffline, but
        // only the false branch logs the setup metric before returning.
        when (val result = this@WindowActuatorSetupHubViewModel.checkHubStatus()){
            is AuResult.Success -> {
                val supportOmni = result.value
                if (supportOmni){
                    // Computed before the lock branch so the same value reaches
                    // connectLockToWindowSystem or HubSuccessAndOnline. When lockId is set, no
                    // view state is published in this method.
                    val supportOmniHub = supportOmniHub(systemId)
                    // connect lock to the window system
                    lockId?.let { id ->
                        connectLockToWindowSystem(
                            lockId = id,
                            supportOmniHub = supportOmniHub
                        )
                    } ?: run {
                        LOG.debug("lockId is null, don't need to connect lock to the window system $systemId")
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(supportOmniHub))
                        }
                    }
                } else {
                    mutableViewState.update { ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOffline) }
                    SetupDeviceFlowAnalytic.logSetupMetric(this@WindowActuatorSetupHubViewModel.serialNumber)
                    return@launch
                }
            }

            is AuResult.Failure -> {
                LOG.error("check hub status error:${result.error}")
                mutableViewState.update { ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOffline) }
                return@launch
            }
        }
        // Reached only on the online path; the offline branch logs its own metric and returns
        // early.
        SetupDeviceFlowAnalytic.logSetupMetric(this@WindowActuatorSetupHubViewModel.serialNumber)
    }

    fun setHubId(data: WAHubRegistrationData) {
        hubId = data.hubId
    }

    fun setSystemId(data: WAHubRegistrationData) {
        systemId = data.systemId
    }

    companion object { val LOG = logger().value }
}
