/*
 * Gives a user guest access to an alarm hub and sends updated guest access schedules for a hub,
 * all through the injected API client wrapper. Adding access is a two-step call: the user's
 * current access to the hub is deleted first, and the guest grant is only requested if that delete
 * does not throw. Updating a schedule turns the chosen rule into a JSON body and sends it with the
 * hub id and credentials id. The only state the class holds is the client, so one instance can
 * serve many calls.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.accessManagement.model.AddUserAccessToResourcesRequest
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceKind
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceType
import com.brabefen.luna.ui.settings.accessManagement.model.UserAccessResponse
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.LoggerFactory

class AlarmHubAccessSaveManager(private val brabefenAPIClient: BrabeFenAPIClientWrapper) {

    companion object {
        private val logger = LoggerFactory.getLogger(AlarmHubAccessSaveManager::class.java.simpleName)
    }

    /**
     * Returns the add call's result as it is; only the delete step is wrapped in a try, so an
     * exception from the add call reaches the caller.
     */
    suspend fun addGuestScheduleForAlarm(alarmHub: AlarmHub, managedUser: User): AuResult<UserAccessResponse> {
        try {
            // Clears any earlier grant so the user does not end up with two access levels on the
            // same hub; if this throws, the error is logged and returned as a Failure, and no
            // guest access is added.
            brabefenAPIClient.deleteUserAccessToResource(alarmHub.alarmId, managedUser.userID)
        } catch (e: Exception) {
            logger.error("remove user from alarm hub failed")
            return AuResult.Failure(e)
        }

        // The grant is typed as a device-id resource of alarm kind at guest level, and the user is
        // named by their best identifier, or an empty string when that is null.
        val response = brabefenAPIClient.addUserAccessToResource(
            resourceId = alarmHub.alarmId,
            userIdentifier = managedUser.bestIdentifier ?: "",
            body = AddUserAccessToResourcesRequest(
                ResourceKind.DeviceId.value,
                ResourceType.Alarm.value,
                UserAccessLevel.GUEST.level
            )
        )

        return response
    }

    suspend fun updateGuestScheduleForAlarmHub(
            alarmHub: AlarmHub,
            credentialsId: String,
            newRule: Rule?
    ): AuResult<CredentialsResponse> {

        // Every timestamp is printed as full ISO date-time with milliseconds in UTC, so each one
        // ends in a Z offset whatever the device's zone is.
        val formatter = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC)
        val accessObject = JsonObject()
        // update access
        when (newRule?.type) {
            Rule.Type.ALWAYS -> {
                accessObject.addProperty("accessType", "always")
            }
            Rule.Type.TEMPORARY -> {
                accessObject.addProperty("accessType", "temporary")
                // Sends one string of the form DTSTART=<start>;DTEND=<end>, with both ends
                // formatted by the UTC formatter above.
                accessObject.addProperty("accessTimes",
                        "DTSTART=${formatter.print(newRule.startTime)};" +
                                "DTEND=${formatter.print(newRule.endTime)}")
            }
            Rule.Type.RECURRING -> {
                accessObject.addProperty("accessType", "recurring")
                // The recurring schedule is built by the rule itself as an RFC 5545 string in the
                // hub's own timezone data, not the phone's zone.
                accessObject.addProperty("schedule",
                        newRule.getRFC5545String(alarmHub.timezoneData)
                )
                newRule.recurrenceDays
            }
            else -> {
                // Also reached when newRule is null, not only for an unknown type.
                logger.warn("access type unknown! default to be always: updateUserScheduleForDevice")
                accessObject.addProperty("accessType", "always")
            }
        }

        // The body holds only the fields set by the branch taken, and the response is returned
        // unchanged.
        return brabefenAPIClient.updateAlarmUserCredentials(
                body = accessObject,
                resourceId = alarmHub.alarmId,
                credentialsId = credentialsId)
    }

}
