package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.data.dto.ActionRequestDto
import com.brabefen.luna.alarms.data.dto.AddAlarmSecurityAreaRequest
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.data.dto.AlarmHubTestModeDto
import com.brabefen.luna.alarms.data.dto.ArmStateResponse
import com.brabefen.luna.alarms.data.dto.CreateAlarmHubRequest
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages
import com.brabefen.luna.alarms.data.dto.FirmwareUpdateResponse
import com.brabefen.luna.alarms.data.dto.HouseStateDto
import com.brabefen.luna.alarms.data.dto.InitiateBLECommunicationRequest
import com.brabefen.luna.alarms.data.dto.InitiateBLECommunicationResponse
import com.brabefen.luna.alarms.data.dto.IntegrationRequest
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.data.dto.RandomCredentialResponse
import com.brabefen.luna.alarms.data.dto.SessionKeyRequest
import com.brabefen.luna.alarms.data.dto.SessionKeyResponse
import com.brabefen.luna.alarms.data.dto.TestAlarmDeviceRequest
import com.brabefen.luna.alarms.data.dto.UpdateAlarmStateRequest
import com.brabefen.luna.alarms.deviceSettings.alarmGeoFence.AlarmGeoFenceSettings
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceEntity
import com.brabefen.luna.database.alarm.AlarmEntity
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserResponse
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.joda.time.DateTimeZone

/**
 * Contract for alarm data. Remote calls return AuResult so callers must handle failure, while the
 * local-database accessors return plain values or Unit and report no failure.
 */
interface AlarmRepository {
    /**
     * The integrations of the house last read with getIntegrations.
     */
    val integrations: StateFlow<List<IntegrationsDto>>

    suspend fun getUserAlarms(): AuResult<List<AlarmHub>>
    /**
     * forceFresh defaults to false; callers pass true explicitly to opt out of the default path.
     */
    suspend fun getAlarmHubDetails(
        alarmId: String,
        forceFresh: Boolean = false
    ): AuResult<AlarmHub>

    suspend fun getAlarmHubSecurityAreas(alarmId: String): AuResult<List<SecurityArea>>
    /**
     * Credentials may be null; callers without loaded credentials pass null rather than skipping
     * the call.
     */
    suspend fun getAreasUserHasAccessTo(
        alarmId: String,
        credentials: CredentialsResponse?
    ): AuResult<List<SecurityArea>>

    suspend fun getAccessLimitedAlarmDetails(
        alarmId: String,
        credentials: CredentialsResponse?
    ): AuResult<AlarmHub>

    suspend fun getAllAlarmDevices(alarmId: String): AuResult<List<AlarmDevice>>

    suspend fun createAlarmHub(requestData: CreateAlarmHubRequest): AuResult<AlarmHub>

    suspend fun addDeviceToHouse(
        data: AddDeviceToAlarmRequest,
        alarmId: String
    ): AuResult<AlarmDevice>

    /**
     * Success can still carry a null device, so callers check both the AuResult outcome and the
     * value.
     */
    suspend fun getAlarmDeviceDetails(
        alarmId: String,
        deviceId: String,
        forceFresh: Boolean = false
    ): AuResult<AlarmDevice?>

    suspend fun testAlarmDevice(
        data: TestAlarmDeviceRequest,
        alarmId: String,
        deviceId: String
    ): AuResult<MessageResponse>

    suspend fun getDeviceSetupBySerialNumber(serialNumber: String): AuResult<DeviceSetupResponse>

    suspend fun initiateBLECommunication(
        data: InitiateBLECommunicationRequest,
        serialNumber: String
    ): AuResult<InitiateBLECommunicationResponse>

    suspend fun getSessionKey(
        deviceBleResponse: SessionKeyRequest,
        serialNumber: String
    ): AuResult<SessionKeyResponse>

    suspend fun getAlarmUserCredentials(
        alarmId: String,
        userId: String
    ): AuResult<CredentialsResponse>

    /**
     * Not suspending and not wrapped in AuResult: a null return is the only signal that nothing
     * was found.
     */
    fun getAlarmUserCredentialsFromDb(
        alarmId: String,
        userId: String
    ): CredentialsResponse?

    fun getAlarmUserCredentialsFromDb(
        credentialId: String
    ): CredentialsResponse?

    suspend fun saveAlarmUserCredentialsToDatabaseAsync(
        userCredentials: CredentialsResponse
    )

    /**
     * The request body is a raw JsonObject; its shape is not checked by the type system, so
     * callers build the fields themselves.
     */
    suspend fun addAlarmUserCredentials(
        credentialsRequest: JsonObject,
        alarmId: String
    ): AuResult<CredentialsResponse>

    /**
     * Same untyped body as the add call, addressed by credentialId within the alarm.
     */
    suspend fun updateAlarmUserCredentials(
        credentialsRequest: JsonObject,
        alarmId: String,
        credentialId: String,
    ): AuResult<CredentialsResponse>

    suspend fun deleteAlarmUserCredentials(
        alarmId: String,
        credentialsId: String,
        credentialsType: String
    ): AuResult<MessageResponse>

