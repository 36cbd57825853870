/*
 * Updates an existing integration by laying the caller's ids over the old integration's event and
 * action, sending the result through the view model's alarm repository and reporting each stage in
 * updateIntegrationState. If the integration links an alarm area state change to a doorbell camera
 * mode command, a matching FULL_ARM companion from IntegrationsEventBus is updated first, or
 * created if none is found, and a failure there stops the run. After a successful main update it
 * waits for the view model to reload integrations and only then publishes Success. The class only
 * holds the inputs; the invoke extension does the work.
 */
package com.brabefen.luna.sharedUseCases.integrations.viewModel

import com.brabefen.luna.alarms.data.dto.IntegrationRequest
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.sharedUseCases.integrations.isAlarmAreaAction
import com.brabefen.luna.sharedUseCases.integrations.isAlarmAreaEvent
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Values captured by the integration update coroutine. */
class UpdateIntegrationCoroutine(
    val oldIntegration: IntegrationsDto?,
    val viewModel: SharedUseCasesViewModel,
    val lockId: String?,
    val doorbellId: String?,
    val areaIds: List<String>?,
    val doorbellIds: List<String>?,
    val userIds: List<String>?,
    val houseId: String
)

/**
 * The steps run in a fixed order: null check, type parsing, merging, the optional companion call,
 * the main update and the refresh. Each failure publishes a Failure event and returns, so only one
 * terminal state is set per call.
 */
