/*
 * Wraps the injected API client's window-actuator and house-location calls as suspend functions
 * that return AuResult. Every settings read and status check calls the same
 * getWindowActuatorSettings endpoint and differs only in the device-type server string it sends
 * and in how it turns the success payload into a typed settings object or a Boolean. A failure is
 * rebuilt as a new AuResult.Failure that carries the same error. Notification calls send each
 * event's raw value. Apart from the client, the class keeps no mutable state, so the calls can run
 * in any order.
 */
package com.brabefen.luna.windowactuators.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.commons.model.AAEDeviceType.WINDOW_ACTUATOR_HUB
import com.brabefen.luna.commons.model.AAEDeviceType.WINDOW_ACTUATOR_REMOTE
import com.brabefen.luna.commons.model.AAEDeviceType.WINDOW_ACTUATOR_WA
import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WindowActuatorNotification
import com.brabefen.luna.windowactuators.model.WindowActuatorNotificationEvent
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.request.WAHubUpdateRequest
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteSettings
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class WindowActuatorSettingsRepository @Inject constructor(
    brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    /**
     * The only collaborator; every method below delegates to it.
     */
    private val apiClient = brabeFenAPIClientWrapper

    /**
     * Converts the AAEDeviceType to its server string; the argument order sent to the client is
     * system, type, hub.
     */
    suspend fun checkWindowActuatorHubNotifications(
        systemId: String,
        hubId: String,
        deviceType: AAEDeviceType
    ): AuResult<List<WindowActuatorNotification>> =
        apiClient.checkWindowActuatorNotifications(
            systemId, AAEDeviceType.toServerString(deviceType), hubId
        )

    /**
     * Sends each event's value, not the enum itself; an empty list is passed through unchanged.
     */
    suspend fun disableWindowActuatorHubNotifications(
        systemId: String,
        hubId: String,
        events: List<WindowActuatorNotificationEvent>,
        deviceType: AAEDeviceType
    ): AuResult<SuccessResponse> {

        return apiClient.disableWindowActuatorNotifications(
            systemId,
            AAEDeviceType.toServerString(deviceType),
            hubId,
            events.map { it.value }
        )
    }


    /**
     * Mirrors the disable call with the same argument mapping.
     */
    suspend fun enableWindowActuatorHubNotifications(
        systemId: String,
        hubId: String,
        events: List<WindowActuatorNotificationEvent>,
        deviceType: AAEDeviceType
    ): AuResult<SuccessResponse> {

        return apiClient.enableWindowActuatorNotifications(
            systemId,
            AAEDeviceType.toServerString(deviceType),
            hubId,
            events.map { it.value }
        )

    }



    /**
     * Fixes the type to WINDOW_ACTUATOR_WA and wraps the raw payload in the actuator settings
     * model.
     */
    suspend fun getWindowActuatorActuatorSettings(
        systemId: String, deviceId: String
    ): AuResult<WindowActuatorActuatorSettings> =
        when (
            val result = apiClient.getWindowActuatorSettings(
                systemId,
                AAEDeviceType.toServerString(WINDOW_ACTUATOR_WA),
                deviceId
            )
        ) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> AuResult.Success(WindowActuatorActuatorSettings(result.value))
        }


    /**
     * Same endpoint as the actuator read, but with the hub type and hub model.
     */
    suspend fun getWindowActuatorHubSettings(
        systemId: String, deviceId: String
    ): AuResult<WindowActuatorHubSettings> =
        when (
            val result = apiClient.getWindowActuatorSettings(
                systemId,
                AAEDeviceType.toServerString(WINDOW_ACTUATOR_HUB),
                deviceId
            )
        ) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> AuResult.Success(WindowActuatorHubSettings(result.value))
        }

    /**
     * Same pattern again, with the remote type and remote model.
     */
    suspend fun getWindowActuatorRemoteSettings(
        systemId: String, deviceId: String
    ): AuResult<WindowActuatorRemoteSettings> =
        when (
            val result = apiClient.getWindowActuatorSettings(
                systemId,
                AAEDeviceType.toServerString(WINDOW_ACTUATOR_REMOTE),
                deviceId
            )
        ) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> AuResult.Success(WindowActuatorRemoteSettings(result.value))
        }

    /**
     * A successful fetch always yields Success; a null status or null current value gives false
     * instead of a Failure.
     */
    suspend fun hubIsOnline(
        systemId: String, deviceId: String
    ): AuResult<Boolean> =
        when (
            val result = apiClient.getWindowActuatorSettings(
                systemId,
                AAEDeviceType.toServerString(WINDOW_ACTUATOR_HUB),
                deviceId
            )
        ) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> AuResult.Success(result.value.status?.current.equals(ONLINE))
        }

    /**
     * True only when the hub reports online and its Wi-Fi network equals ssid exactly; a missing
     * wifiInfo makes the network null, so the result is false.
     */
    suspend fun hubIsOnlineAndSsid(
        systemId: String,
        deviceId: String,
        ssid: String
    ): AuResult<Boolean> =
        when (
            val result = apiClient.getWindowActuatorSettings(
                systemId,
                AAEDeviceType.toServerString(WINDOW_ACTUATOR_HUB),
                deviceId
            )
        ) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> AuResult.Success(result.value.status?.current.equals(ONLINE) && ssid == result.value.wifiInfo?.network)
        }

    /**
     * Reads the actuator (WA type) and compares its currentState to the expected value; passing
     * null matches only when currentState is also null.
     */
    suspend fun verifyCurrentStateEqualsTargetState(
        systemId: String, deviceId: String, windowActuatorStatusType: WindowActuatorStatusType?,
    ): AuResult<Boolean> =
        when (
            val result = apiClient.getWindowActuatorSettings(
                systemId,
                AAEDeviceType.toServerString(WINDOW_ACTUATOR_WA),
                deviceId
            )
        ) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> AuResult.Success(result.value.currentState == windowActuatorStatusType)
        }


    // Houses APIs

    suspend fun waCreateNewLocation(
        data: AddHouseLocationRequest,
        houseID: String
    ): AuResult<UniversalDeviceLocation> =
        apiClient.createLocationInHouse(data, houseID)

    /**
     * Delegates straight to the client; the house ID is passed unchanged.
     */
    suspend fun waGetLocationsInHouse(
        houseId: String
    ): AuResult<List<UniversalDeviceLocation>> =
        apiClient.getLocationsInHouse(houseId)

    /**
     * Unlike the reads above, deviceType arrives as a raw string and is passed on without
     * toServerString conversion, so callers must supply the server form themselves.
     */
    suspend fun waUpdateHubSetting(
        data: WAHubUpdateRequest,
        systemId: String,
        deviceType: String,
        deviceId: String,
    ): AuResult<Unit> =
        apiClient.waUpdateHubSetting(data, systemId, deviceType, deviceId)

    companion object {
        // Compared case-sensitively against the hub's reported current status.
        const val ONLINE = "online"
        // Named by the class's simple name rather than its fully qualified one.
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorSettingsRepository::class.simpleName)
    }
}
