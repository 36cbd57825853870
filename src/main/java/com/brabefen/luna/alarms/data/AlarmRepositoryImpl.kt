/*
 * Answers the alarm screens' requests with AuResult values, where a server failure stays inside
 * the result instead of being thrown. A few calls also act on success through onSuccess: the hub
 * reads and writes store the hub, credential reads store the credentials, hub deletion clears
 * local rows, and integration writes patch the in-memory integrations flow without re-reading it.
 * mapValue converts server shapes to models and turns an exception thrown while converting into a
 * Failure. The blocking readers used by Java and RxJava callers run a suspend loader under
 * runBlocking and pass its answer back through a Ref.ObjectRef. allowedAreaIds decides how far the
 * hub and area results are cut down for limited credentials.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.data.dto.ActionRequestDto
import com.brabefen.luna.alarms.data.dto.AddAlarmSecurityAreaRequest
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.data.dto.AlarmAccessSchedule
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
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
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.data.mapper.toUserHouse
import com.brabefen.luna.alarms.deviceSettings.alarmGeoFence.AlarmGeoFenceSettings
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceDao
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceEntity
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.alarm.AlarmDao
import com.brabefen.luna.database.alarm.AlarmEntity
import com.brabefen.luna.database.alarm.AlarmUserCredentialsDao
import com.brabefen.luna.database.alarm.AlarmUserCredentialsEntity
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserRequest
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserResponse
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.DeviceOptions
import com.brabefen.luna.ui.settings.accessManagement.model.InviteUserToResourcesRequest
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceAccessOptions
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The app's alarm repository: remote calls go through the API client wrapper, and what the app
 * must know offline (hubs, the signed-in user's credentials, geofence settings) is kept in the
 * alarm database. Hubs, devices and areas come back from the server as models; a device answer
 * that is not of the expected model type is a failure.
 */
