package com.brabefen.luna.repository

import android.content.Context
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.cameras.settings.dto.CameraFirmware
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.AddOwnersModel
import com.brabefen.luna.model.House
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.model.intermediary.DoorbellData
import com.brabefen.luna.model.intermediary.DoorbellData_Table
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.SimpleOperationErrorResultFactory
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.logWarningCode
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.SQLite
import io.reactivex.Single
import javax.inject.Inject
import org.slf4j.LoggerFactory
import retrofit2.HttpException

class DoorbellRepository @Inject
constructor(
        mApi: BrabeFenAPIClientWrapper,
        mHouseRepository: HouseRepository
) {
    private val api = mApi
    private val houseRepository = mHouseRepository
    // Every query starts from this same lazily created select object rather than a new one per
    // call.
    private val selectLazy = lazy { SQLite.select() }
    private fun createSelect() = selectLazy.value

    companion object {
        private val logger = LoggerFactory.getLogger(DoorbellRepository::class.java.simpleName)
    }
    
    suspend fun addDoorbellToHouse(serialNumber: String, name: String, houseId: String, locationId: String? = null, signature:String? = null,
                                   timezone: String? = null): ApiResponse<BrabeFenAPIClientWrapper.AddDoorbellToHouseResponse> {
        return api.addDoorbellToHouse(serialNumber, name, houseId, locationId, signature, timezone)
    }

    suspend fun addUserToDoorbell(fullName:String, userId:String, doorbellId: String):ApiResponse<AddOwnersModel> {
        return api.addUserToDoorbell(fullName, userId, doorbellId)
    }

    /**
     * If the user quits the onboarding process, it is leaving some dangling data
     * in the cloud. This function will try to remove remnants in the cloud.
     */
    suspend fun cleanUpAbortedOnboarding(context: Context) {
        logger.info("running cleanUpAbortedOnboarding")
        val doorbellBeingOnboarded = Prefs.getCameraBeingOnboarded()
        val houseBeingOnboarded = Prefs.getCameraHouseBeingOnboarded()
        if (doorbellBeingOnboarded != null) {
            val doorbell = doorbellFromDB(doorbellBeingOnboarded)
            // With no local row, the server delete is forced and the pending flag is cleared
            // without checking the response. No second attempt is made for this id.
            if (doorbell == null){
                logger.debug("cameraId not found in local db, delete on server: " + doorbellBeingOnboarded)
                api.deleteDoorbell(doorbellBeingOnboarded, true)
                Prefs.clearCameraBeingOnboarded()
            } else if (removeDoorbell(context, doorbell, true)){
                Prefs.clearCameraBeingOnboarded()
                logger.debug("Cleaned up camera successfully")
            }
        }
        // The house cleanup runs whatever happened to the doorbell above, so a leftover house is
        // still removed when the doorbell delete failed.
        if (houseBeingOnboarded == null) return
        val deleteResponse = houseRepository.deleteHouse(houseBeingOnboarded)
        logger.debug("Response {}", deleteResponse)
        when(deleteResponse){
            is AuResult.Failure -> {
                val throwable = deleteResponse.error
                // Only an HTTP 412 failure is treated like success: the pending-house flag is
                // cleared so this cleanup is not attempted again. Any other failure keeps the flag
                // set, so a later call retries the delete.
                if (throwable is HttpException && throwable.code() == 412) {
                    Prefs.clearCameraHouseBeingOnboarded()
                    logger.debug("Cleaned up house successfully")
                }
            }
            is AuResult.Success -> {
                Prefs.clearCameraHouseBeingOnboarded()
                logger.debug("Cleaned up house successfully")
            }
        }
    }

    suspend fun coUpdateDoorbellInfo(doorbell: Doorbell): Boolean {
        // Throws if the doorbell has no ID, unlike rebootDoorbell and removeDoorbell, which return
        // false.
        val doorbellId = doorbell.id!!
        val errorFactory = SimpleOperationErrorResultFactory<DoorbellDto>()
        val result = when(val response = api.getDoorbell(doorbellId)) {
            is ApiEmptyResponse -> errorFactory(response)
            is ApiSuccessResponse -> BasicOperationResult(response.body)
            is ApiErrorResponse -> errorFactory(response)
        }
        val simpleErrorCode = result.errorCode
        if (simpleErrorCode != null) {
            val throwable = result.error
            logger.warn("Could not update doorbell info")
            logger.logWarningCode(simpleErrorCode, throwable)
            return false
        }
        val doorbellDto = result.requireSuccess()
        // Mutates the caller's instance in place, then persists it without waiting for the write.
        doorbell.update(Doorbell(doorbellDto))
        writeToDBAsync(doorbell)
        return true
    }

    suspend fun deleteVideoClip(cameraId: String, eventId: String): AuResult<MessageResponse>{
        return when(val response = api.deleteVideoClip(cameraId,eventId)) {
            is AuResult.Failure -> {
                logger.error("Failed to delete video clip, cameraId: $cameraId, eventId, $eventId, error: ${response.error.message}")
                AuResult.Failure(response.error)
            }
            is AuResult.Success -> AuResult.Success(response.value)
        }
    }

    fun doorbellFromDB(doorbellID: String?): Doorbell? {
        var doorbell: Doorbell? = null
        // A null id returns null without querying the DB.
        doorbellID?.let {
            val doorbellInfo = findDoorbellDataById(it)
            doorbellInfo?.let {
                doorbell = Doorbell(it)
            }
        }
        return doorbell
    }

    fun doorbellFromDbBySerialNumber(serialNumber: String): Doorbell?{
        val doorbellInfo = findDoorbellDataBySerialNumber(serialNumber)
        return doorbellInfo?.let { Doorbell(it) }
    }

    fun doorbellsFromDB(houseId: String): List<Doorbell> {
        return findDoorbellDataByHouse(houseId).map { Doorbell(it) }
    }

    private fun findDoorbellDataById(doorbellID: String) : DoorbellData? {
        // Returns the first matching row, or null when none matches.
        return createSelect().from(DoorbellData::class.java).where(DoorbellData_Table.doorbellID.eq(doorbellID)).querySingle()
    }

    private fun findDoorbellDataBySerialNumber(serialNumber: String) : DoorbellData?{
        return createSelect().from(DoorbellData::class.java).where(DoorbellData_Table.serialNumber.eq(serialNumber)).querySingle()
    }

    suspend fun getDoorbell(doorbellID: String): AuResult<Doorbell> {
        return api.getDoorbellAsAuResult(doorbellID)
    }

    suspend fun getDoorbellFromApi(doorbell: Doorbell) : Doorbell? {
        val doorbellId = doorbell.id!!
        return when(val response = api.getDoorbell(doorbellId)) {
            is ApiEmptyResponse -> null
            is ApiSuccessResponse -> Doorbell(response.body)
            is ApiErrorResponse -> null
        }
    }

    suspend fun getDoorbellsMine():AuResult<Collection<Doorbell>>{
        return api.getDoorbells()
    }

    suspend fun getFirmwareUpdates(cameraId: String): AuResult<CameraFirmware>{
        return when(val response = api.checkForFirmwareUpdate(cameraId)) {
            is ApiEmptyResponse -> AuResult.Failure(Exception("Empty check firmware response."))
            is ApiErrorResponse -> AuResult.Failure(response.error)
            is ApiSuccessResponse -> AuResult.Success(response.body)
        }
    }

    private fun getAllDoorbellData(): List<DoorbellData> {
        return createSelect()
                .from(DoorbellData::class.java)
                .queryList()
    }

    private fun findDoorbellDataByHouse(houseId: String): List<DoorbellData> {
        return createSelect()
                .from(DoorbellData::class.java)
                .where(DoorbellData_Table.houseID.eq(houseId))
                .queryList()
    }

    suspend fun pairCameraWithLock(cameraId: String, lockId: String): Boolean {

        // The result reflects only the server pairing. A failed local refresh, or a camera missing
        // from the local DB, does not change the returned value.
        val pairingSuccess = api.pairCameraWithLock(cameraId, lockId).isSuccessFul()

        if (!pairingSuccess) {
            logger.error("Error pairing camera to lock")
        } else {
            doorbellFromDB(cameraId)?.also {
                logger.info("Successfully paired camera to lock. Updating local DB")
                coUpdateDoorbellInfo(it)
            }
        }

        return pairingSuccess
    }

    suspend fun rebootDoorbell(doorbell: Doorbell): Boolean {
        val doorbellId = doorbell.id
        if (doorbellId == null) {
            logger.error("Could not reboot doorbell since id was null")
            return false
        }
        when (val result = api.rebootDoorbell(doorbellId)) {
            is AuResult.Success -> logger.debug("Doorbell successfully rebooted")
            is AuResult.Failure -> {
                logger.error("Failed to reboot doorbell", result.error)
                return false
            }
        }
        return true
    }

    /**
     * Removes a Doorbell from the house on the server, deletes it from the
     * local DB and triggers a house sync.
     */
    suspend fun removeDoorbell(context: Context, doorbell: Doorbell, forceRemove: Boolean = false): Boolean {
        val doorbellId = doorbell.id
        if (doorbellId == null) {
            logger.error("Could not reset doorbell since id was null")
            return false
        }

        val errorFactory = SimpleOperationErrorResultFactory<Unit>()
        val result = when (val response = api.deleteDoorbell(doorbellId, forceRemove)) {
            is ApiEmptyResponse -> BasicOperationResult(Unit)
            is ApiSuccessResponse -> BasicOperationResult(response.body)
            is ApiErrorResponse -> errorFactory(response)
        }
        // The local row is deleted and the house re-synced only after the server accepted the
        // delete. On failure the local DB is left unchanged.
        if (result.data != null) {
            Delete().from(DoorbellData::class.java)
                    .where(DoorbellData_Table.doorbellID.eq(doorbell.id))
                    .executeUpdateDelete()
                    .let { count -> logger.debug("Deleted number of doorbells: $count") }
            DatabaseSyncProxy.performHouseSync(context, doorbell.houseID)
            return true
        }
        result.errorCode?.let { simpleErrorCode ->
            logger.warn("Failed to delete doorbell (errorCode=$simpleErrorCode)", result.error)
        }
        return false
    }

    suspend fun requestTCPWakeUp(doorbellId: String): Boolean {
        // Only success or failure matters here; the response value is discarded.
        return when(api.sendTcpWakeUp(doorbellId))
        {
            is AuResult.Failure -> false
            is AuResult.Success -> true
        }
    }

    suspend fun requestVideo(doorbellId: String, eventId: String) : AuResult<String>{
        return api.requestDVRVideo(doorbellId, eventId)
    }

    suspend fun setEagleCameraName(doorbellId: String, newName: String): Boolean {
        var isNameSaved = false
        when (val response = api.updateEagleCameraName(doorbellId, newName)) {
            is AuResult.Success -> {
                val errorFactory = SimpleOperationErrorResultFactory<DoorbellDto>()
                val result = when (val getResponse = api.getDoorbell(doorbellId)) {
                    is ApiEmptyResponse -> errorFactory(getResponse)
                    is ApiSuccessResponse -> BasicOperationResult(getResponse.body)
                    is ApiErrorResponse -> errorFactory(getResponse)
                }
                // Returns true only when both the rename and the refetch succeed. If the rename
                // succeeds but the refetch fails, this returns false even though the server
                // already holds the new name.
                result.data?.let { doorbellDto ->
                    DoorbellData(Doorbell(doorbellDto)).asyncSave()
                    isNameSaved = true
                }
                result.errorCode?.let { simpleErrorCode ->
                    logger.error("Failed getting camera, code: $simpleErrorCode", result.error)
                }
            }
            is AuResult.Failure -> {
                logger.error("Failed to set camera name", response.error)
            }
        }
        return isNameSaved
    }

    suspend fun setPrivacyMode(doorbellId: String, privacyMode: Boolean): AuResult<Unit>{
        val deviceObj = JsonObject()
        // The server field has the opposite meaning to privacyMode. For privacyMode = true the
        // body is {"device":{"enabled":false}}.
        deviceObj.add("enabled", JsonPrimitive(!privacyMode))
        val rootObj = JsonObject()
        rootObj.add("device", deviceObj)
        return api.putDoorbellPartialSetting(doorbellId, rootObj)
    }

    suspend fun startFirmwareUpdate(cameraId: String): AuResult<Unit>{
        return when(val response = api.startFirmwareUpdate(cameraId)) {
            is ApiErrorResponse -> AuResult.Failure(response.error)
            else -> AuResult.Success(Unit)
        }
    }

    suspend fun unpairCameraFromLock(cameraId: String, lockId: String): Boolean {

        // As with pairing, only the server unpairing decides the returned value.
        val unpairingSuccess = api.unpairCameraFromLock(cameraId, lockId).isSuccessFul()

        if (!unpairingSuccess) {
            logger.error("Error unpairing camera from lock")
        } else {
            doorbellFromDB(cameraId)?.also {
                logger.info("Successfully unpaired camera from lock. Updating local DB")
                coUpdateDoorbellInfo(it)
            }
        }

        return unpairingSuccess
    }

    fun updateDoorbellInfo(doorbell: Doorbell): Single<Doorbell> {
        return BrabeFenAPIClient.getDoorbell(doorbell.id)
                .map {
                    doorbell.update(it)
                    // update mutates in place, so the same instance is emitted and then written by
                    // doOnSuccess.
                    doorbell // to complete the map
                }
                .doOnSuccess { writeToDBAsync(doorbell) }
    }

    fun updateDoorbellName(doorbell: Doorbell, newName: String) : Single<Boolean>{
        return BrabeFenAPIClient.updateDoorbellInfo(doorbell, newName)
                .doOnSuccess{
                    // The local name changes only after the server call succeeds.
                    doorbell.name = newName
                    writeToDBAsync(doorbell)
                }
    }

    fun updateDoorbellsOfHouse(house: House):Single<List<Doorbell>>{
        val doorbellsToUpdate = house.houseDoorbells()
        val refreshedDoorbells = houseRepository.refreshDeviceInfo(doorbellsToUpdate){ doorbell ->
            updateDoorbellInfo(doorbell).retry(2)
        }.map{
            //populate the new doorbells map
            house.setDoorbellsMap(it)
            //retrieve the value (list) of doorbells
            ArrayList(it.values)
        }
        return refreshedDoorbells
    }

    suspend fun updateEagleCameraLocation(doorbellId: String, locationId:String): Boolean {
        var isLocationSaved = false
        when (val response = api.updateEagleCameraLocation(doorbellId, locationId)) {
            is AuResult.Success -> {
                val errorFactory = SimpleOperationErrorResultFactory<DoorbellDto>()
                val result = when (val getResponse = api.getDoorbell(doorbellId)) {
                    is ApiEmptyResponse -> errorFactory(getResponse)
                    is ApiSuccessResponse -> BasicOperationResult(getResponse.body)
                    is ApiErrorResponse -> errorFactory(getResponse)
                }
                // As with setEagleCameraName, a successful location update followed by a failed
                // refetch returns false.
                result.data?.let { doorbellDto ->
                    DoorbellData(Doorbell(doorbellDto)).asyncSave()
                    isLocationSaved = true
                }
                result.errorCode?.let { simpleErrorCode ->
                    logger.error("Failed getting camera, code: $simpleErrorCode", result.error)
                }
            }
            is AuResult.Failure -> {
                logger.error("Failed to set camera location", response.error)
            }
        }
        return isLocationSaved
    }

    suspend fun updateEagleDoorbellSettings(doorbellId: String, newSettingRequest: EagleSettingsDto): AuResult<MessageResponse>{
        val result = api.updateEagleDoorbellSettings(doorbellId, newSettingRequest)
        if (result is AuResult.Success) {
            // Update DB
            doorbellFromDB(doorbellId)?.let { doorbell ->
                (GsonSingleton.get().toJsonTree(newSettingRequest) as JsonObject).let { doorbellSettingsJson ->
                    DoorbellData(doorbell, doorbellSettingsJson).asyncSave()
                }
            }
        }
        return result
    }

    suspend fun updateEagleDoorbellUserSettings(doorbellId: String, settings: EagleSettingsDto):AuResult<MessageResponse>{
        // Only notificationSettings is sent, yet the whole settings object is written locally.
        val result = api.updateEagleCameraUserSettings(doorbellId, settings.notificationSettings)
        if (result is AuResult.Success) {
            doorbellFromDB(doorbellId)?.let {
                (GsonSingleton.get().toJsonTree(settings) as JsonObject).let { settingsJson ->
                    DoorbellData(it, settingsJson).asyncSave()
                }
            }
        }
        return result
    }

    //region Database write functions
    fun writeToDB(doorbell: Doorbell){
        // Blocking save, for callers that need the row written before continuing; writeToDBAsync
        // does not wait.
        DoorbellData(doorbell).save()
    }

    fun writeToDBAsync(doorbell: Doorbell){
        DoorbellData(doorbell).asyncSave()
    }
    //endregion

    //region Database querying functions
    fun doorbellsFromDB(): List<Doorbell>{
        return getAllDoorbellData().map { Doorbell(it) }
    }
    //endregion
}
