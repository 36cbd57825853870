/*
 * Arms one alarm area and drives its icon state. invoke first sets the shared icon flow to
 * armingState, then sends the arm request through the view model's repository. On success the view
 * model refreshes the area icon. On failure the request is recorded on the view model, the error
 * is routed by its message, and the icon goes back to restoreState. Each instance holds the inputs
 * for one run, and invoke must be called from a coroutine.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.data.dto.UpdateAlarmStateRequest
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Suppress("detekt:MagicNumber")
class ArmAlarmCoroutine(
    private val flow: MutableStateFlow<IconSetState>,
    private val model: AlarmDashboardViewModel,
    private val alarmName: String,
    private val armRequest: ArmStateRequest,
    private val updateRequest: UpdateAlarmStateRequest,
    private val armingState: IconSetState,
    private val areaName: String,
    private val armState: ArmState,
    private val restoreState: IconSetState,
) {
    /**
     * The icon is switched before the suspending repository call, so it shows armingState for as
     * long as the request is pending.
     */
    suspend operator fun invoke() {
        fun progressState() = flow.update { armingState }
        progressState()

        // shared by failed results and exceptions thrown while handling the result
        suspend fun handleFailure(cause: Throwable) {
            val exception = ViewModelException(
                OperationType.EVENT,
                cause,
                DefaultSupplementalErrorCodeMapper(cause),
                null
            )

            // remember the failed arming request
            model.latestArmingRequest = areaName to armState
            // A null message, or one without "409" anywhere in it, falls through to the
            // snack-and-log branch.
            if (exception.message?.contains("409") == true) {
                model.handleArmError(
                    areaName, exception
                )
            } else {
                model.dialogState.update {
                    AlarmDashboardDialogState.SHOW_FAILED_TO_ARM_SNACK
                }
                AlarmDashboardViewModel.LOG.error("Error arming alarm: $alarmName in area $areaName, ${exception.message}")
            }
            // This runs after either branch, so every failure leaves the icon at restoreState
            // rather than armingState.
            flow.update { restoreState }
            ViewModelResult.Failure(exception)
        }

        val result = model.repository.updateAlarmArmState(
            alarmName, armRequest, updateRequest
        )
        try {
            when (result) {
                is AuResult.Success -> {
                    // Success does not restore the icon here; updateAreaIconState is the only
                    // follow-up call.
                    model.updateAreaIconState(areaName)
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }
                is AuResult.Failure -> handleFailure(result.error)
            }
        } catch (e: Exception) {
            handleFailure(e)
        }
    }
}
