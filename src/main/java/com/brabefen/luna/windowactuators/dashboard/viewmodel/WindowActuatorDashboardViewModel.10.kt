package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.R
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.pelnetro.design.composables.card.WindowControlState
import com.pelnetro.design.theme.Icons
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    val dispatcher: CoroutineDispatcher,
    val systemRepository: WindowActuatorSystemRepository,
    val groupRepository: WindowActuatorGroupRepository,
    val hubRepository: WindowActuatorHubRepository,
    val remoteRepository: WindowActuatorRemoteRepository,
    val settingsRepository: WindowActuatorSettingsRepository,
    val otaRepository: WindowActuatorOtaRepository,
    val houseRepository: HouseRepository,
    val dateFormat: BrabeFenDateFormat
) : AndroidViewModel(application) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }

    private var hasLoaded = false
    /**
     * Starts as a success holding Initialization, so collectors receive a value before any data is
     * loaded.
     */
    val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success(ViewState.Initialization))
    lateinit var actuatorId: String
    /**
     * Read when building the card text for a target state, so it must be set before either update
     * method reaches that branch.
     */
    private lateinit var hubId: String

    private val durationMillis = 0L
    private val delayMillis = 0L

    /**
     * Must be assigned before updateWindowControl or updateWindowControlIndex runs, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var controlState: WindowControlState

    /**
     * Starts the transition animation on the default card, or, when no animation exists for
     * the transition, replaces the information card with a default card describing the target state.
     */
    fun updateWindowControl(
        originalState: WindowActuatorStatusType,
        targetState: WindowActuatorStatusType?
    ): WindowControlState {
        // With an animation, only a Default card changes, hiding its icon while the animation
        // plays. Without one and with a null target, the state is left unchanged.
        getTransitionAnimation(originalState, targetState)
            ?.let { lottieAnimation ->
                controlState = when (val value = controlState) {
                    is WindowControlState.Default -> value.copy(
                        iconVisible = false,
                        animation = lottieAnimation
                    )

                    else -> value
                }
            }
            ?: run {
                targetState?.let {
                    // Only an Information card becomes a Default card here, and its information
                    // list is carried over; any other state is kept as is.
                    controlState = when (val value = controlState) {
                        is WindowControlState.Information -> WindowControlState.Default(
                            content = getApplication<Application>().getString(
                                R.string.wa_dashboard_window_control_content,
                                hubId,
                                getStatusLabel(targetState)
                            ),
                            information = (controlState as? WindowControlState.Information)?.list ?: emptyList()
                        )

                        else -> value
                    }
                }
            }
        // Returns the stored state, so callers see the same value the view model keeps.
        return controlState
    }

    fun showNoConnection(updateState: () -> Unit) {
        // Replaces whatever card was shown, including Information with its list.
        controlState = WindowControlState.NoConnection(
            Icons.WIFI_SLASH,
            getApplication<Application>().getString(R.string.wa_dashboard_no_connection),
            getApplication<Application>().getString(R.string.wa_dashboard_dialog_content)
        )
        // Called after the assignment so the callback reads the NoConnection state.
        updateState()

    }

    fun updateWindowControlIndex(
        index: Int,
        targetState: WindowActuatorStatusType
    ): WindowControlState {
        // A Default card gets the icon, label and index of the target state. An Information card
        // keeps its content and only moves the index. Other states, such as NoConnection, ignore
        // the selection.
        controlState = when (val value = controlState) {
            is WindowControlState.Default -> value.copy(
                icon = getStatusIcon(targetState),
                iconVisible = true,
                content = getApplication<Application>().getString(
                    R.string.wa_dashboard_window_control_content,
                    hubId,
                    getStatusLabel(targetState)
                ),
                selectedIndex = index
            )

            is WindowControlState.Information -> value.copy(selectedIndex = index)

            else -> value
        }
        return controlState
    }

    enum class EmptyScreenType {
        ONLY_SUPPORT_WINDOW_ACTUATOR,
        NO_DEVICE_CONNECTED,
        ONLY_LOCK_CONNECTED
    }

    sealed class ViewState {

        object Initialization : ViewState()

        data class DashBoardEmpty(
            val isOwner: Boolean,
            val hasOtaUpdate: Boolean = false,
            val emptyScreenType: EmptyScreenType,
        ) : ViewState()

        data class DashBoardListAndOfflineAndObstructedData(
            val isOwner: Boolean,
            val list: WindowActuatorDashBoardListData,
            val isMultipleDevicesOffline: Boolean? = null,
            val isMultipleDevicesObstructed: Boolean? = null,
            val singleOfflineName: String = "",
            val singleObstructedName: String = "",
            val hasOtaUpdate: Boolean = false,
            val hasOtaSuccess: Boolean = false,
            val hasOtaFailure: Boolean = false,
            val failedList: List<OtaStatusDetail> = emptyList(),
        ) : ViewState()

        data class DashBoardOffline(
            val supportOmni: Boolean
        ) : ViewState()

        object HidePelneTroWindowControlModal : ViewState()

        object CloseOperationPanel : ViewState()

        object AccessChanged : ViewState()
    }

}