    /**
     * Returns Unit, so a failed local delete is not reported to the caller.
     */
    suspend fun deleteAlarmUserCredentialsFromDb(alarmId: String, userId: String)
    suspend fun deleteAlarmDevice(device: AlarmDevice): AuResult<MessageResponse>

    /**
     * Overloaded: this form takes the device object, the next takes alarm and device ids directly.
     */
    suspend fun updateAlarmDevice(
        device: AlarmDevice,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice?>

    suspend fun updateAlarmDevice(
        alarmId: String,
        deviceId: String,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice?>

    suspend fun updateAlarmArmState(
        alarmId: String,
        state: ArmStateRequest,
        body: UpdateAlarmStateRequest
    ): AuResult<ArmStateResponse>

    /**
     * accessRule and securityArea are optional, but a time zone is always required.
     */
    suspend fun inviteUserToAlarmHub(
        invitedUserId: String,
        invitedUserName: String,
        deviceId: String,
        accessLevel: String,
        accessRule: Rule?,
        securityArea: SecurityArea?,
        alarmTimeZone: DateTimeZone
    ): AuResult<MessageResponse>

    suspend fun inviteUnverifiedUserToAlarm(
        selectedSecurityArea: SecurityArea?,
        alarmRules: Rule?,
        alarmHub: AlarmHub,
        user: User,
        allowedNumber: String
    ): AuResult<AddUnverifiedUserResponse>

    /**
     * Same signature as safeDeleteSecurityArea; pick the one matching the intended delete path.
     */
    suspend fun deleteAlarmSecurityArea(
        alarmId: String,
        areaId: String
    ): AuResult<MessageResponse>

    suspend fun safeDeleteSecurityArea(
        alarmId: String,
        areaId: String
    ): AuResult<MessageResponse>

    suspend fun updateAlarmSecurityArea(
        alarmId: String,
        areaId: String,
        updatedProperties: JsonObject
    ): AuResult<SecurityArea?>

    suspend fun getAlarmSecurityArea(
        alarmId: String,
        areaId: String
    ): AuResult<SecurityArea?>

    suspend fun deleteAlarmHub(alarmId: String): AuResult<MessageResponse>
    suspend fun updateAlarmHub(
        alarmHub: AlarmHub,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice?>

    suspend fun activateAlarm(
        data: ActionRequestDto,
        alarmId: String
    ): AuResult<MessageResponse>

    /**
     * The geofence setters return Unit, so callers get no success or failure result from them.
     */
    suspend fun updateAlarmGeoFenceArmReminder(alarmId: String, value: Boolean)
    suspend fun updateAlarmGeoFenceDisarmReminder(alarmId: String, value: Boolean)
    suspend fun updateAlarmGeoFenceAreas(alarmId: String, areas: List<String>)
    suspend fun updateAlarmGeoFenceLocation(alarmId: String, latitude: Double, longitude: Double)
    /**
     * Null when no geofence location is stored for the alarm.
     */
    suspend fun getAlarmGeoFenceLocation(alarmId: String): AlarmGeoFenceEntity?
    suspend fun getAllAlarmsFromLocalDb(): Flow<List<AlarmEntity>>
    suspend fun saveAlarmGeoFenceSettings(alarmGeoFenceSettings: AlarmGeoFenceSettings)
    suspend fun getAlarmNetworkInformation(alarmId: String): AuResult<NetworkInformationResponse>
    /**
     * Looked up by both alarm and user, like getAlarmUserCredentials.
     */
    suspend fun getRandomCredentialByAlarmId(
        alarmId: String,
        userId: String
    ): AuResult<RandomCredentialResponse>

    suspend fun checkFirmwareUpdate(alarmId: String): AuResult<FirmwareUpdateResponse>
    suspend fun triggerFirmwareUpdate(alarmId: String): AuResult<MessageResponse>
    suspend fun getDynamicBannerMessages(alarmId: String): AuResult<DynamicBannerMessages>
    suspend fun addAlarmSecurityArea(
        alarmId: String,
        addAlarmSecurityAreaRequest: AddAlarmSecurityAreaRequest
    ): AuResult<SecurityArea>

    suspend fun getHouseInfo(
        houseId: String
    ): AuResult<UserHouse>

    suspend fun getIntegrations(
        houseId: String
    ): AuResult<List<IntegrationsDto>>

    suspend fun createIntegration(
        houseId: String,
        integrationRequest: IntegrationRequest
    ): AuResult<IntegrationsDto>

    suspend fun updateIntegration(
        houseId: String,
        integrationId: String,
        integrationRequest: IntegrationRequest
    ): AuResult<MessageResponse>

    /**
     * Unlike the other deletes, the result carries an Int rather than a MessageResponse.
     */
    suspend fun deleteIntegration(
        houseId: String,
        integrationId: String
    ): AuResult<Int>
    suspend fun getHouseState(houseId: String): AuResult<HouseStateDto>
    /**
     * enabled selects whether test mode is switched on or off.
     */
    suspend fun setAlarmHubTestMode(alarmId: String, enabled: Boolean): AuResult<AlarmHubTestModeDto>

}
