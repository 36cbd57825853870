/*
 * Wraps the API client for scheduled actions, fetching a house's schedules and creating, updating
 * and deleting them, with every call returning an AuResult. Fetching passes each response entry
 * through parseSchedule, which decodes the raw plan into ScheduledAction.Plan. Create and update
 * both reduce their result to the schedule's ID string.
 */
package com.brabefen.luna.alarms_cameras_common.schedules

import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledActionRequest
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledAlarmCameraActionResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.ktserialization.JsonUtil
import javax.inject.Inject
import org.slf4j.LoggerFactory

class SchedulesRepository @Inject constructor(
    private val brabefenApiClient: BrabeFenAPIClientWrapper,
) {
    private val logger = LoggerFactory.getLogger(SchedulesRepository::class.java)

    suspend fun getSchedules(houseId: String): AuResult<List<ScheduledAction>> {
        val res = brabefenApiClient.getScheduledActions(houseId)
        // Entries whose plan can't be parsed are dropped
        return res.map { actions ->
            actions.value.mapNotNull {
                parseSchedule(it)
            }
        }
    }

    private fun parseSchedule(res: ScheduledAlarmCameraActionResponse): ScheduledAction? {
        return try {
            // The plan is turned back into text with toString and decoded with networkJson. Any
            // exception, such as a malformed plan, is logged and yields null, so one bad entry is
            // skipped without failing the whole list.
            val plan = JsonUtil.networkJson.decodeFromString(
                ScheduledAction.Plan.serializer(),
                res.plan.toString(),
            )
            ScheduledAction(
                scheduledActionID = res.scheduledActionID,
                houseID = res.houseID,
                plan = plan,
                name = res.name ?: res.scheduledActionID,
            )
        } catch (ex: Exception) {
            logger.warn("failed to parse res", ex)
            null
        }
    }

    suspend fun deleteSchedule(scheduleId: String): AuResult<Unit> {
        return brabefenApiClient.deleteScheduledAction(scheduleId)
    }

    /**
     * On success this returns the scheduleId the caller passed in, ignoring the response value.
     */
    suspend fun updateSchedule(scheduleId: String, schedule: ScheduledActionRequest): AuResult<String> {
        return brabefenApiClient.updateScheduledAction(scheduleId, schedule)
            .map { scheduleId }
    }

    suspend fun createSchedule(schedule: ScheduledActionRequest): AuResult<String> {
        val networkResult = brabefenApiClient.createScheduledAction(schedule)
        // Unlike update, the new ID is read from the response's scheduledActionID, because the
        // caller has no ID before creation.
        return networkResult.map { it.value.scheduledActionID }
    }
}
