/*
 * Stands in for the alarm backend with canned data, so alarm screens and flows can run without a
 * server. Most suspend methods first wait DELAY or SHORT_DELAY. They then check their identifier
 * arguments for emptiness or blankness, returning AuResult.Failure when a check fails and
 * AuResult.Success with fixed DTOs or mapped MockAlarmDevices models otherwise. Request bodies are
 * generally ignored, and several returned objects carry fixed identifiers instead of the ones
 * passed in. The only state that changes between calls is savedAlarmGeoFenceSettings, written by
 * the geo-fence update methods. No method depends on another having been called first.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.dto.ActionRequestDto
import com.brabefen.luna.alarms.data.dto.AddAlarmSecurityAreaRequest
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.data.dto.AlarmAccessSchedule
import com.brabefen.luna.alarms.data.dto.AlarmCellularInfo
import com.brabefen.luna.alarms.data.dto.AlarmHubTestModeDto
import com.brabefen.luna.alarms.data.dto.ArmStateResponse
import com.brabefen.luna.alarms.data.dto.CellSignalLevel
import com.brabefen.luna.alarms.data.dto.CreateAlarmHubRequest
import com.brabefen.luna.alarms.data.dto.Credentials
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages
import com.brabefen.luna.alarms.data.dto.DynamicMessageBody
import com.brabefen.luna.alarms.data.dto.FirmwareUpdateResponse
import com.brabefen.luna.alarms.data.dto.HouseResourceResponse
import com.brabefen.luna.alarms.data.dto.HouseStateDto
import com.brabefen.luna.alarms.data.dto.ImageInfoDto
import com.brabefen.luna.alarms.data.dto.InitiateBLECommunicationRequest
import com.brabefen.luna.alarms.data.dto.InitiateBLECommunicationResponse
import com.brabefen.luna.alarms.data.dto.IntegrationAction
import com.brabefen.luna.alarms.data.dto.IntegrationEvent
import com.brabefen.luna.alarms.data.dto.IntegrationRequest
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.data.dto.RandomCredentialResponse
import com.brabefen.luna.alarms.data.dto.ResourceDeviceResponse
import com.brabefen.luna.alarms.data.dto.SessionKeyRequest
import com.brabefen.luna.alarms.data.dto.SessionKeyResponse
import com.brabefen.luna.alarms.data.dto.StateResponse
import com.brabefen.luna.alarms.data.dto.TestAlarmDeviceRequest
import com.brabefen.luna.alarms.data.dto.UpdateAlarmStateRequest
import com.brabefen.luna.alarms.data.dto.UpdateDetails
import com.brabefen.luna.alarms.data.dto.UserHouseInfoDto
import com.brabefen.luna.alarms.data.dto.WifiSignalLevel
import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.data.mapper.toAlarmKeypad
import com.brabefen.luna.alarms.data.mapper.toButton
import com.brabefen.luna.alarms.data.mapper.toDoorContact
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.data.mapper.toUserHouse
import com.brabefen.luna.alarms.deviceSettings.alarmGeoFence.AlarmGeoFenceSettings
import com.brabefen.luna.alarms.deviceSettings.network.NetworkConnectionType
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmDeviceStatus
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.alarm.AlarmEntity
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserResponse
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import org.joda.time.DateTimeZone
import java.util.UUID

class FakeAlarmRepository : AlarmRepository {
    /**
     * Starts as an empty list, and nothing in this class assigns it. getIntegrations and
     * createIntegration hand their data back only through AuResult, so collectors of this flow
     * only ever see the empty list.
     */
    override val integrations: StateFlow<List<IntegrationsDto>> = MutableStateFlow(emptyList())

    companion object {
        // Two seconds, used by most calls that would be a full round trip. Because kotlinx delay
        // suspends the coroutine instead of blocking a thread, a test dispatcher with virtual time
        // can skip the wait.
        const val DELAY = 2000L
        // One second, used by the lighter lookups and updates such as device details, network info
        // and device deletion.
        const val SHORT_DELAY = 1000L
    }

    /**
     * Baseline for every per-field geo-fence update below: each one copies from this value, not
     * from the current saved settings.
     */
    private val defaultGeoFenceSettings = AlarmGeoFenceSettings(
        houseId = "Hus",
        alarmId = "123",
        latitude = 10.0,
        longitude = 20.0,
        areas = listOf("Area1", "Area2"),
        armReminder = false,
        disarmReminder = false
    )
    /**
     * Public and mutable so callers can read back what the update methods stored. It holds the
     * defaults until the first geo-fence update or saveAlarmGeoFenceSettings call.
     */
    var savedAlarmGeoFenceSettings: AlarmGeoFenceSettings = defaultGeoFenceSettings

    override suspend fun addAlarmUserCredentials(
        credentialsRequest: JsonObject,
        alarmId: String
    ) : AuResult<CredentialsResponse> {
        // The wait comes before validation, so an empty alarmId still takes the full two seconds
        // before failing.
        delay(DELAY)
        // Only emptiness is checked: a whitespace-only alarmId such as " " passes and gets a
        // success.
        if (alarmId.isEmpty()) return AuResult.Failure(Exception("Not a valid alarmId"))

        // The credentialsRequest JSON is never read, and the returned alarmId is fixed rather than
        // echoing the argument. This is the same object updateAlarmUserCredentials builds.
        val result = CredentialsResponse(
            credentialId = "5d9ae643-7ebd-49fb-817f-db3cd2ba3a97",
            userId = "91FE28CECCE650B0FDCA214DA89C2772",
            alarmId = "123412341234",
            credentials = listOf(
                Credentials(
                    type = "pin",
                    pin = "12346",
                    null
                )
            ),
            areaDisarm = emptyList(),
            areaArm = emptyList(),
            roles = listOf("user"),
            rules = AlarmAccessSchedule(
                accessType = AlarmAccessSchedule.AccessRule.ALWAYS.value,
                accessTimes = "",
                accessStartTime = "",
                accessEndTime = "",
                schedule = "",
                accessRecurrence = ""
            )
        )
        return AuResult.Success(result)
    }

    /**
     * Synchronous lookup that matches only one exact pair. alarmId "12345" with userId "5678"
     * returns the mock, while "12345" with any other userId returns null.
     */
    override fun getAlarmUserCredentialsFromDb(
        alarmId: String,
        userId: String
    ): CredentialsResponse? {
        // Mocked credentials to compare the lookup against
        val mockedUserCredentials = CredentialsResponse(
            credentialId = "1234",
            userId = "5678",
            alarmId = "12345",
            roles = listOf("user"),
            credentials = emptyList(),
            areaDisarm = emptyList(),
            areaArm = emptyList(),
            rules = null
        )

        // if valid check returns mockUserCredentials object
        if (alarmId == mockedUserCredentials.alarmId && userId == mockedUserCredentials.userId) {
            // The mock is rebuilt on each call, so two successful lookups return separate
            // instances with the same field values.
            return mockedUserCredentials
        }
        // Reached for every pair other than the mocked one, including empty strings, so callers
        // must handle null as "not stored".
        return null
    }

    /**
     * Matches only credentialId "1234". The userId is a fresh random UUID on every call, so two
     * successful lookups of the same credential report different userIds.
     */
    override fun getAlarmUserCredentialsFromDb(credentialId: String): CredentialsResponse? {
        // Mocked credentials to compare the lookup against
        val mockedUserCredentials = CredentialsResponse(
            credentialId = "1234",
            userId = UUID.randomUUID().toString(),
            alarmId = "12345",
            roles = listOf("user"),
            credentials = emptyList(),
            areaDisarm = emptyList(),
            areaArm = emptyList(),
            rules = null
        )

        // if valid check returns mockUserCredentials object
        if (credentialId == mockedUserCredentials.credentialId) {
            return mockedUserCredentials
        }
        return null
    }

    override suspend fun saveAlarmUserCredentialsToDatabaseAsync(userCredentials: CredentialsResponse) {
        TODO("Not yet implemented")
    }

    /**
     * No delay, and the check uses isBlank rather than isEmpty: userId "  " fails here but would
     * pass the isEmpty checks elsewhere in this class.
     */
    override suspend fun getAlarmUserCredentials(
        alarmId: String,
        userId: String
    ): AuResult<CredentialsResponse> {
        if (alarmId.isBlank() || userId.isBlank()) {
            return AuResult.Failure(Exception("alarmId or userId not provided"))
        }
        // The value comes from CredentialsResponse.default(), not from the arguments.
        return AuResult.Success(value = CredentialsResponse.default())
    }

    override suspend fun deleteAlarmUserCredentials(
        alarmId: String,
        credentialsId: String,
        credentialsType: String
    ): AuResult<MessageResponse> {
        // Every argument is checked only after the one-second wait.
        delay(SHORT_DELAY)
        // Any one of the three being empty fails the whole call. credentialsType is not compared
        // against known types, so any non-empty string is accepted.
        if (alarmId.isEmpty() || credentialsId.isEmpty() || credentialsType.isEmpty()) {
            return AuResult.Failure(Exception("Failed to delete user credentials"))
        }

        return AuResult.Success(value = MessageResponse("Success"))
    }

    /**
     * Nothing is recorded, so getAlarmUserCredentialsFromDb("12345", "5678") still returns the
     * mock afterwards.
     */
    override suspend fun deleteAlarmUserCredentialsFromDb(alarmId: String, userId: String) {
        // No operation for local DB interaction
    }

    /**
     * Both identifiers must be non-empty, but neither is reflected in the result: credentialId
     * "abc" still comes back with the fixed credentialId.
     */
    override suspend fun updateAlarmUserCredentials(
        credentialsRequest: JsonObject,
        alarmId: String,
        credentialId: String
    ): AuResult<CredentialsResponse> {
        delay(DELAY)
        if (alarmId.isEmpty() || credentialId.isEmpty()) {
            return AuResult.Failure(Exception("alarmId or credentialId or both are invalid"))
        }

        // The request JSON is ignored, so changes sent through credentialsRequest never show up in
        // the returned credentials.
        val result = CredentialsResponse(
            credentialId = "5d9ae643-7ebd-49fb-817f-db3cd2ba3a97",
            userId = "91FE28CECCE650B0FDCA214DA89C2772",
            alarmId = "123412341234",
            credentials = listOf(
                Credentials(
                    type = "pin",
                    pin = "12346",
                    null
                )
            ),
            areaDisarm = emptyList(),
            areaArm = emptyList(),
            roles = listOf("user"),
            rules = AlarmAccessSchedule(
                accessType = AlarmAccessSchedule.AccessRule.ALWAYS.value,
                accessTimes = "",
                accessStartTime = "",
                accessEndTime = "",
                schedule = "",
                accessRecurrence = ""
            )
        )
        return AuResult.Success(value = result)
    }

    /**
     * Reports an ethernet primary connection with cellular configured and wifi not. That is why
     * wifiSsid is empty and the wifi signal is UNAVAILABLE, while gsmInfo is filled in.
     */
    override suspend fun getAlarmNetworkInformation(alarmId: String): AuResult<NetworkInformationResponse> {
        delay(SHORT_DELAY)
        // Validation follows the one-second delay, matching the other network-style calls.
        if (alarmId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid alarmId"))
        }

        val response = NetworkInformationResponse(
            primaryConnection = NetworkConnectionType.ETHERNET,
            ipAddress = "123.123.123.1",
            subnetMask = "255.255.0.0",
            gateway = "321.3.2.254",
            dns = "5.4.3.2",
            wifiConfigured = false,
            cellConfigured = true,
            wifiSsid = "",
            wifiSignalLevel = WifiSignalLevel.UNAVAILABLE,
            gsmInfo = AlarmCellularInfo(
                imei = "1234123412341234",
                iccid = "my icc",
                imsi = "imsi",
                firmware = "1.000",
                operator = "AT&T",
                signalLevel = CellSignalLevel.TWO
            )
        )
        return AuResult.Success(value = response)
    }

    /**
     * Returns a list with exactly one integration, whose houseId is fixed and does not echo the
     * houseId passed in.
     */
    override suspend fun getIntegrations(houseId: String): AuResult<List<IntegrationsDto>> {
        delay(DELAY)
        if (houseId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid houseId"))
        }

        val response = listOf(IntegrationsDto(
            id = "1f704bc5-5055-43eb-a851-c87b6b0bf7b9",
            houseId = "37e66deb-5b7c-4870-9b02-9ab09a46fd99",
            event = IntegrationEvent(
                type = "ALARM_PANIC_BUTTON_PRESSED",
                deviceId = "5C9E6778D3844F57A3BEB1BA85DF4A48"
            ),
            action = IntegrationAction(
                type = "COMMAND_ALARM_SYSTEM_DISARM",
                alarmId = "5C9E6778D3844F57A3BEB1BA85DF4A48"
            )
        ))
        // The integrations StateFlow is not updated here, so this list and that flow can disagree.
        return AuResult.Success(response)
    }

    /**
     * The integrationRequest is ignored: the created integration is the same fixed entry
     * getIntegrations returns, with the same id.
     */
    override suspend fun createIntegration(
        houseId: String,
        integrationRequest: IntegrationRequest
    ): AuResult<IntegrationsDto> {
        delay(DELAY)
        if (houseId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid houseId"))
        }

        val response = IntegrationsDto(
            id = "1f704bc5-5055-43eb-a851-c87b6b0bf7b9",
            houseId = "37e66deb-5b7c-4870-9b02-9ab09a46fd99",
            event = IntegrationEvent(
                type = "ALARM_PANIC_BUTTON_PRESSED",
                deviceId = "5C9E6778D3844F57A3BEB1BA85DF4A48"
            ),
            action = IntegrationAction(
                type = "COMMAND_ALARM_SYSTEM_DISARM",
                alarmId = "5C9E6778D3844F57A3BEB1BA85DF4A48"
            )
        )
        return AuResult.Success(response)
    }

    /**
     * Only houseId is checked. An empty integrationId still succeeds here, whereas
     * deleteIntegration rejects it.
     */
    override suspend fun updateIntegration(
        houseId: String,
        integrationId: String,
        integrationRequest: IntegrationRequest
    ): AuResult<MessageResponse> {
        delay(DELAY)
        if (houseId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid houseId"))
        }

        return AuResult.Success(MessageResponse("1"))
    }

    /**
     * houseId is checked before integrationId, so when both are empty the failure message names
     * the houseId.
     */
    override suspend fun deleteIntegration(houseId: String, integrationId: String): AuResult<Int> {
        delay(DELAY)
        if (houseId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid houseId"))
        }

        if (integrationId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid integrationId"))
        }

        // Success carries the Int 1 regardless of which integration was named.
        return AuResult.Success(1)
    }

    /**
     * The action data is never read; only an empty alarmId after the two-second wait produces a
     * failure, here an IllegalArgumentException.
     */
    override suspend fun activateAlarm(
        data: ActionRequestDto,
        alarmId: String
    ): AuResult<MessageResponse> {
        delay(DELAY)

        if (alarmId.isEmpty()) {
            return AuResult.Failure(IllegalArgumentException("Alarm id is empty"))
        }
        return AuResult.Success(MessageResponse("success"))
    }

    /**
     * Splits serial numbers three ways: empty fails, the single serial "H1H6U00006" reports setup
     * true, and any other non-empty serial reports false.
     */
    override suspend fun getDeviceSetupBySerialNumber(serialNumber: String): AuResult<DeviceSetupResponse> {
        delay(DELAY)

        if (serialNumber.isNotEmpty()) {
            return if (serialNumber == "H1H6U00006") {
                AuResult.Success(DeviceSetupResponse(true))
            } else {
                AuResult.Success(DeviceSetupResponse(false))
            }
        } else {
            return AuResult.Failure(IllegalArgumentException("serialNumber must not be empty"))
        }
    }

    /**
     * No validation of either argument. Each call returns a new random UUID as the key, so two
     * calls never yield equal keys.
     */
    override suspend fun getSessionKey(
        deviceBleResponse: SessionKeyRequest,
        serialNumber: String
    ): AuResult<SessionKeyResponse> {
        delay(DELAY)
        return AuResult.Success(SessionKeyResponse(UUID.randomUUID().toString()))
    }

    /**
     * Neither alarmId nor userId is checked or used; every call succeeds with the same fixed type
     * and value after two seconds.
     */
    override suspend fun getRandomCredentialByAlarmId(
        alarmId: String,
        userId: String
    ): AuResult<RandomCredentialResponse> {
        delay(DELAY)

        return AuResult.Success(RandomCredentialResponse("pin", "string"))
    }

    /**
     * Like getSessionKey, nothing is validated, and the response holds a new random UUID per call.
     */
    override suspend fun initiateBLECommunication(
        data: InitiateBLECommunicationRequest,
        serialNumber: String
    ): AuResult<InitiateBLECommunicationResponse> {
        delay(DELAY)
        return AuResult.Success(
            InitiateBLECommunicationResponse(UUID.randomUUID().toString())
        )
    }

    /**
     * No delay here, unlike most calls. An empty alarmIds list, houseId or serialNumber fails;
     * otherwise the mock hub is returned whatever the request contained.
     */
    override suspend fun createAlarmHub(requestData: CreateAlarmHubRequest): AuResult<AlarmHub> {
        if (requestData.alarmIds.isEmpty() || requestData.houseId.isEmpty() || requestData.serialNumber.isEmpty()) {
            return AuResult.Failure(IllegalArgumentException("All fields are required"))
        }

        return AuResult.Success(MockAlarmDevices.alarmHubDto.toAlarmHub())
    }

    /**
     * Neither the request nor alarmId is read and nothing is validated, so every call succeeds
     * after two seconds.
     */
    override suspend fun addDeviceToHouse(
        data: AddDeviceToAlarmRequest,
        alarmId: String
    ): AuResult<AlarmDevice> {
        delay(DELAY)

        // Built from the default status's firmware version, with the remaining positional values
        // fixed.
        val status = AlarmDeviceStatus(
            AlarmDeviceStatus.default.firmwareVersion,
            true,
            false,
            false,
            false,
            false,
            false,
            0,
            AlarmDeviceStatus.ConnectionQuality.UNKNOWN
        )
        // Returns a Siren with two freshly generated UUIDs and volume OFF, so repeated calls
        // produce devices with different identifiers.
        return AuResult.Success(Siren(
            "Test Device",
            UUID.randomUUID().toString(),
            AAEDeviceType.ALARM_KEYPAD,
            "",
            "Default Location",
            UUID.randomUUID().toString(),
            emptyList(),
            true,
            status,
            true,
            null,
            null,
            volume = AlarmDeviceVolume.OFF
        ))
    }

    /**
     * Builds a one-element list of AlarmHubDto and maps the whole list with toAlarmHub. The nested
     * status contains a random UUID, so that field differs on each call.
     */
    override suspend fun getUserAlarms(): AuResult<List<AlarmHub>> {
        delay(DELAY)

        return AuResult.Success(listOf(
            AlarmHubDto(
                "1234567890",
                "95423623-8ddb-4d93-aa06-be4c51039466",
                "",
                listOf("62bc224eaafba75e9b321142"),
                "LOW",
                "1b83f1d7-d5a0-42bc-aaa5-dbbc3f0764f6",
                "DISARM_ANYTIME",
                "DISARM_ANYTIME",
                "12345",
                true,
                false,
                false,
                false,
                false,
                false,
                true,
                123994,
                "HIGH",
                AlarmHubDto.AlarmStatus(
                    "Test Device",
                    UUID.randomUUID().toString(),
                    listOf(
                        AlarmHubDto.AreaAlarmState(
                            "AREA_1",
                            false,
                            null
                        )
                    ),
                    listOf(
                        AlarmHubDto.AreaArmState(
                            "AREA_1",
                            "ARM_STATE_ARMED",
                            null,
                            null,
                            null
                        )
                    ),
                    "CONNECTED",
                    20,
                    "ETHERNET_STATUS_DISABLED",
                    "1.0.0",
                    20,
                    "WIFI_STATUS_DISABLED",
                    true,
                    false,
                    false,
                    20,
                    "OK",
                    "",
                    "",
                    "",
                    false,
                    ""
                ),
                "en-us",
                "OFF",
                "",
                "",
                false,
                false,
                true,
                false,
                ""
            )
        ).toAlarmHub())
    }

    /**
     * flowOf emits a single empty list and then completes, so collectors get exactly one emission
     * and no later database changes.
     */
    override suspend fun getAllAlarmsFromLocalDb(): Flow<List<AlarmEntity>> {
        return flowOf(emptyList())
    }

    /**
     * forceFresh has no effect. Both identifiers must be non-empty, and a success always carries
     * the mock keypad, whatever deviceId was asked for.
     */
    override suspend fun getAlarmDeviceDetails(
        alarmId: String,
        deviceId: String,
        forceFresh: Boolean
    ): AuResult<AlarmDevice> {
        delay(SHORT_DELAY)
        if (alarmId.isEmpty() || deviceId.isEmpty()) {
            return AuResult.Failure(Exception("AlarmId or deviceId or both are invalid"))
        }

        return AuResult.Success(MockAlarmDevices.alarmKeypadDto.toAlarmKeypad())
    }

    /**
     * alarmId is not validated: even an empty id returns the same button and door contact.
     */
    override suspend fun getAllAlarmDevices(alarmId: String): AuResult<List<AlarmDevice>> {
        delay(DELAY)

        return AuResult.Success(listOf(
            MockAlarmDevices.buttonDto.toButton(),
            MockAlarmDevices.doorContactDto.toDoorContact()
        ))
    }

    /**
     * Neither argument is validated or used; the same mock hub comes back after one second.
     */
    override suspend fun getAlarmHubDetails(
        alarmId: String,
        forceFresh: Boolean
    ): AuResult<AlarmHub> {
        delay(SHORT_DELAY)

        return AuResult.Success(MockAlarmDevices.alarmHubDto.toAlarmHub())
    }

    override suspend fun getAccessLimitedAlarmDetails(
        alarmId: String,
        credentials: CredentialsResponse?
    ): AuResult<AlarmHub> {
        TODO("Not yet implemented")
    }

    /**
     * No delay. The credentials argument is ignored, so every non-empty alarmId is granted the
     * single mock security area.
     */
    override suspend fun getAreasUserHasAccessTo(
        alarmId: String,
        credentials: CredentialsResponse?
    ): AuResult<List<SecurityArea>> {
        if (alarmId.isEmpty()) {
            return AuResult.Failure(Exception("Not a valid alarmId"))
        }

        return AuResult.Success(listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()))
    }

    /**
     * Only alarmId is checked, and a success holds a one-element list with the mock area.
     */
    override suspend fun getAlarmHubSecurityAreas(alarmId: String): AuResult<List<SecurityArea>> {
        delay(DELAY)
        if (alarmId.isNotEmpty()) {
            return AuResult.Success(listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()))
        }

        return AuResult.Failure(Exception("AlarmId and areaId must not be empty"))
    }

    /**
     * updatedProperties is never applied, so the returned area is the unchanged mock rather than
     * one reflecting the update.
     */
    override suspend fun updateAlarmSecurityArea(
        alarmId: String,
        areaId: String,
        updatedProperties: JsonObject
    ): AuResult<SecurityArea> {
        delay(DELAY)
        if (alarmId.isNotEmpty() && areaId.isNotEmpty()) {
            return AuResult.Success(MockAlarmDevices.mockSecurityArea.toSecurityArea())
        }
        return AuResult.Failure(Exception("AlarmId and areaId must not be empty"))
    }

    /**
     * Any non-empty alarmId and areaId pair returns the same mock area; areaId is not matched
     * against it.
     */
    override suspend fun getAlarmSecurityArea(
        alarmId: String,
        areaId: String
    ): AuResult<SecurityArea> {
        delay(DELAY)
        if (alarmId.isNotEmpty() && areaId.isNotEmpty()) {
            return AuResult.Success(MockAlarmDevices.mockSecurityArea.toSecurityArea())
        }
        return AuResult.Failure(Exception("AlarmId and areaId must not be empty"))
    }

    /**
     * Reports success for any non-empty pair without changing what the other area methods return.
     */
    override suspend fun deleteAlarmSecurityArea(
        alarmId: String,
        areaId: String
    ): AuResult<MessageResponse> {
        delay(DELAY)
        if (alarmId.isNotEmpty() && areaId.isNotEmpty()) {
            return AuResult.Success(MessageResponse("success"))
        }
        return AuResult.Failure(Exception("AlarmId and areaId must not be empty"))
    }

    /**
     * Validates the request's name instead of an areaId. A blank-but-non-empty name such as " "
     * still passes, and the mock area is returned rather than one built from the request.
     */
    override suspend fun addAlarmSecurityArea(
        alarmId: String,
        addAlarmSecurityAreaRequest: AddAlarmSecurityAreaRequest
    ): AuResult<SecurityArea> {
        delay(DELAY)
        if (alarmId.isNotEmpty() && addAlarmSecurityAreaRequest.name.isNotEmpty()) {
            return AuResult.Success(MockAlarmDevices.mockSecurityArea.toSecurityArea())
        }
        return AuResult.Failure(Exception("AlarmId and areaId must not be empty"))
    }

    /**
     * No delay, and areaId is not checked, so an empty areaId still succeeds as long as alarmId is
     * non-empty.
     */
    override suspend fun safeDeleteSecurityArea(alarmId: String, areaId: String): AuResult<MessageResponse> {
        if (alarmId.isEmpty()) {
            return AuResult.Failure(IllegalArgumentException("Alarm id is empty"))
        }

        return AuResult.Success(MessageResponse("success"))
    }

    /**
     * No delay. The requested state and body are ignored, and every success carries the same fixed
     * message and exitTime.
     */
    override suspend fun updateAlarmArmState(
        alarmId: String,
        state: ArmStateRequest,
        body: UpdateAlarmStateRequest
    ): AuResult<ArmStateResponse> {
        if (alarmId.isEmpty()) {
            return AuResult.Failure(IllegalArgumentException("Alarm ID is empty"))
        }

        return AuResult.Success(
            ArmStateResponse(
                message = "success",
                exitTime = 2310999707
            )
        )
    }

    /**
     * The only result here that echoes its input: enabled true yields testModeEnabled true, and
     * false yields false.
     */
    override suspend fun setAlarmHubTestMode(
        alarmId: String,
        enabled: Boolean
    ): AuResult<AlarmHubTestModeDto> {
        delay(DELAY)
        if (alarmId.isEmpty()) {
            return AuResult.Failure(IllegalArgumentException("Alarm ID is empty"))
        }

        return AuResult.Success(
            AlarmHubTestModeDto(
                testModeEnabled = enabled
            )
        )
    }

    /**
     * Uses isNotBlank on the invitee id and access level; deviceId, name, rule, area and time zone
     * are not checked or used.
     */
    override suspend fun inviteUserToAlarmHub(
        invitedUserId: String,
        invitedUserName: String,
        deviceId: String,
        accessLevel: String,
        accessRule: Rule?,
        securityArea: SecurityArea?,
        alarmTimeZone: DateTimeZone
    ): AuResult<MessageResponse> {
        delay(DELAY)
        if (invitedUserId.isNotBlank() && accessLevel.isNotBlank()) {
            return AuResult.Success(MessageResponse("success"))
        }
        return AuResult.Failure(Exception("Invited user Id or access Level is not provided!"))
    }

    /**
     * Returns the hub exactly as passed in, with updatedProperties not applied. Because the
     * declared type is AlarmDevice, callers receive the hub typed as a device.
     */
    override suspend fun updateAlarmHub(
        alarmHub: AlarmHub,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice> {
        delay(SHORT_DELAY)
        return AuResult.Success(alarmHub)
    }

    /**
     * Only an empty alarmId fails, and that is decided after the two-second wait.
     */
    override suspend fun deleteAlarmHub(
        alarmId: String
    ): AuResult<MessageResponse> {
        delay(DELAY)
        if (alarmId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid alarm Id"))
        }
        return AuResult.Success(value = MessageResponse("success"))
    }

    /**
     * Reads the ids from the device itself, so a device lacking either its alarmId or its ID fails
     * with "Id is required".
     */
    override suspend fun deleteAlarmDevice(device: AlarmDevice): AuResult<MessageResponse> {
        delay(SHORT_DELAY)
        if (device.alarmId.isEmpty() || device.ID.isEmpty()) {
            return AuResult.Failure(Exception("Id is required"))
        }
        return AuResult.Success(value = MessageResponse("Success"))
    }

    /**
     * Echoes the device unchanged after one second; the JSON of changes is not merged in.
     */
    override suspend fun updateAlarmDevice(
        device: AlarmDevice,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice> {
        delay(SHORT_DELAY)
        return AuResult.Success(device)
    }

    /**
     * Uses isNotBlank, so whitespace-only ids fail. A success returns AlarmDevice.empty rather
     * than anything derived from the ids or properties.
     */
    override suspend fun updateAlarmDevice(
        alarmId: String,
        deviceId: String,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice> {
        delay(SHORT_DELAY)
        return if (alarmId.isNotBlank() && deviceId.isNotBlank()) {
            AuResult.Success(AlarmDevice.empty)
        } else {
            // The failure wraps a plain Throwable, not an Exception as most other failures here
            // do.
            AuResult.Failure(Throwable("No alarmId or deviceId"))
        }
    }

    /**
     * alarmId is checked before deviceId, so with both empty the message names the alarm; the test
     * request data is not read.
     */
    override suspend fun testAlarmDevice(
        data: TestAlarmDeviceRequest,
        alarmId: String,
        deviceId: String
    ): AuResult<MessageResponse> {
        delay(DELAY)
        if (alarmId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid alarm Id"))
        }

        if (deviceId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid device Id"))
        }

        return AuResult.Success(value = MessageResponse("success"))
    }

    /**
     * No validation. Every call reports updatesAvailable true with a single fixed device entry,
     * whatever alarmId is given.
     */
    override suspend fun checkFirmwareUpdate(alarmId: String): AuResult<FirmwareUpdateResponse> {
        delay(DELAY)
        return AuResult.Success(
            value = FirmwareUpdateResponse(
                updatesAvailable = true,
                updateDetails = listOf(
                    UpdateDetails(
                        deviceId = "91FE28CECCE650B0FDCA214DA89C2772",
                        deviceType = "alarm_shock_sensor",
                        deviceName = "My favorite sensor",
                        location = "Office",
                        serialNumber = "123"
                    )
                )
            )
        )
    }

    /**
     * Echoes only the alarmId; areas are empty, both reminders are off and the location is 0.0,
     * 0.0. It does not read savedAlarmGeoFenceSettings, so values stored by the update methods are
     * visible only through that property.
     */
    override suspend fun getAlarmGeoFenceLocation(alarmId: String): AlarmGeoFenceEntity {
        return AlarmGeoFenceEntity(
            alarmId = alarmId,
            areas = emptyList(),
            armReminder = false,
            disarmReminder = false,
            location = LocationData(0.0, 0.0)
        )
    }

    /**
     * Copies from the defaults rather than the current saved value. After
     * updateAlarmGeoFenceAreas("a", listOf("X")) followed by this call, areas are back to Area1
     * and Area2.
     */
    override suspend fun updateAlarmGeoFenceLocation(
        alarmId: String,
        latitude: Double,
        longitude: Double
    ) {
        savedAlarmGeoFenceSettings = defaultGeoFenceSettings.copy(
            alarmId = alarmId,
            latitude = latitude,
            longitude = longitude,
        )
    }

    /**
     * Resets latitude, longitude and both reminders to the defaults while setting alarmId and
     * areas.
     */
    override suspend fun updateAlarmGeoFenceAreas(alarmId: String, areas: List<String>) {
        savedAlarmGeoFenceSettings = defaultGeoFenceSettings.copy(
            alarmId = alarmId,
            areas = areas,
        )
    }

    /**
     * Like the other per-field setters, any earlier change to location, areas or the disarm
     * reminder is replaced by the default values.
     */
    override suspend fun updateAlarmGeoFenceArmReminder(alarmId: String, value: Boolean) {
        savedAlarmGeoFenceSettings = defaultGeoFenceSettings.copy(
            alarmId = alarmId,
            armReminder = value,
        )
    }

    /**
     * Only alarmId and disarmReminder differ from the defaults in the stored result.
     */
    override suspend fun updateAlarmGeoFenceDisarmReminder(alarmId: String, value: Boolean) {
        savedAlarmGeoFenceSettings = defaultGeoFenceSettings.copy(
            alarmId = alarmId,
            disarmReminder = value,
        )
    }

    /**
     * The one geo-fence writer that stores a complete value as given, so it keeps fields the
     * per-field setters would reset.
     */
    override suspend fun saveAlarmGeoFenceSettings(alarmGeoFenceSettings: AlarmGeoFenceSettings) {
        savedAlarmGeoFenceSettings = alarmGeoFenceSettings
    }

    /**
     * Only an empty alarmId fails; nothing about firmware state changes, so checkFirmwareUpdate
     * keeps reporting updates as available.
     */
    override suspend fun triggerFirmwareUpdate(alarmId: String): AuResult<MessageResponse> {
        delay(DELAY)
        if (alarmId.isEmpty()) {
            return AuResult.Failure(Exception("Invalid alarm Id"))
        }

        return AuResult.Success(value = MessageResponse("success"))
    }

    /**
     * An empty alarmId fails after two seconds; otherwise the same two fixed banner messages are
     * returned, one for a contact closing and one for a contact opening.
     */
    override suspend fun getDynamicBannerMessages(alarmId: String): AuResult<DynamicBannerMessages> {
        delay(DELAY)
        if (alarmId.isEmpty()) {
            return AuResult.Failure(Exception("Not a valid alarmId"))
        }

        return AuResult.Success(
            DynamicBannerMessages(
                messages = listOf(
                    DynamicMessageBody(
                        resourceId = "1234124412",
                        event = "CONTACT_CLOSE",
                        resourceType = "alarm_contact_indoor",
                        message = "The first snow fell in southern Sweden week 46."
                    ),
                    DynamicMessageBody(
                        resourceId = "43214321",
                        event = "CONTACT_OPEN",
                        resourceType = "alarm_contact_indoor",
                        message = "In theory, theory and practice is the same."
                    )
                )
            )
        )
    }

    /**
     * selectedSecurityArea and alarmRules are ignored. The alarm id, the invitee's first and last name and
     * the code must all be non-blank.
     */
    override suspend fun inviteUnverifiedUserToAlarm(
        selectedSecurityArea: SecurityArea?,
        alarmRules: Rule?,
        alarmHub: AlarmHub,
        user: User,
        allowedNumber: String
    ): AuResult<AddUnverifiedUserResponse> {
        // The wait happens before the checks, so a missing field still costs one second.
        delay(SHORT_DELAY)
        val alarm = alarmHub
        val invitee = user
        val alarmCode = allowedNumber

        // isBlank means names or codes made only of spaces count as missing; any one of the four
        // failing rejects the whole invite.
        if (alarm.alarmId.isBlank() || invitee.firstName.isBlank() || invitee.lastName.isBlank() || alarmCode.isBlank()) {
            return AuResult.Failure(Exception("Required parameters is/are missing!"))
        }

        // Echoes the invitee's first and last name and adds a random invitation id, so each call
        // yields a different invitationId.
        return AuResult.Success(
            AddUnverifiedUserResponse(
                invitationId = UUID.randomUUID().toString(),
                firstName = invitee.firstName,
                lastName = invitee.lastName
            )
        )
    }

    override suspend fun getHouseState(houseId: String): AuResult<HouseStateDto> {
        delay(DELAY)
        // Declared without a value and assigned exactly once in either branch, which Kotlin allows
        // for a val.
        val result: AuResult<HouseStateDto>

        if (houseId.isBlank()) {
            result = AuResult.Failure(Exception("House Id is blank!"))
        } else {
            // The returned house state has a fixed id that does not echo the requested houseId,
            // and it holds one resource with one device.
            result = AuResult.Success(
                HouseStateDto("37e66deb-5b7c-4870-9b02-9ab09a46fd93",
                    listOf(
                        HouseResourceResponse(
                            "37e66deb-5b7c-4870-9b02-9ab09a46fd93",
                            StateResponse(
                                true,
                                false,
                                true,
                                false),
                            listOf(
                                ResourceDeviceResponse(
                                    "37e66deb-5b7c-4870-9b02-9ab09a46fd93",
                                    true,
                                    false,
                                    true,
                                    false,
                                    true,
                                    1
                                )
                            ),
                            emptyList()
                        )
                    )
                )
            )
        }

        return result
    }

    /**
     * Recognises exactly two house ids, each mapped through toUserHouse with its own name and the
     * same image info. Every other id, including a blank one, fails with "Unknown house Id" after
     * the two-second wait.
     */
    override suspend fun getHouseInfo(houseId: String): AuResult<UserHouse> {
        delay(DELAY)
        return when (houseId) {
            "1b83f1d7-d5a0-42bc-aaa5-dbbc3f0764f6" -> {
                AuResult.Success(
                    UserHouseInfoDto("1b83f1d7-d5a0-42bc-aaa5-dbbc3f0764f6", "Demo awesome house",
                        ImageInfoDto(77472,"2020-02-11T21:19:42.205Z","ef855708224d05fe578db4aa50be764e","jpeg",1080,"https://images.example/user/house-image.webp","https://images.example/user/house-image.webp",304)
                    ).toUserHouse()
                )
            }
            "1b83f1d7-d5a0-42bc-aaa5-dbbc3f0764f7" -> {
                AuResult.Success(
                    UserHouseInfoDto("1b83f1d7-d5a0-42bc-aaa5-dbbc3f0764f7", "Sample mediocre house",
                        ImageInfoDto(77472,"2020-02-11T21:19:42.205Z","ef855708224d05fe578db4aa50be764e","jpeg",1080,"https://images.example/user/house-image.webp","https://images.example/user/house-image.webp",304)
                    ).toUserHouse()
                )
            }
            else -> AuResult.Failure(Exception("Unknown house Id"))
        }
    }
}