class AlarmRepositoryImpl @Inject constructor(
    private val dao: AlarmDao,
    private val userDao: AlarmUserCredentialsDao,
    private val fenceDao: AlarmGeoFenceDao,
    private val brabefenAPI: BrabeFenAPIClientWrapper,
    private val houseRepository: HouseRepository
) : AlarmRepository {

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(AlarmRepositoryImpl::class.java)
        /**
         * RESOURCE_TYPE_ALARM is sent as the resource or device type of invitations, and the three
         * access types are the only values that accessOf produces.
         */
        private const val RESOURCE_TYPE_ALARM = "alarm"
        private const val ACCESS_ALWAYS = "always"
        private const val ACCESS_TEMPORARY = "temporary"
        private const val ACCESS_RECURRING = "recurring"
    }

    /**
     * Only this class writes to it. It stays an empty list until getIntegrations first succeeds.
     */
    private val _integrations = MutableStateFlow<List<IntegrationsDto>>(emptyList())

    /**
     * The integrations of the house last read with getIntegrations, kept up to date by the create
     * and delete calls.
     */
    override val integrations: StateFlow<List<IntegrationsDto>> = _integrations.asStateFlow()

    // region results

    private inline fun <T : Any, R : Any> AuResult<T>.mapValue(transform: (T) -> R): AuResult<R> =
        when (this) {
            is AuResult.Success -> try {
                // An exception from transform, such as asHub's IllegalStateException or a
                // mapper's, becomes a Failure, so it does not escape the suspend call. Only
                // Exception is caught, not Error.
                AuResult.Success(transform(value))
            } catch (e: Exception) {
                AuResult.Failure(e)
            }
            is AuResult.Failure -> AuResult.Failure(error)
        }

    /**
     * The action runs only on success, and the same result is returned so that calls can chain.
     * Unlike mapValue, an exception thrown by the action is not caught and reaches the caller.
     */
    private inline fun <T : Any> AuResult<T>.onSuccess(action: (T) -> Unit): AuResult<T> {
        if (this is AuResult.Success) action(value)
        return this
    }

    /**
     * A device of any other type throws "Expected an alarm hub, got <deviceType>"; when called
     * inside mapValue, this becomes a Failure instead.
     */
    private fun AlarmDevice.asHub(): AlarmHub =
        this as? AlarmHub ?: throw IllegalStateException("Expected an alarm hub, got $deviceType")

    // endregion

    // region hubs

    override suspend fun getUserAlarms(): AuResult<List<AlarmHub>> =
        brabefenAPI.getUserAlarms()
            .mapValue { it.toAlarmHub() }
            .onSuccess { hubs -> hubs.forEach { saveAlarmToDb(it) } }

    /**
     * On success the hub is stored, so getAlarmFromDb afterwards returns this answer.
     */
    override suspend fun getAlarmHubDetails(alarmId: String, forceFresh: Boolean): AuResult<AlarmHub> =
        brabefenAPI.getAlarmHubDetails(alarmId, forceFresh)
            .mapValue { it.asHub() }
            .onSuccess { saveAlarmToDb(it) }

    /**
     * Refreshes every hub of the house from the server (each tried up to three times) and puts the
     * fresh hubs in the house's map; the hubs are emitted once all are done.
     */
    fun updateAlarmInfoOfHouse(house: House): Single<List<AlarmHub>> =
        houseRepository.refreshDeviceInfo(house.houseAlarms()) { hub ->
            rxSingle {
                // Rethrowing the Failure's error makes the Single fail, and retry(2) then
                // subscribes again, which runs this block again with forceFresh true. If the last
                // attempt fails, its error reaches refreshDeviceInfo.
                when (val result = getAlarmHubDetails(hub.alarmId, true)) {
                    is AuResult.Success -> result.value
                    is AuResult.Failure -> throw result.error
                }
            }.retry(2)
        }.map { house.setAlarmHubMap(it) }

    /**
     * The full hub is stored by getAlarmHubDetails before the filter runs, so the database keeps
     * every area and only the returned copy is limited.
     */
    override suspend fun getAccessLimitedAlarmDetails(
        alarmId: String,
        credentials: CredentialsResponse?
    ): AuResult<AlarmHub> =
        getAlarmHubDetails(alarmId).mapValue { hub ->
            val allowed = allowedAreaIds(credentials)
            // For example, credentials with arm [a1] and disarm [a2] turn hub areas [a1, a2, a3]
            // into [a1, a2]; with a null allowed set the hub comes back as read.
            if (allowed == null) hub else hub.withAreas(hub.areas.filter { it in allowed })
        }

    override suspend fun createAlarmHub(requestData: CreateAlarmHubRequest): AuResult<AlarmHub> =
        brabefenAPI.createAlarmHub(requestData)
            .mapValue { it.asHub() }
            .onSuccess { saveAlarmToDb(it) }

    override suspend fun deleteAlarmHub(alarmId: String): AuResult<MessageResponse> {
        // The house id must be read before the delete, because afterwards the row is gone; it is
        // null when the hub was never stored locally.
        val houseId = dao.getAlarmByAlarmId(alarmId)?.houseId
        return brabefenAPI.deleteAlarmHub(alarmId).onSuccess {
            // Local rows are removed only after the server confirms, so a failed delete leaves the
            // stored hub and geofence in place.
            dao.deleteAlarmByAlarmId(alarmId)
            // The geofence DAO is always called on the IO dispatcher here and in the geofence
            // methods below, while the alarm DAO calls run on the caller's dispatcher.
            withContext(Dispatchers.IO) { fenceDao.deleteAlarmGeoFenceById(alarmId) }
            if (!houseId.isNullOrEmpty()) {
                // blockingGet holds the coroutine's thread until the house refresh ends. A refresh
                // error is turned into false, so it cannot fail the delete, and the refresh is
                // skipped when no house id is known.
                houseRepository.refreshHouseData(houseId).onErrorReturnItem(false).blockingGet()
            }
        }
    }

    /**
     * The answer is stored only when the server returns a hub; any other device type is passed on
     * without being saved.
     */
    override suspend fun updateAlarmHub(
        alarmHub: AlarmHub,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice> =
        brabefenAPI.updateAlarmHub(alarmHub.ID, updatedProperties)
            .onSuccess { (it as? AlarmHub)?.let { hub -> saveAlarmToDb(hub) } }

    override suspend fun activateAlarm(data: ActionRequestDto, alarmId: String): AuResult<MessageResponse> =
        brabefenAPI.activateAlarm(data, alarmId)

    override suspend fun updateAlarmArmState(
        alarmId: String,
        state: ArmStateRequest,
        body: UpdateAlarmStateRequest
    ): AuResult<ArmStateResponse> =
        brabefenAPI.updateAlarmArmState(alarmId, state, body)

    override suspend fun getAlarmNetworkInformation(alarmId: String): AuResult<NetworkInformationResponse> =
        brabefenAPI.getAlarmNetworkInformation(alarmId)

    override suspend fun checkFirmwareUpdate(alarmId: String): AuResult<FirmwareUpdateResponse> =
        brabefenAPI.checkFirmwareUpdate(alarmId)

    override suspend fun triggerFirmwareUpdate(alarmId: String): AuResult<MessageResponse> =
        brabefenAPI.triggerFirmwareUpdate(alarmId)

    override suspend fun getDynamicBannerMessages(alarmId: String): AuResult<DynamicBannerMessages> =
        brabefenAPI.getDynamicBannerMessages(alarmId)

    /**
     * Wraps the flag in AlarmHubTestModeDto and returns the server's answer as it comes back.
     */
    override suspend fun setAlarmHubTestMode(alarmId: String, enabled: Boolean): AuResult<AlarmHubTestModeDto> =
        brabefenAPI.setAlarmHubTestMode(AlarmHubTestModeDto(enabled), alarmId)

    /**
     * These setup calls are passed straight through, and nothing is stored locally.
     */
    override suspend fun getDeviceSetupBySerialNumber(serialNumber: String): AuResult<DeviceSetupResponse> =
        brabefenAPI.getDeviceSetupBySerialNumber(serialNumber)

    override suspend fun initiateBLECommunication(
        data: InitiateBLECommunicationRequest,
        serialNumber: String
    ): AuResult<InitiateBLECommunicationResponse> =
        brabefenAPI.initiateBLECommunication(data, serialNumber)

    override suspend fun getSessionKey(
        deviceBleResponse: SessionKeyRequest,
        serialNumber: String
    ): AuResult<SessionKeyResponse> =
        brabefenAPI.getSessionKey(deviceBleResponse, serialNumber)

    // endregion

    // region devices

    override suspend fun getAllAlarmDevices(alarmId: String): AuResult<List<AlarmDevice>> =
        brabefenAPI.getAllAlarmDevices(alarmId)

    override suspend fun addDeviceToHouse(data: AddDeviceToAlarmRequest, alarmId: String): AuResult<AlarmDevice> =
        brabefenAPI.addDeviceToHouse(data, alarmId)

    override suspend fun getAlarmDeviceDetails(
        alarmId: String,
        deviceId: String,
        forceFresh: Boolean
    ): AuResult<AlarmDevice> =
        brabefenAPI.getAlarmDeviceDetails(alarmId, deviceId, forceFresh)

    override suspend fun testAlarmDevice(
        data: TestAlarmDeviceRequest,
        alarmId: String,
        deviceId: String
    ): AuResult<MessageResponse> =
        brabefenAPI.testAlarmDevice(data, alarmId, deviceId)

    override suspend fun deleteAlarmDevice(device: AlarmDevice): AuResult<MessageResponse> =
        brabefenAPI.deleteAlarmDevice(device.alarmId, device.ID)

    /**
     * Forwards to the id-based overload, using the device's own alarmId and ID.
     */
    override suspend fun updateAlarmDevice(
        device: AlarmDevice,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice> =
        updateAlarmDevice(device.alarmId, device.ID, updatedProperties)

    override suspend fun updateAlarmDevice(
        alarmId: String,
        deviceId: String,
        updatedProperties: JsonObject
    ): AuResult<AlarmDevice> =
        brabefenAPI.updateAlarmDevice(alarmId, deviceId, updatedProperties)

    // endregion

    // region security areas

    override suspend fun getAlarmHubSecurityAreas(alarmId: String): AuResult<List<SecurityArea>> =
        brabefenAPI.getAlarmHubSecurityAreas(alarmId).mapValue { areas -> areas.map { it.toSecurityArea() } }

    /**
     * The hub's areas for callers still on RxJava; a failure gives an empty list.
     */
    fun getAlarmHubSecurityAreasRx(alarmId: String): Single<List<SecurityArea>> =
        rxSingle { getAlarmHubSecurityAreas(alarmId) }.map(SecurityAreaListMapper)

    override suspend fun getAreasUserHasAccessTo(
        alarmId: String,
        credentials: CredentialsResponse?
    ): AuResult<List<SecurityArea>> =
        getAlarmHubSecurityAreas(alarmId).mapValue { areas ->
            val allowed = allowedAreaIds(credentials)
            if (allowed == null) areas else areas.filter { it.areaId in allowed }
        }

    override suspend fun addAlarmSecurityArea(
        alarmId: String,
        addAlarmSecurityAreaRequest: AddAlarmSecurityAreaRequest
    ): AuResult<SecurityArea> =
        brabefenAPI.addAlarmSecurityArea(alarmId, addAlarmSecurityAreaRequest).mapValue { it.toSecurityArea() }

    override suspend fun getAlarmSecurityArea(alarmId: String, areaId: String): AuResult<SecurityArea> =
        brabefenAPI.getAlarmSecurityArea(alarmId, areaId).mapValue { it.toSecurityArea() }

    override suspend fun updateAlarmSecurityArea(
        alarmId: String,
        areaId: String,
        updatedProperties: JsonObject
    ): AuResult<SecurityArea> =
        brabefenAPI.updateAlarmSecurityArea(alarmId, areaId, updatedProperties)
            .mapValue { it.toSecurityArea() }

    override suspend fun deleteAlarmSecurityArea(alarmId: String, areaId: String): AuResult<MessageResponse> =
        brabefenAPI.deleteAlarmSecurityArea(alarmId, areaId)

    /**
     * Deletes the area only when no device of the hub is still in it: a hub refuses to lose an
     * area that sensors report to, so the sensors must be moved or removed first.
     */
    override suspend fun safeDeleteSecurityArea(alarmId: String, areaId: String): AuResult<MessageResponse> =
        when (val devices = getAllAlarmDevices(alarmId)) {
            is AuResult.Failure -> AuResult.Failure(devices.error)
            is AuResult.Success -> {
                // The hub itself is never counted, and a device whose areaIds is null counts as
                // outside the area. For example, with a sensor in [a1, a2] and a keypad with null
                // areas, deleting a1 leaves 1 device and fails with "Security area a1 still holds
                // 1 device(s)".
                val remaining = devices.value.filter { it.deviceType != AAEDeviceType.ALARM_HUB && it.areaIds?.contains(areaId) == true }
                if (remaining.isEmpty()) {
                    // The delete is sent only now; a failed device-list read returns that failure
                    // earlier and deletes nothing.
                    deleteAlarmSecurityArea(alarmId, areaId)
                } else {
                    AuResult.Failure(IllegalStateException("Security area $areaId still holds ${remaining.size} device(s)"))
                }
            }
        }

    // endregion

    // region credentials

    override suspend fun getAlarmUserCredentials(alarmId: String, userId: String): AuResult<CredentialsResponse> =
        brabefenAPI.getAlarmUserCredentials(alarmId, userId).onSuccess { saveAlarmUserCredentialsToDatabaseAsync(it) }

    /**
     * The Single carries the AuResult itself, so a server failure arrives as a successful emission
     * holding a Failure; only a thrown exception makes the Single fail.
     */
    fun getUserCredentialsFromSuspendToRxSingle(alarmId: String, userId: String): Single<AuResult<CredentialsResponse>> =
        rxSingle { getAlarmUserCredentials(alarmId, userId) }

    override fun getAlarmUserCredentialsFromDb(alarmId: String, userId: String): CredentialsResponse? {
        val saved = Ref.ObjectRef<CredentialsResponse?>()
        // runBlocking holds the calling thread until the loader finishes, and saved.element is
        // read only afterwards; it stays null when nothing was stored.
        runBlocking { CredentialsPairLoader(saved, this@AlarmRepositoryImpl, alarmId, userId)() }
        return saved.element
    }

    override fun getAlarmUserCredentialsFromDb(credentialId: String): CredentialsResponse? {
        val saved = Ref.ObjectRef<CredentialsResponse?>()
        runBlocking { CredentialsLoader(saved, this@AlarmRepositoryImpl, credentialId)() }
        return saved.element
    }

    /**
     * The access schedule stored with the credentials of that id; null when none are stored.
     */
    fun getAlarmUserAccessScheduleFromDb(credentialId: String): AlarmAccessSchedule? {
        val saved = Ref.ObjectRef<AlarmAccessSchedule?>()
        runBlocking { AccessScheduleLoader(saved, this@AlarmRepositoryImpl, credentialId)() }
        return saved.element
    }

    /**
     * Null when the DAO has no row for that alarm and user; otherwise the row is wrapped in a
     * CredentialsResponse.
     */
    internal suspend fun loadCredentials(alarmId: String, userId: String): CredentialsResponse? =
        userDao.getCredentials(alarmId, userId)?.let { CredentialsResponse(it) }

    internal suspend fun loadCredential(credentialId: String): CredentialsResponse? =
        userDao.getCredentials(credentialId)?.let { CredentialsResponse(it) }

    /**
     * Null both when no credentials are stored under the id and when they carry no rules.
     */
    internal suspend fun loadAccessSchedule(credentialId: String): AlarmAccessSchedule? =
        loadCredential(credentialId)?.rules

    /**
     * Suspends until the DAO write is done. getAlarmUserCredentials calls it on success, so later
     * database reads match the server's last answer.
     */
    override suspend fun saveAlarmUserCredentialsToDatabaseAsync(userCredentials: CredentialsResponse) {
        userDao.saveAlarmUserCredentials(AlarmUserCredentialsEntity(userCredentials))
    }

    /**
     * Adding, updating and deleting credentials on the server leaves the stored copy as it was; it
     * changes only through getAlarmUserCredentials or deleteAlarmUserCredentialsFromDb.
     */
    override suspend fun addAlarmUserCredentials(
        credentialsRequest: JsonObject,
        alarmId: String
    ): AuResult<CredentialsResponse> =
        brabefenAPI.addAlarmUserCredentials(credentialsRequest, alarmId)

    override suspend fun updateAlarmUserCredentials(
        credentialsRequest: JsonObject,
        alarmId: String,
        credentialId: String
    ): AuResult<CredentialsResponse> =
        brabefenAPI.updateAlarmUserCredentials(credentialsRequest, alarmId, credentialId)

    override suspend fun deleteAlarmUserCredentials(
        alarmId: String,
        credentialsId: String,
        credentialsType: String
    ): AuResult<MessageResponse> =
        brabefenAPI.deleteAlarmUserCredentials(alarmId, credentialsId, credentialsType)

    override suspend fun deleteAlarmUserCredentialsFromDb(alarmId: String, userId: String) {
        userDao.deleteCredentials(alarmId, userId)
    }

    override suspend fun getRandomCredentialByAlarmId(
        alarmId: String,
        userId: String
    ): AuResult<RandomCredentialResponse> =
        brabefenAPI.getRandomCredentialByAlarmId(alarmId, userId)

    // endregion

    // region users

    override suspend fun inviteUserToAlarmHub(
        invitedUserId: String,
        invitedUserName: String,
        deviceId: String,
        accessLevel: String,
        accessRule: Rule?,
        securityArea: SecurityArea?,
        alarmTimeZone: DateTimeZone
    ): AuResult<MessageResponse> {
        // With no security area, areas stays null, so resourceAccessOptions is null and the
        // invitation carries no area limits.
        val access = accessOf(accessRule, alarmTimeZone)
        val areas = securityArea?.let { listOf(it.areaId) }
        return brabefenAPI.inviteUserToAResource(
            InviteUserToResourcesRequest(
                userId = invitedUserId,
                name = invitedUserName,
                resourceId = deviceId,
                resourceType = RESOURCE_TYPE_ALARM,
                role = accessLevel,
                accessType = access.accessType ?: ACCESS_ALWAYS,
                accessTimes = access.accessTimes,
                accessRecurrence = null,
                schedule = access.schedule,
                resourceAccessOptions = areas?.let { ResourceAccessOptions(areaArm = it, areaDisarm = it) }
            )
        )
    }

    override suspend fun inviteUnverifiedUserToAlarm(
        selectedSecurityArea: SecurityArea?,
        alarmRules: Rule?,
        alarmHub: AlarmHub,
        user: User,
        allowedNumber: String
    ): AuResult<AddUnverifiedUserResponse> {
        val access = accessOf(alarmRules, alarmHub.timezoneData)
        // Here a missing area gives empty arm and disarm lists rather than null. The PIN in
        // allowedNumber becomes the credential, sent with the pin-code credential type.
        val areas = selectedSecurityArea?.let { listOf(it.areaId) } ?: emptyList()
        return brabefenAPI.addUnVerifiedUser(
            AddUnverifiedUserRequest(
                deviceId = alarmHub.ID,
                deviceType = RESOURCE_TYPE_ALARM,
                phone = user.phoneNumber,
                firstName = user.firstName.orEmpty(),
                lastName = user.lastName.orEmpty(),
                deviceOptions = DeviceOptions(
                    areaArm = areas,
                    areaDisarm = areas,
                    keyFobId = null,
                    pin = allowedNumber,
                    schedule = access.schedule,
                    accessTimes = access.accessTimes,
                    accessType = access.accessType ?: ACCESS_ALWAYS,
                    accessRecurrence = null
                ),
                credentialType = AlarmCredentialType.PinCode.value
            )
        )
    }

    /**
     * The access fields a rule gives the server, as the credential updates write them: temporary
     * access as "DTSTART=<start>;DTEND=<end>" in UTC, recurring access as an RFC 5545 schedule in
     * the hub's zone, and no rule as always.
     */
    private fun accessOf(rule: Rule?, timeZone: DateTimeZone): AlarmAccessSchedule {
        // Temporary times are printed in ISO form in UTC. For example, a start at 09:00 in a zone
        // at +02:00 prints as 07:00 followed by Z.
        val formatter = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC)
        // A null rule and any type other than TEMPORARY or RECURRING both fall to the always
        // branch.
        return when (rule?.type) {
            Rule.Type.TEMPORARY -> AlarmAccessSchedule(
                accessType = ACCESS_TEMPORARY,
                accessTimes = "DTSTART=${formatter.print(rule.startTime)};DTEND=${formatter.print(rule.endTime)}",
                accessStartTime = null,
                accessEndTime = null,
                schedule = null,
                accessRecurrence = null
            )
            // Unlike temporary access, the recurring schedule is written in the hub's own time
            // zone, not in UTC.
            Rule.Type.RECURRING -> AlarmAccessSchedule(
                accessType = ACCESS_RECURRING,
                accessTimes = null,
                accessStartTime = null,
                accessEndTime = null,
                schedule = rule.getRFC5545String(timeZone),
                accessRecurrence = null
            )
            else -> AlarmAccessSchedule(ACCESS_ALWAYS, null, null, null, null, null)
        }
    }

    /**
     * The ids of the areas the credentials give access to, or null for access to all of them
     * (no credentials known, an owner, or no area limits).
     */
    private fun allowedAreaIds(credentials: CredentialsResponse?): Set<String>? =
        if (credentials == null || credentials.isSuperuser() || credentials.hasAccessToAllSecurityAreas()) null
        else (credentials.areaArm + credentials.areaDisarm).toSet()

    // endregion

    // region houses and integrations

    override suspend fun getHouseInfo(houseId: String): AuResult<UserHouse> =
        brabefenAPI.getHouseInfoSuspended(houseId).mapValue { it.toUserHouse() }

    override suspend fun getHouseState(houseId: String): AuResult<HouseStateDto> =
        brabefenAPI.getHouseState(houseId)

    /**
     * A successful read replaces the flow's list; a failure leaves the previous list visible.
     */
    override suspend fun getIntegrations(houseId: String): AuResult<List<IntegrationsDto>> =
        brabefenAPI.getIntegrations(houseId).onSuccess { _integrations.value = it }

    /**
     * Any entry with the same id is dropped before the new one is appended, so repeating a create
     * does not duplicate it and the created entry ends up last.
     */
    override suspend fun createIntegration(
        houseId: String,
        integrationRequest: IntegrationRequest
    ): AuResult<IntegrationsDto> =
        brabefenAPI.createIntegration(houseId, integrationRequest).onSuccess { created ->
            _integrations.value = _integrations.value.filter { it.id != created.id } + created
        }

    override suspend fun updateIntegration(
        houseId: String,
        integrationId: String,
        integrationRequest: IntegrationRequest
    ): AuResult<MessageResponse> =
        brabefenAPI.updateIntegration(houseId, integrationId, integrationRequest).onSuccess {
            // Only the event and action of the entry with the matching id change; if no entry has
            // that id, the list stays as it was.
            _integrations.value = _integrations.value.map {
                if (it.id == integrationId) it.copy(event = integrationRequest.event, action = integrationRequest.action) else it
            }
        }

    override suspend fun deleteIntegration(houseId: String, integrationId: String): AuResult<Int> =
        brabefenAPI.deleteIntegration(houseId, integrationId).onSuccess {
            // Removes entries by id after the server confirms; an id that is not in the list
            // changes nothing.
            _integrations.value = _integrations.value.filter { it.id != integrationId }
        }

    // endregion

    // region local database

    private suspend fun saveAlarmToDb(hub: AlarmHub) {
        // Called on success by the hub list, details, create and update calls, so the stored hub
        // follows the server's latest answer for those calls.
        dao.saveAlarm(AlarmEntity(hub))
    }

    /**
     * The hub as last stored; null when the database holds none with that id.
     */
    fun getAlarmFromDb(alarmId: String): AlarmHub? {
        val saved = Ref.ObjectRef<AlarmHub?>()
        // Blocks the calling thread until the loader has put the stored hub, or nothing, into
        // saved.
        runBlocking { AlarmHubLoader(saved, this@AlarmRepositoryImpl, alarmId)() }
        return saved.element
    }

    /**
     * Null when no row has that alarm id; otherwise a hub is rebuilt from the stored entity.
     */
    internal suspend fun loadAlarmHub(alarmId: String): AlarmHub? =
        dao.getAlarmByAlarmId(alarmId)?.let { AlarmHub(it) }

    override suspend fun getAllAlarmsFromLocalDb(): Flow<List<AlarmEntity>> = dao.getAllAlarms()

    /**
     * Each geofence setting is updated in place by alarm id on the IO dispatcher.
     */
    override suspend fun updateAlarmGeoFenceArmReminder(alarmId: String, value: Boolean) = withContext(Dispatchers.IO) {
        fenceDao.updateAlarmGeoFenceArmReminderById(alarmId, value)
    }

    override suspend fun updateAlarmGeoFenceDisarmReminder(alarmId: String, value: Boolean) = withContext(Dispatchers.IO) {
        fenceDao.updateAlarmGeoFenceDisarmReminderById(alarmId, value)
    }

    override suspend fun updateAlarmGeoFenceAreas(alarmId: String, areas: List<String>) = withContext(Dispatchers.IO) {
        fenceDao.updateAlarmGeoFenceAreasById(alarmId, areas)
    }

    override suspend fun updateAlarmGeoFenceLocation(alarmId: String, latitude: Double, longitude: Double) =
        withContext(Dispatchers.IO) {
            fenceDao.updateAlarmGeoFenceLocationById(alarmId, LocationData(latitude, longitude))
        }

    override suspend fun getAlarmGeoFenceLocation(alarmId: String): AlarmGeoFenceEntity? = withContext(Dispatchers.IO) {
        fenceDao.getAlarmGeoFenceById(alarmId)
    }

    override suspend fun saveAlarmGeoFenceSettings(alarmGeoFenceSettings: AlarmGeoFenceSettings) = withContext(Dispatchers.IO) {
        // Builds a whole geofence entity from the settings and inserts it, unlike the single-field
        // updates above.
        fenceDao.insertAlarmGeoFence(AlarmGeoFenceEntity(alarmGeoFenceSettings))
    }

    // endregion
}
