/*
 * Loads one security area for an alarm from the view model's alarm repository and appends it to a
 * caller-supplied list. The outcome is reported as a ViewModelResult tagged with the EVENT
 * operation type. A repository failure, or an exception thrown while mapping the result, becomes a
 * failure. That failure carries an error code from DefaultSupplementalErrorCodeMapper and is
 * logged with the area id.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class SecurityAreaLoader(
    private val model: StatusDashboardViewModel,
    private val alarmId: String,
    private val areaId: String,
    private val list: MutableList<SecurityArea>
) {
    suspend fun loadAlarmSecurityArea(): ViewModelResult<Boolean> = model.alarmRepository.getAlarmSecurityArea(
        alarmId,
        areaId
    ).let {
        val type = OperationType.EVENT
        val mapper = DefaultSupplementalErrorCodeMapper
        // This try wraps only the mapping of the result inside let. An exception thrown by
        // getAlarmSecurityArea itself happens before let runs, so it propagates to the caller.
        try {
            when (it) {
                is AuResult.Success -> ViewModelResult.Success(type, list.add(it.value), null)
                is AuResult.Failure -> ViewModelResult.Failure(
                    ViewModelException(
                        type,
                        it.error,
                        mapper(it.error).toInt()
                    )
                ).also {
                    StatusDashboardViewModel.logger.error("Error getting area info for areaId: $areaId")
                }
            }
        } catch (e: Exception) {
            ViewModelResult.Failure(ViewModelException(type, e, mapper(e).toInt()))
                .also {
                    StatusDashboardViewModel.logger.error("Error getting area info for areaId: $areaId")
                }
        }
    }
}
