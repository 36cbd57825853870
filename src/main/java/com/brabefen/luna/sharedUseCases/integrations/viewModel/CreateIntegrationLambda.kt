/*
 * Builds an integration request from the event and action settings captured at construction, then
 * submits it through the shared view model. invoke first marks the result flow as processing. It
 * then asks the view model for the event and then the action, passing each optional parameter only
 * when that type accepts it. If either build returns null, it stops with a failure result. For
 * arm-state events that drive a camera state, a second request covering the other arm states goes
 * out through sendCameraRequest before the main request is sent with sendRequest to the same
 * target.
 */
package com.brabefen.luna.sharedUseCases.integrations.viewModel

import com.brabefen.luna.alarms.data.dto.IntegrationRequest
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.acceptsAreaIdsParam
import com.brabefen.luna.sharedUseCases.integrations.acceptsUserParam
import com.brabefen.luna.sharedUseCases.integrations.isAlarmAreaEvent
import com.brabefen.luna.sharedUseCases.integrations.isAlarmArmStateEvent
import com.brabefen.luna.sharedUseCases.integrations.isAlarmEventWithSecondaryDevice
import com.brabefen.luna.sharedUseCases.integrations.isCameraStateAction
import com.brabefen.luna.sharedUseCases.integrations.isMultiCameraAction
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

class CreateIntegrationLambda(
    private val eventType: IntegrationEventType?,
    private val actionType: IntegrationActionType?,
    private val viewModel: SharedUseCasesViewModel,
    private val alarmId: String,
    private val areaIds: List<String>?,
    private val userIds: List<String>?,
    private val armState: String,
    private val secondaryDeviceId: String,
    private val actionAlarmId: String,
    private val cameraIds: List<String>?,
    private val cameraState: Boolean?,
    private val target: String
) {
    /**
     * Both types must be non-null; otherwise invoke only logs and publishes a failure, and no
     * request is built.
     */
    fun invoke() {
        if (eventType != null && actionType != null) {
            viewModel.resultFlow.update {
                ViewModelResult.Processing.forEvent()
            }

            val integrationEvent = viewModel.createEvent(
                type = eventType,
                alarmId = alarmId,
                areaIds = areaIds.takeIf { eventType.isAlarmAreaEvent() },
                userIds = userIds.takeIf { eventType.acceptsUserParam() },
                armStates = if (eventType.isAlarmArmStateEvent()) {
                    // Example: armState "PARTIAL_ARM" yields ["DISARM", "PARTIAL_ARM"], and any
                    // other value yields ["DISARM"].
                    if (armState == "PARTIAL_ARM") {
                        listOf("DISARM", "PARTIAL_ARM")
                    } else {
                        listOf("DISARM")
                    }
                } else {
                    null
                },
                secondaryDeviceId = secondaryDeviceId.takeIf { eventType.isAlarmEventWithSecondaryDevice() }
            )

            // Null means the view model built no event for this type, so the action is never
            // created.
            if (integrationEvent == null) {
                SharedUseCasesViewModel.logger.error("Unsupported integration event type")
                viewModel.resultFlow.update {
                    ViewModelResult.Failure.forEvent("There was an error creating an integration")
                }
                return
            }

            // The action uses actionAlarmId, which can differ from the alarmId given to the event.
            val integrationAction = viewModel.createAction(
                type = actionType,
                alarmId = actionAlarmId,
                areaIds = areaIds.takeIf { actionType.acceptsAreaIdsParam() },
                cameraIds = cameraIds.takeIf { actionType.isMultiCameraAction() },
                cameraState = cameraState.takeIf { actionType.isCameraStateAction() }
            )

            if (integrationAction == null) {
                SharedUseCasesViewModel.logger.error("Unsupported integration action type")
                viewModel.resultFlow.update {
                    ViewModelResult.Failure.forEvent("There was an error creating an integration")
                }
                return
            }

            val request = IntegrationRequest(
                event = integrationEvent,
                action = integrationAction
            )

            // Arm-state events driving a camera state also get a companion request for the other arm states
            if (eventType.isAlarmArmStateEvent() && actionType.isCameraStateAction()) {
                // The companion event covers the arm states the main event leaves out.
                // "PARTIAL_ARM" gives ["FULL_ARM"], and any other value gives ["FULL_ARM",
                // "PARTIAL_ARM"].
                val fullArmState = if (armState == "PARTIAL_ARM") {
                    listOf("FULL_ARM")
                } else {
                    listOf("FULL_ARM", "PARTIAL_ARM")
                }

                // Copies of the main event and action, with only armedState replaced and active
                // set to true.
                val cameraRequest = IntegrationRequest(
                    event = integrationEvent.copy(
                        armedState = fullArmState
                    ),
                    action = integrationAction.copy(
                        active = true
                    )
                )

                // Sent before the main request, which is still sent afterwards in either case.
                viewModel.sendCameraRequest(target, cameraRequest)
            }

            viewModel.sendRequest(target, request)
        } else {
            // Reached when either type is null; nothing is sent, and the flow is left in a failure
            // state.
            SharedUseCasesViewModel.logger.error("There was an error creating an integration")
            viewModel.resultFlow.update {
                ViewModelResult.Failure.forEvent("There was an error creating an integration")
            }
        }
    }
}
