package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.pelnetro.design.composables.card.WindowControlState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

@HiltViewModel
class WindowActuatorDashboardViewModel
    @Inject
    constructor(
        application: Application,
        private val dispatcher: CoroutineDispatcher,
        private val systemRepository: WindowActuatorSystemRepository,
    ) : AndroidViewModel(application) {
        // Because this class is sealed, a `when` over ViewState can cover every case without an
        // else branch.
        sealed class ViewState {
            data class WindowControlStateData(
                val state: WindowControlState,
            ) : ViewState()

            data class WindowGroupAndGroupIdData(
                val groupId: String,
            ) : ViewState()

            /**
             * The type may be null.
             */
            data class OpenOperationPanel(
                val type: AAEDeviceType?,
                val index: Int,
                val list: WindowActuatorDashBoardListData,
            ) : ViewState()

            data class WindowActuatorAndDeviceIdData(
                val deviceId: String,
            ) : ViewState()

            /**
             * Carries no data, so a single shared instance is used and every success compares
             * equal.
             */
            object OtaSuccessState : ViewState()

            data class OtaFailureState(
                val failedList: List<OtaStatusDetail>,
            ) : ViewState()
        }

        // Special positions are negative so they can never collide with a real list index, which
        // is always 0 or above.
        enum class WaSpecialPosition(
            val index: Int,
        ) {
            WINDOW_CONTROL_STATE_DEFAULT_POSITION(index = -1),
            WINDOW_CONTROL_STATE_MIXED_POSITION(index = -2),
        }
    }
