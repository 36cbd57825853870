package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.pelnetro.design.composables.card.WindowControlState
import com.pelnetro.design.theme.gray500
import com.pelnetro.design.theme.red500
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val windowActuatorGroupRepository: WindowActuatorGroupRepository,
    private val windowActuatorHubRepository: WindowActuatorHubRepository,
    private val windowActuatorActuatorRepository: WindowActuatorActuatorRepository,
    private val windowActuatorRemoteRepository: WindowActuatorRemoteRepository,
    private val windowActuatorSettingsRepository: WindowActuatorSettingsRepository,
    private val otaRepository: WindowActuatorOtaRepository,
    private val houseRepository: HouseRepository,
    val lockRepository: LockRepository,
    val brabeFenDateFormat: BrabeFenDateFormat,
) : AndroidViewModel(application) {
    companion object {
        /**
         * The logger is named by the simple class name rather than the fully qualified one.
         */
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.simpleName)
    }

    /**
     * The state flow needs a starting value, so it begins with Initialization wrapped as a success
     * result. Collectors get that value at once, before any load has run.
     */
    val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forInitialization(ViewState.Initialization)
    )

    /**
     * This is a read-only view of mutableViewState. StateFlow keeps only the latest value and
     * skips a value equal to the current one, so repeating the same state notifies no one.
     */
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    var shouldHideModal: Boolean = false

    var hasLoaded: Boolean = false

    var dashboardListData: WindowActuatorDashBoardListData? = null

    var house: House? = null

    var previousControlState: WindowControlState? = null

    var operations: List<WindowActuatorStatusType>? = emptyList()

    var deviceType: AAEDeviceType? = AAEDeviceType.WINDOW_ACTUATOR_WA

    var systemId: String = ""
    var actuatorId: String = ""
    var groupId: String = ""
    var hubId: String = ""

    var otaStatus: OtaStatus? = null

    var controlState: WindowControlState = WindowControlState.Initialization

    val timeoutMillis = gray500

    val durationMillis = red500

    /**
     * A single helper is created through the factory for the lifetime of this view model.
     */
    private val deviceOnlineHelper = deviceOnlineHelperFactory.create()

    /**
     * Rx subscriptions are collected here so they can be disposed together. Once the container is
     * disposed, anything added to it afterwards is disposed immediately.
     */
    protected val disposables = CompositeDisposable()

    /**
     * The starting value -1 lies outside every valid list index.
     */
    var selectedIndex = -1

}
