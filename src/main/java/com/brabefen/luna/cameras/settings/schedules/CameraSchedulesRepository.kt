/*
 * Turns the shared scheduled-action service into camera schedules and back. Reading a house's
 * schedules keeps only range plans whose start action is a camera action, and converts each into
 * CameraScheduleData with times of day and recurrence days. Saving builds a RangePlan whose start
 * and stop actions are the same camera action with opposite flags, then creates or updates it
 * depending on whether the data already has an id. A successful fetch also caches its list in
 * latestScheduleResult for later reads.
 */
package com.brabefen.luna.cameras.settings.schedules

import com.brabefen.luna.alarms_cameras_common.schedules.ScheduledAction
import com.brabefen.luna.alarms_cameras_common.schedules.SchedulesRepository
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledActionRequest
import com.brabefen.luna.alarms_cameras_common.schedules.toDaySet
import com.brabefen.luna.alarms_cameras_common.schedules.toRequestList
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.utils.AuResult
import org.slf4j.LoggerFactory
import java.time.LocalTime
import javax.inject.Inject

class CameraSchedulesRepository @Inject constructor(
        private val schedulesRepository: SchedulesRepository,
) {
    private val logger = LoggerFactory.getLogger(CameraSchedulesRepository::class.java)

    /**
     * Starts empty and is replaced only after a successful getSchedules, so a failed fetch leaves
     * the previous list in place.
     */
    var latestScheduleResult: List<CameraScheduleData> = emptyList()
        private set

    /**
     * Only motion-alert and camera-enabled actions get a camera type; any other action yields
     * null, which getSchedules uses to drop non-camera schedules.
     */
    fun ScheduledAction.Action.toCameraType(): CameraScheduleType? = when (this) {
        is ScheduledAction.Action.CameraMotionAlerts -> CameraScheduleType.DISABLE_MOTION_ALERTS
        is ScheduledAction.Action.CameraEnabled -> CameraScheduleType.ENABLE_CAMERA
        else -> null
    }

    /**
     * Gives the doorbellIDs of either camera action, or an empty set for any other action.
     */
    fun ScheduledAction.Action.toCameraIds(): Set<String> = when (this) {
        is ScheduledAction.Action.CameraMotionAlerts -> this.doorbellIDs
        is ScheduledAction.Action.CameraEnabled -> this.doorbellIDs
        else -> emptySet()
    }

    suspend fun deleteCameraSchedule(scheduleId: String) = schedulesRepository.deleteSchedule(scheduleId)

    suspend fun getSchedules(houseId: String): AuResult<List<CameraScheduleData>> {
        return when (val result = schedulesRepository.getSchedules(houseId)) {
            is AuResult.Failure -> {
                // The underlying failure is discarded in favour of a generic error, and the cached
                // list is left untouched.
                AuResult.Failure(Error("Error fetching camera schedules"))
            }

            is AuResult.Success -> {
                logger.debug("got list schedules response: {}", result.value)
                // mapNotNull drops every schedule that yields null below, so the result holds only
                // camera range plans.
                result.value.mapNotNull { schedule ->
                    // Deleted plans carry no action and are skipped
                    val action = when (val schedulePlan = schedule.plan) {
                        is ScheduledAction.Plan.MomentPlan -> schedulePlan.action
                        is ScheduledAction.Plan.RangePlan -> schedulePlan.startAction
                        ScheduledAction.Plan.DeletedPlan -> null
                    }
                    val schedType = action?.toCameraType()
                    // Both checks are needed, because a deleted plan gives no action and a
                    // non-camera action gives no type. Even then only a RangePlan is converted, so
                    // a camera MomentPlan is also dropped. Start and stop times are seconds since
                    // midnight, and ofSecondOfDay throws outside 0 to 86399; for example, 30600
                    // becomes 08:30.
                    if (action != null && schedType != null) {
                        (schedule.plan as? ScheduledAction.Plan.RangePlan)?.let { plan ->
                            CameraScheduleData(
                                id = schedule.scheduledActionID,
                                type = schedType,
                                cameraIds = action.toCameraIds().toSet(),
                                activationTime = LocalTime.ofSecondOfDay(plan.startTime.toLong()),
                                deactivationTime = LocalTime.ofSecondOfDay(plan.stopTime.toLong()),
                                activationDays = plan.recurrence.toDaySet(),
                                name = schedule.name
                            )
                        }
                    } else {
                        null
                    }
                }.let { results ->
                    latestScheduleResult = results
                    AuResult.Success(
                        value = results
                    )
                }
            }
        }
    }

    internal suspend fun saveCameraSchedule(
        houseId: String,
        scheduleData: CameraScheduleData,
    ): AuResult<String> {
        val name = scheduleData.name
        // A missing time is sent as 0, which is midnight; 08:30 is sent as 30600 seconds.
        val activationTime = (scheduleData.activationTime?.toSecondOfDay() ?: 0)
        val deactivationTime = (scheduleData.deactivationTime?.toSecondOfDay() ?: 0)
        val daysRecurrence = scheduleData.activationDays
            .toRequestList()
        // The start action carries flag false and the stop action below carries true for the same
        // cameras, so the plan sets the flag one way at activationTime and the other way at
        // deactivationTime.
        val enabledAction = when (scheduleData.type) {
            CameraScheduleType.ENABLE_CAMERA ->
                ScheduledAction.Action.CameraEnabled(scheduleData.cameraIds, false)
            CameraScheduleType.DISABLE_MOTION_ALERTS ->
                ScheduledAction.Action.CameraMotionAlerts(scheduleData.cameraIds, false)
        }
        val disabledAction = when (scheduleData.type) {
            CameraScheduleType.ENABLE_CAMERA ->
                ScheduledAction.Action.CameraEnabled(scheduleData.cameraIds, true)
            CameraScheduleType.DISABLE_MOTION_ALERTS ->
                ScheduledAction.Action.CameraMotionAlerts(scheduleData.cameraIds, true)
        }
        val plan = ScheduledAction.Plan.RangePlan(
            startTime = activationTime,
            stopTime = deactivationTime,
            recurrence = daysRecurrence,
            startAction = enabledAction,
            stopAction = disabledAction
        )
        val request = ScheduledActionRequest(houseId, name, plan)
        // With no id a new schedule is created, and createSchedule's own result is returned. With
        // an id, updateSchedule's success is mapped to that same id, so both branches yield a
        // string result.
        return when (val id = scheduleData.id) {
            null -> schedulesRepository.createSchedule(request).also {
                logger.debug("saveCameraSchedule => {}", it)
            }

            else -> schedulesRepository.updateSchedule(id, request).map {
                id
            }.also {
                logger.debug("saveCameraSchedule => {}", it)
            }
        }
    }
}
