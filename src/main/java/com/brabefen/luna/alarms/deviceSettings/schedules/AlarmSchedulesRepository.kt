/*
 * Converts the alarm-related scheduled actions from the shared SchedulesRepository into
 * AlarmScheduleData, and converts them back. getSchedules fetches a house's list, keeps only the
 * entries it can map, and caches the result in latestScheduleResult. saveAlarmSchedule builds a
 * MomentPlan request, then creates or updates depending on whether the schedule has an id. Reading
 * actions relies on toArmStateRequest, toAlarmId and toAreaIdSet.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms_cameras_common.schedules.ScheduledAction
import com.brabefen.luna.alarms_cameras_common.schedules.SchedulesRepository
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledActionRequest
import com.brabefen.luna.alarms_cameras_common.schedules.toDaySet
import com.brabefen.luna.alarms_cameras_common.schedules.toRequestList
import com.brabefen.luna.utils.AuResult
import java.time.LocalTime
import javax.inject.Inject
import org.slf4j.LoggerFactory

class AlarmSchedulesRepository @Inject constructor(
    private val schedulesRepository: SchedulesRepository
) {
    private val logger = LoggerFactory.getLogger(AlarmSchedulesRepository::class.java)

    // Schedules from the last successful fetch
    var latestScheduleResult: List<AlarmScheduleData> = emptyList()
        private set

    suspend fun getSchedules(houseId: String): AuResult<List<AlarmScheduleData>> {
        return when (val result = schedulesRepository.getSchedules(houseId)) {
            is AuResult.Success -> {
                logger.debug("got list schedules response: {}", result.value)
                AuResult.Success(
                    result.value
                        .mapNotNull { scheduledAction ->
                            val action = when (val plan = scheduledAction.plan) {
                                is ScheduledAction.Plan.MomentPlan -> plan.action
                                is ScheduledAction.Plan.RangePlan -> plan.startAction
                                ScheduledAction.Plan.DeletedPlan -> return@mapNotNull null
                            }

                            // A RangePlan supplies startAction above, but this cast yields null
                            // for it, so only MomentPlan entries reach AlarmScheduleData and range
                            // plans are dropped like deleted ones.
                            val momentPlan = scheduledAction.plan as? ScheduledAction.Plan.MomentPlan
                            val armState = action.toArmStateRequest()
                            val alarmId = action.toAlarmId()

                            // Actions that are not one of the three alarm types give null from
                            // both mappers and are skipped here.
                            if (momentPlan == null || armState == null || alarmId == null) {
                                return@mapNotNull null
                            }

                            // The plan time is in seconds since midnight, so 27000 becomes 07:30;
                            // LocalTime.ofSecondOfDay throws for values outside 0 to 86399.
                            AlarmScheduleData(
                                alarmId,
                                scheduledAction.scheduledActionID,
                                armState,
                                action.toAreaIdSet(),
                                LocalTime.ofSecondOfDay(momentPlan.time.toLong()),
                                toDaySet(momentPlan.recurrence),
                                scheduledAction.name
                            )
                        }
                        .also {
                            latestScheduleResult = it
                        }
                )
            }
            is AuResult.Failure -> {
                // The underlying failure is replaced by a generic error, so callers cannot see its
                // cause.
                AuResult.Failure(Error("Error fetching alarm schedules"))
            }
        }
    }

    internal suspend fun saveAlarmSchedule(houseId: String, scheduleData: AlarmScheduleData): AuResult<String> {
        val name = scheduleData.name
        // A missing activation time is sent as 0, which getSchedules reads back as midnight.
        val time = scheduleData.activationTime?.toSecondOfDay() ?: 0
        val days = toRequestList(scheduleData.activationDays)
        // Each ArmStateRequest value maps to the matching alarm action, and the area set becomes a
        // list for the request.
        val action = when(scheduleData.action) {
            ArmStateRequest.PARTIAL_ARM -> ScheduledAction.Action.AlarmArmHome(scheduleData.alarmId, scheduleData.areaIDs.toList())
            ArmStateRequest.FULL_ARM -> ScheduledAction.Action.AlarmArmAway(scheduleData.alarmId, scheduleData.areaIDs.toList())
            ArmStateRequest.DISARM -> ScheduledAction.Action.AlarmDisarm(scheduleData.alarmId, scheduleData.areaIDs.toList())
        }
        val plan = ScheduledAction.Plan.MomentPlan(
            recurrence = days,
            time = time,
            action = action
        )
        val request = ScheduledActionRequest(houseId, name, plan)
        // A schedule without an id is new and gets created, while one with an id updates the
        // existing entry; in both cases the repository result is returned unchanged.
        return if (scheduleData.id == null) {
            schedulesRepository.createSchedule(request)
        } else {
            schedulesRepository.updateSchedule(scheduleData.id, request)
        }.also {
            logger.debug("saveAlarmSchedule => {}", it)
        }
    }

    suspend fun deleteAlarmSchedule(scheduleId: String): AuResult<Unit> {
        return schedulesRepository.deleteSchedule(scheduleId)
    }
}
