/*
 * Disarms one alarm and drives the area's icon state. invoke shows DISARMED_PROCESSING, then sends
 * ArmStateRequest.DISARM for alarmId through the view model's repository. On success, view-model
 * state changes only if an arming job is still running. On failure a snack is shown, the icon
 * returns to restoreState and the error is logged.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.data.dto.UpdateAlarmStateRequest
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DisarmAlarmCoroutine(
    private val flow: MutableStateFlow<IconSetState>,
    private val model: AlarmDashboardViewModel,
    private val alarmId: String,
    private val updateRequest: UpdateAlarmStateRequest,
    private val areaName: String,
    private val restoreState: IconSetState
) {
    suspend operator fun invoke() {
        // This is set before the suspending call, so the icon shows processing until the
        // repository answers.
        fun progressState() = flow.update { IconSetState.DISARMED_PROCESSING }
        progressState()

        // shared by failed results and exceptions thrown while handling the result
        fun handleFailure(cause: Throwable) {
            val exception = ViewModelException(
                OperationType.EVENT,
                cause,
                DefaultSupplementalErrorCodeMapper(cause),
                null
            )
            // The snack is shown and the icon restored before logging, so the UI updates even if
            // logging fails.
            model.dialogState.update { AlarmDashboardDialogState.SHOW_FAILED_TO_ARM_SNACK }
            flow.update { restoreState }
            AlarmDashboardViewModel.LOG.error("Error disarming alarm: $alarmId for area $areaName, ${exception.message}")
            ViewModelResult.Failure(exception)
        }

        val result = model.repository.updateAlarmArmState(
            alarmId,
            ArmStateRequest.DISARM,
            updateRequest
        )
        try {
            when (result) {
                is AuResult.Success -> {
                    // A null armingJob counts as inactive. A finished job leaves the countdown,
                    // banner and icon untouched on success.
                    if (model.armingJob?.isActive == true) {
                        model.countdownJob?.cancel()
                        model.bannerState.update { DynamicBannerState.DisplayMessages }
                        model.updateAreaIconState(areaName)
                    }
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }
                is AuResult.Failure -> handleFailure(result.error)
            }
        } catch (e: Exception) {
            handleFailure(e)
        }
    }
}