internal suspend operator fun UpdateIntegrationCoroutine.invoke(scope: CoroutineScope) {
    /**
     * A null oldIntegration publishes Failure straight away, without first passing through
     * Processing.
     */
    if (oldIntegration == null) {
        this.viewModel.updateIntegrationState.update {
            ViewModelResult.Failure.forEvent("Error updating integration, oldIntegration param is null")
        }
        return
    } else {
        this.viewModel.updateIntegrationState.update { ViewModelResult.Processing.forEvent() }
    }

    val eventType: IntegrationEventType
    try {
        // valueOf matches constant names exactly and case-sensitively, and throws
        // IllegalArgumentException for any other string. That exception is caught here and turned
        // into a Failure.
        eventType = IntegrationEventType.valueOf(oldIntegration.event.type)
    } catch (e: IllegalArgumentException) {
        //TODO: throw exception according to the resultFlow implementation
        this.viewModel.updateIntegrationState.update {
            ViewModelResult.Failure.forEvent("Error updating integration, unknown event type")
        }
        return
    }

    val actionType: IntegrationActionType
    try {
        actionType = IntegrationActionType.valueOf(oldIntegration.action.type)
    } catch (e: IllegalArgumentException) {
        //TODO: throw exception according to the resultFlow implementation
        this.viewModel.updateIntegrationState.update {
            ViewModelResult.Failure.forEvent("Error updating integration, unknown action type")
        }
        return
    }

    /**
     * A null argument keeps the old value, but a non-null empty list replaces it. areaIds only
     * applies to alarm area events, so areaIds = ["a1"] on a non-area event leaves the old event
     * areaIds unchanged.
     */
    val updatedEvent = oldIntegration.event.copy(
        lockId = this.lockId ?: oldIntegration.event.lockId,
        areaIds = if (eventType.isAlarmAreaEvent()) {
            this.areaIds ?: oldIntegration.event.areaIds
        } else {
            oldIntegration.event.areaIds
        },
        userIds = this.userIds ?: oldIntegration.event.userIds
    )

    /**
     * The same merge rules apply to the action, and areaIds is applied only when the action type
     * is an alarm area action.
     */
    val updatedAction = oldIntegration.action.copy(
        doorbellId = this.doorbellId ?: oldIntegration.action.doorbellId,
        areaIds = if (actionType.isAlarmAreaAction()) {
            this.areaIds ?: oldIntegration.action.areaIds
        } else {
            oldIntegration.action.areaIds
        },
        doorbellIds = this.doorbellIds ?: oldIntegration.action.doorbellIds
    )

    /**
     * The copy keeps the old id, so the main update targets the same stored integration.
     */
    var updatedIntegration: IntegrationsDto = oldIntegration.copy(
        event = updatedEvent,
        action = updatedAction
    )

    //Create or update FULL_ARM integration
    if (oldIntegration.event.type == "ALARM_AREA_STATE_CHANGED"
        && oldIntegration.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE"
    ) {
        // The match is checked against the old areaIds, alarmId and doorbellIds, from before the
        // merge. The companion found takes only the new event areaIds and keeps its own action.
        val oldIntegrationFull = IntegrationsEventBus.events.value.firstOrNull {
            it.event.type == "ALARM_AREA_STATE_CHANGED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE"
                    && it.event.armStates?.contains("FULL_ARM") == true
                    && it.action.state == true
                    && it.event.areaIds == oldIntegration.event.areaIds
                    && it.event.alarmId == oldIntegration.event.alarmId
                    && it.action.doorbellIds == oldIntegration.action.doorbellIds
        }?.let { it.copy(event = it.event.copy(areaIds = updatedEvent.areaIds)) }

        // Either branch returns an AuResult, which is checked below before the main update can
        // run.
        val companionResult = if (oldIntegrationFull != null) {
            // Update
            this.viewModel.alarmRepository.updateIntegration(
                houseId = this.houseId,
                integrationId = oldIntegrationFull.id,
                integrationRequest = IntegrationRequest(
                    event = oldIntegrationFull.event,
                    action = oldIntegrationFull.action
                )
            )
        } else {
            // Create
            val fullIntegration = updatedIntegration.copy(
                event = updatedIntegration.event.copy(
                    armStates = if (viewModel.armState == "PARTIAL_ARM") {
                        // An armState of "PARTIAL_ARM" gives ["FULL_ARM"], and any other value,
                        // null included, gives ["FULL_ARM", "PARTIAL_ARM"]. The created action
                        // always has state = true.
                        listOf("FULL_ARM")
                    } else {
                        listOf("FULL_ARM", "PARTIAL_ARM")
                    }
                ),
                action = updatedIntegration.action.copy(state = true)
            )

            this.viewModel.alarmRepository.createIntegration(
                houseId = this.houseId,
                integrationRequest = IntegrationRequest(
                    event = fullIntegration.event,
                    action = fullIntegration.action
                )
            )
        }

        // The error text comes from a ViewModelException that wraps the repository error together
        // with its DefaultSupplementalErrorCodeMapper.
        if (companionResult is AuResult.Failure) {
            val viewModelException = ViewModelException(
                OperationType.EVENT,
                companionResult.error,
                DefaultSupplementalErrorCodeMapper(companionResult.error),
                null
            )
            viewModel.updateIntegrationState.update {
                ViewModelResult.Failure.forEvent("Error updating integration: ${viewModelException.message}")
            }
            return
        }
    }

    /**
     * The main update runs after the companion update or create, only when that call succeeded.
     */
    val result =
        this.viewModel.alarmRepository.updateIntegration(
            houseId = this.houseId,
            integrationId = updatedIntegration.id,
            integrationRequest = IntegrationRequest(
                event = updatedIntegration.event,
                action = updatedIntegration.action
            )
        )
    /**
     * Only the handling of the result is inside this try, so an exception thrown by the
     * updateIntegration call above is not caught here.
     */
    try {
        when (result) {
            is AuResult.Failure -> {
                val viewModelException = ViewModelException(
                    OperationType.EVENT,
                    result.error,
                    DefaultSupplementalErrorCodeMapper(result.error),
                    null
                )
                viewModel.updateIntegrationState.update {
                    ViewModelResult.Failure.forEvent("Error updating integration: ${viewModelException.message}")
                }
            }

            is AuResult.Success -> {
                // The published Success carries this update response, not the refreshed list, and
                // join suspends until the getIntegrations job has finished.
                val res = result.value

                //Refresh integrations data
                viewModel.getIntegrations(houseId).join()

                viewModel.updateIntegrationState.update { ViewModelResult.Success.forEvent(res) }
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled coroutine stops, instead of being reported
        // as a Failure state.
        if (e is CancellationException) throw e
        val exception = ViewModelException(
            OperationType.EVENT,
            e,
            DefaultSupplementalErrorCodeMapper(e),
            null
        )
        viewModel.updateIntegrationState.update {
            ViewModelResult.Failure.forEvent("Error updating integration: ${exception.message}")
        }
    }
}
