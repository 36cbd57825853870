/*
 * A suspending task that fetches the OTA status for the captured id and turns it into a dashboard
 * event. It acts only on TIMEOUT or SUCCESS. In those cases the view model's
 * filterIncompleteOtaDetails decides between a success state and a failure state carrying the
 * errors. The fetched status is then stored on the view model.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.ota.OtaSystemStatus
import kotlinx.coroutines.flow.update

internal class WindowActuatorOtaStatusLambda(
    private val model: WindowActuatorDashboardViewModel,
    private val id: String
) : SuspendingLambda<Unit> {

    override suspend fun invoke() {
        val result = model.fetchOtaStatus(id)
        result.toViewModelResult(OperationType.EVENT).run {
            fold(
                transform = {
                    if(it.status == OtaSystemStatus.TIMEOUT || it.status == OtaSystemStatus.SUCCESS){
                        // The outcome depends only on these errors, so a TIMEOUT with an empty
                        // error list still emits OtaSuccessState.
                        val errors = model.filterIncompleteOtaDetails(it)
                        if(errors.isEmpty()){
                            WindowActuatorDashboardViewModel.LOG.info("Dashboard OTA succeed")
                            model.mutableViewState.update { state ->
                                ViewModelResult.Success.forEvent(
                                    WindowActuatorDashboardViewModel.ViewState.OtaSuccessState
                                )
                            }
                        }
                        else {
                            WindowActuatorDashboardViewModel.LOG.info("Dashboard OTA failure")
                            model.mutableViewState.update { state ->
                                ViewModelResult.Success.forEvent(
                                    WindowActuatorDashboardViewModel.ViewState.OtaFailureState(errors)
                                )
                            }
                        }
                        // otaStatus is stored only after the success or failure event is emitted.
                        model.otaStatus = it
                    }
                },
                transformFailure = {
                    WindowActuatorDashboardViewModel.LOG.error("wa dashboard failed to load ota status")
                }
            )
        }
    }

}
