package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.ota.OtaComponentStatus
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.pelnetro.design.animations.LottieAnimation
import com.pelnetro.design.theme.Icons
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    private val systemRepository: WindowActuatorSystemRepository,
    private val settingsRepository: WindowActuatorSettingsRepository,
    private val otaRepository: WindowActuatorOtaRepository,
    private val houseRepository: HouseRepository,
    private val lockRepository: LockRepository,
    private val dateFormat: BrabeFenDateFormat,
    private val deviceOnlineHelper: DeviceOnlineHelper
) : AndroidViewModel(application) {
    /**
     * The indices are negative, so they never clash with the chip indices 0..3.
     */
    enum class WaSpecialPosition(val index: Int) {
        WINDOW_CONTROL_STATE_DEFAULT_POSITION(-1),
        WINDOW_CONTROL_STATE_MIXED_POSITION(-2)
    }

    private var groupId: String = ""
    private val disposables = CompositeDisposable()

    sealed class ViewState {
        class ModalAccessData(val deviceId: String) : ViewState()
        class ModalPermissionsData(val deviceId: String) : ViewState()
        class ModalFeedbackData(val deviceId: String) : ViewState()
        data class StatusListData(val operations: List<WindowActuatorStatusType>, val selectedIndex : Int?) : ViewState()
        data class Loading(val system: WindowActuatorSystem?) : ViewState()
        data class Data(val system: WindowActuatorSystem, val transitingSystem: WindowActuatorSystem?, val startLightLottie: LottieAnimation?, val stopLightLottie: LottieAnimation?) : ViewState()
        // OTA data
        data class OtaInProgressData(val otaStatus: OtaStatus) : ViewState()
        data class OtaSuccessData(val otaStatus: OtaStatus) : ViewState()
        data class OtaWarningData(val otaStatus: OtaStatus) : ViewState()
        data class OtaErrorData(val otaStatus: OtaStatus, val msgResId: Int?, val codeStr: String?) : ViewState()
        class OtaProgressEvent : ViewState()
        class WindowGroupAndGroupIdData(val groupId: String) : ViewState()
        class WindowActuatorAndDeviceIdData(val deviceId: String) : ViewState()
    }


    /**
     * Starts as Loading(null) so collectors get a value before any system has been fetched.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success.forEvent(ViewState.Loading(null)))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState

    private var actuatorId: String = ""
    private var deviceType: AAEDeviceType? = null
    private var hasLoaded = false

    private var operations: List<WindowActuatorStatusType>? = null

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    var shouldHideModal: Boolean = false

    fun hidePelneTroWindowControlModal() {
        shouldHideModal = true
    }

    /**
     * When there is no device type, the group id is sent instead of a device id. Any other device
     * type only logs and emits nothing.
     */
    fun goSettings() {
        when (deviceType) {
            // No device type: the dashboard shows a window group
            null -> mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.WindowGroupAndGroupIdData(groupId))
            }
            AAEDeviceType.WINDOW_ACTUATOR -> mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.WindowActuatorAndDeviceIdData(actuatorId))
            }
            else -> LOG.debug("goSettings no matching type: $deviceType")
        }
    }

    /**
     * Returns defaultIndex when the list is null or does not contain status, since indexOf gives
     * -1 for a missing item.
     */
    fun indexOfOrDefault(
        operations: List<WindowActuatorStatusType>?,
        status: WindowActuatorStatusType,
        defaultIndex: Int
    ): Int {
        val i = operations?.indexOf(status)
        return if (i != null && i >= 0) {
            i
        } else {
            defaultIndex
        }
    }

    /**
     * A null or unlisted status falls back to the open icon.
     */
    fun getStatusIcon(currentState: WindowActuatorStatusType?) = when(currentState) {
        WindowActuatorStatusType.OPEN -> Icons.WA_OPEN
        WindowActuatorStatusType.CLOSE -> Icons.WA_CLOSED
        WindowActuatorStatusType.HALF -> Icons.WA_HALF
        WindowActuatorStatusType.VENT -> Icons.WA_VENT
        WindowActuatorStatusType.MIXED -> Icons.WA_MIXED
        WindowActuatorStatusType.ERROR -> Icons.EXCLAMATION_CIRCLE
        else -> Icons.WA_OPEN
    }

    fun getStatusIconLarge(currentState: WindowActuatorStatusType?) = when(currentState){
        WindowActuatorStatusType.OPEN -> Icons.WA_OPEN_LARGE
        WindowActuatorStatusType.CLOSE -> Icons.WA_CLOSED_LARGE
        WindowActuatorStatusType.HALF -> Icons.WA_HALF_LARGE
        WindowActuatorStatusType.VENT -> Icons.WA_VENT_LARGE
        WindowActuatorStatusType.MIXED -> Icons.WA_MIXED_LARGE
        // ERROR uses the same icon in both sizes.
        WindowActuatorStatusType.ERROR -> Icons.EXCLAMATION_CIRCLE
        else -> Icons.WA_OPEN_LARGE
    }

    /**
     * Chip positions are fixed in the order OPEN, CLOSE, HALF, VENT. Any other index, including
     * null, maps to null, so MIXED and ERROR never have a chip.
     */
    private fun indexToChipStatus(index: Int?): WindowActuatorStatusType? {
        return when(index) {
            0 -> WindowActuatorStatusType.OPEN
            1 -> WindowActuatorStatusType.CLOSE
            2 -> WindowActuatorStatusType.HALF
            3 -> WindowActuatorStatusType.VENT
            else -> null
        }
    }

    /**
     * Only SUCCESS and ERROR have a counterpart. Every other status, including null, maps to null.
     */
    private fun otaChipStatusToBrabeFenStatus(otaStatus: OtaComponentStatus?) = when (otaStatus) {
        OtaComponentStatus.SUCCESS -> BrabeFenComponentStatus.SUCCESS
        OtaComponentStatus.ERROR -> BrabeFenComponentStatus.ERROR
        else -> null
    }

    /**
     * Only MIXED gets its own position. Every other status, including null and ERROR, falls back
     * to the default position.
     */
    fun getSpecialPosition(actuatorStatus: WindowActuatorStatusType?)
    = when(actuatorStatus) {
        WindowActuatorStatusType.MIXED -> WaSpecialPosition.WINDOW_CONTROL_STATE_MIXED_POSITION
        else -> WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION
    }

    /**
     * Returns null when the target equals the origin, when either side is null or ERROR, or when
     * the target is MIXED. MIXED only appears as an origin.
     */
    fun getTransitionAnimation(originalState: WindowActuatorStatusType?, targetState: WindowActuatorStatusType?)
    : LottieAnimation? = when(originalState) {
        WindowActuatorStatusType.OPEN -> when(targetState) {
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_OPEN_CLOSE
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_OPEN_HALF
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_OPEN_VENT
            else -> null
        }
        WindowActuatorStatusType.CLOSE -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_CLOSE_OPEN
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_CLOSE_HALF
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_CLOSE_VENT
            else -> null
        }
        WindowActuatorStatusType.HALF -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_HALF_OPEN
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_HALF_CLOSE
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_HALF_VENT
            else -> null
        }
        WindowActuatorStatusType.VENT -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_VENT_OPEN
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_VENT_CLOSE
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_VENT_HALF
            else -> null
        }
        WindowActuatorStatusType.MIXED -> when(targetState) {
            WindowActuatorStatusType.OPEN -> LottieAnimation.WA_MIX_OPEN
            WindowActuatorStatusType.CLOSE -> LottieAnimation.WA_MIX_CLOSE
            WindowActuatorStatusType.HALF -> LottieAnimation.WA_MIX_HALF
            WindowActuatorStatusType.VENT -> LottieAnimation.WA_MIX_VENT
            else -> null
        }
        else -> null
    }

    /**
     * Returns an empty string when there is no system, no current user, no upcoming rule, or a
     * rule type other than RECURRING or TEMPORARY.
     */
    fun getNextRuleText(windowActuatorSystem: WindowActuatorSystem?): String {
        return windowActuatorSystem?.let {
            val currentUser = User.currentUser()
            val rule = currentUser?.let { user -> it.getNextRuleForUser(user) }

            rule?.let {
                // Times are always shown in the system's timezone. The flag tells the formatter
                // that this differs from the phone's default zone.
                val diffTimezone: Boolean = DateTimeZone.getDefault() != windowActuatorSystem.timezone

                when (rule.type) {
                    // A recurring rule shows its end as a time only, while a temporary rule shows
                    // a date and time for both ends.
                    Rule.Type.RECURRING -> getApplication<Application>().resources.getString(com.brabefen.luna.R.string.wa_dashboard_load_system_time,
                        dateFormat.getShortDateShortTime(rule.accessDate, windowActuatorSystem.timezone, diffTimezone),
                        dateFormat.getShortTime(rule.endTime, windowActuatorSystem.timezone, diffTimezone))
                    Rule.Type.TEMPORARY -> getApplication<Application>().resources.getString(com.brabefen.luna.R.string.wa_dashboard_load_system_time,
                        dateFormat.getShortDateShortTime(rule.accessDate, windowActuatorSystem.timezone, diffTimezone),
                        dateFormat.getShortDateShortTime(rule.endTime, windowActuatorSystem.timezone, diffTimezone))
                    else -> ""
                }
            } ?: ""
        } ?: ""
    }

    /**
     * Filter out completed OTA statuses.
     */
    fun filterIncompleteOtaDetails(otaStatus: OtaStatus): List<OtaStatusDetail> {
        val incompleteOtaStatuses = mutableListOf<OtaStatusDetail>()
        otaStatus.devicesOTAStatus.forEach { otaStatusDetail ->
            otaStatusDetail.multiple?.let { numComponents ->
                if (numComponents > 1) {
                    otaStatusDetail.chips?.let { chips ->
                        if (chips.size == numComponents && chips.all { it.status == OtaComponentStatus.SUCCESS }) {
                            return@forEach
                        } else {
                            // List size doesn't match or chip not successful. Add to the list
                            incompleteOtaStatuses.add(otaStatusDetail)
                            return@forEach
                        }
                    } ?: run {
                        // No chips. Add to list
                        incompleteOtaStatuses.add(otaStatusDetail)
                        return@forEach
                    }
                }
            }
            // Reached when multiple is null or at most 1. Exactly one chip decides by its own
            // status. An empty chip list, or several chips without a multiple above 1, falls
            // through and is kept.
            otaStatusDetail.chips?.let { chips ->
                if (chips.size == 1) {
                    // Single OTA. Filter out if the one chip is successful. Otherwise, add
                    if (chips.all { it.status == OtaComponentStatus.SUCCESS }) {
                        return@forEach
                    } else {
                        incompleteOtaStatuses.add(otaStatusDetail)
                        return@forEach
                    }
                }
            }

            // If we got here, this should be an incomplete OTA
            incompleteOtaStatuses.add(otaStatusDetail)
        }

        return incompleteOtaStatuses
    }

    /**
     * Nothing is subscribed when the system is not in the local database. The subscription is held
     * in disposables.
     */
    fun listenForOtaEvents(systemId: String) {
        systemRepository.getSystemFromDb(systemId)?.let { system ->
            disposables.add(deviceOnlineHelper.listenForOtaEvents(system)
                .doOnError {
                    LOG.error("dashboard listenForOtaEvents receive error")
                    clearOtaEventListener()
                }.subscribe {
                    LOG.error("dashboard ota event received!")
                    // Each event triggers a separate invalidation on the IO dispatcher, so bursts
                    // of events can overlap.
                    viewModelScope.launch(dispatcher) { invalidateOtaStatus(systemId) }
                })
        }
    }

    companion object {
        val LOG : Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }
}
