/*
 * Turns suspend calls on BrabeFenRESTApi into house, lock, user, credential, keypad and device
 * results for callers. Each wrapped method makes its API call inside a try block. The block
 * rethrows CancellationException so coroutine cancellation still stops the caller, and any other
 * exception is converted into an ApiResponse. A when over ApiEmptyResponse, ApiErrorResponse and
 * ApiSuccessResponse then picks the AuResult, and success bodies are turned into models through
 * helpers such as asLock, asCredentialMapModel, fromData and asKeypad. The class keeps no state
 * beyond the api reference and companion constants. Only two methods call another method here:
 * generateCredentialForLock calls getOrGenerateCredential, and getKeypadCapabilities calls
 * getDeviceCapabilities.
 */
package com.quabevan.network

import com.quabevan.Log
import com.quabevan.ble.connection.TimeZoneOffsets
import com.quabevan.ble.connection.synchronizers.FirmwareUpdateInfoResponse
import com.quabevan.ble.connection.synchronizers.LockResetType
import com.quabevan.ble.supporting.OfflineKey
import com.quabevan.ble2.LockAction
import com.quabevan.error.BrabeFenError
import com.quabevan.error.BrabeFenInternalOperationException
import com.quabevan.error.BrabeFenOperationException
import com.quabevan.model.CreateHouseResponse
import com.quabevan.model.House
import com.quabevan.model.Keypad
import com.quabevan.model.Lock
import com.quabevan.model.User
import com.quabevan.model.asCapabilities
import com.quabevan.model.asCredentialMapModel
import com.quabevan.model.asKeypad
import com.quabevan.model.asLock
import com.quabevan.model.toCredential
import com.quabevan.model.credentials.Credential
import com.quabevan.model.credentials.GeneratedCredential
import com.quabevan.model.credentials.mutate
import com.quabevan.model.data.AccessTokenResponse
import com.quabevan.model.data.AddLockToHouseParams
import com.quabevan.model.data.LockInfoResponse
import com.quabevan.model.data.RemoveUserResponse
import com.quabevan.model.data.capabilities.DeviceCapabilitiesResponse
import com.quabevan.model.data.capabilities.KeypadCapabilities
import com.quabevan.model.data.credentials.CreateUnverifiedUserPinTypeCredentialRequestBody
import com.quabevan.model.data.credentials.UpdateCredentialRequestBody
import com.quabevan.model.manageduser.ManagedUserDevices
import com.quabevan.model.manageduser.UserAccessibleAlarm
import com.quabevan.model.manageduser.UserAccessibleDoorbell
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.manageduser.UserAccessibleWASystem
import com.quabevan.model.supporting.credentials.StateCommand
import com.quabevan.model.supporting.credentials.StateCommandAction
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import com.quabevan.network.model.AccessTokenParams
import com.quabevan.network.model.AdditionalIconTypes
import com.quabevan.network.model.BeginSecureConnectionResponse
import com.quabevan.network.model.CreateHouseParams
import com.quabevan.network.model.EventsWrapper
import com.quabevan.network.model.EventsWrapperTypeAdapterFactory
import com.quabevan.network.model.FactoryResetResponse
import com.quabevan.network.model.FinalizeSecureConnectionResponse
import com.quabevan.network.model.HouseGuestList
import com.quabevan.network.model.HouseUser
import com.quabevan.network.model.credential.GetOrGenerateCredentialAndSlotForUserResponse
import com.quabevan.network.model.provisoning.AdvertisingLockIdsMatchParams
import com.quabevan.network.model.provisoning.AdvertisingLockIdsMatchResponse
import com.quabevan.util.Data
import com.quabevan.util.orDefault
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.util.Locale
import java.util.concurrent.CancellationException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import retrofit2.Response

/**
 * Thin wrapper over BrabeFenRESTApi. Most calls wrap the raw result in ApiResponse.create and
 * map empty, error and success bodies onto AuResult. Ordinary exceptions are converted through
 * ApiResponse.create(e, null) rather than thrown. The secure-connection, device-capabilities and
 * time-zone calls return the API result directly, so their exceptions reach the caller.
 */
class BrabeFenRESTClient(
    _api: BrabeFenRESTApi
) {

    /**
     * Set once at construction and never reassigned; every request in the class goes through this
     * reference.
     */
    private val api: BrabeFenRESTApi = _api

    companion object {
        /**
         * Log tag, the class's simple name, shared by every Log call below.
         */
        private val tag: String = BrabeFenRESTClient::class.java.simpleName
        /**
         * Sent as the first argument of api.getHouseActivities on every activities request,
         * whatever the caller passes.
         */
        const val HOUSE_ACTIVITIES_VERSION: String = "4.0.0"
        /**
         * Query key under which getDeviceCapabilities sends the device id; it takes precedence
         * over the serial number key.
         */
        const val DEVICE_ID_KEY: String = "deviceID"
        /**
         * Query key for the udID, which getDeviceCapabilities adds on its own, next to either the
         * device id or the serial number.
         */
        const val DEVICE_UDID_KEY: String = "udID"
        /**
         * Query key getDeviceCapabilities uses only when no device id was supplied.
         */
        const val DEVICE_SERIAL_NUMBER_KEY: String = "serialNumber"
        /**
         * Sentinel default for the optional getDeviceCapabilities parameters. An argument equal to
         * this text counts as not supplied, so a real value spelled the same way would also be
         * left out of the query.
         */
        const val STRING_VALUE_UNDEFINED = "null"
    }

    /**
     * Get or generate a [Credential] (e.g. entry code) for a given user
     */
    suspend fun getOrGenerateCredential(
        lockId: String,
        userId: String,
        type: Credential.Type
    ): AuResult<GetOrGenerateCredentialAndSlotForUserResponse> {

        // CancellationException is rethrown so that a cancelled coroutine stops rather than being
        // reported as a failed request. Any other exception becomes an ApiResponse, created with a
        // null second argument, and the when below routes it. Almost every wrapped method in the
        // class repeats this try shape.
        val response = try {
            ApiResponse.create(api.getOrGenerateCredentialForUser(lockId, userId, type))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        // Empty and error responses both become Failure through BrabeFenError.fromApiResponse,
        // which keeps the response. Only the error branch logs the raw error body first.
        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Empty response when retrieving/generating credential for lock"
                    )
                )

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "Unable to generate credential for lock")
                )
            }

            is ApiSuccessResponse -> {
                Log.i(tag, "successfully generated and/or received credential (type=$type)")
                // The body is returned unchanged. generateCredentialForLock reads its pin and slot
                // to build a GeneratedCredential.
                AuResult.Success(response.body)
            }
        }
    }

    /**
     * Unlike most public methods, the empty case returns a plain Error that does not carry the
     * response. The error case uses response.error, falling back to the default text through
     * orDefault when there is none.
     */
    internal suspend fun addLockToHouse(addLockToHouseParams: AddLockToHouseParams): AuResult<LockInfoResponse> {
        val response = try {
            ApiResponse.create(api.addLockToHouse(addLockToHouseParams))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }
        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        return when (response) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body)
            }

            is ApiEmptyResponse -> {
                AuResult.Failure(Error("add lock to house response empty"))
            }

            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("Unable to add lock to house"))
            }
        }
    }


    /**
     * The request identifies the user by getBestIdentifier and sends the access type as
     * userType?.value, which is null when the user has no type.
     */
    suspend fun addUserToLock(user: User, lock: Lock): AuResult<Boolean> {

        // The body holds a single entry, the user's full name under the key Name.
        val body = HashMap<String, String>().apply {
            put("Name", user.fullName())
        }

        val response = try {
            ApiResponse.create(
                api.addUserToLock(
                    user.getBestIdentifier(), lock.id, user.userType?.value,
                    body
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "No response for adding user to lock")
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "Unable to add user to lock")
                )
            }

            is ApiSuccessResponse -> {
                // Success does not read the body; true only says the server accepted the request.
                AuResult.Success(true)
            }
        }
    }


    internal suspend fun advertisingLockIdsMatch(
        serialNumber: String, lockIds: List<String>
    ): AuResult<AdvertisingLockIdsMatchResponse> {
        val response = try {
            // The params are built inside the try, so an exception while building them is
            // converted like a failed call.
            val body = AdvertisingLockIdsMatchParams(serialNumber, lockIds)
            ApiResponse.create(api.advertisingLockIdsMatch(body))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        // The empty case yields a plain Error without the response, and the error case uses
        // response.error or the default text.
        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        return when (response) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body)
            }

            is ApiEmptyResponse -> {
                AuResult.Failure(Error("get advertising lockIds match response empty"))
            }

            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("Unable to advertising lockIds match"))
            }
        }
    }


    /**
     * Not wrapped in ApiResponse. The API result is returned as is, and any exception,
     * cancellation included, reaches the caller.
     */
    suspend fun beginSecureConnectionAndWait(
        lockID: String,
        mRand1: Int,
        mRand2: Int,
        intent: String?
    ): BeginSecureConnectionResponse {

        // The two random values are sent as decimal strings. For example, mRand1 = 42 and mRand2 =
        // -7 give {mRand1: "42", mRand2: "-7"}. The capacity hint of 2 matches the two entries.
        val map = HashMap<String, String>(2)

        map["mRand1"] = mRand1.toString()
        map["mRand2"] = mRand2.toString()

        // intent may be null and is forwarded unchanged along with the lock id and the map.
        return api.beginSecureConnectionAndWait(lockID, intent, map)
    }


    /**
     * Change an authorized user's permissions for a lock.
     */
    suspend fun changeUserAccessTypeForLock(
        lock: Lock,
        user: User,
        type: User.UserType
    ): AuResult<Boolean> {

        // lock.id!! and user.id!! run inside the try, so a missing id throws NullPointerException
        // there. The Exception handler catches it and it is returned as a converted ApiResponse
        // instead of propagating. An empty JsonObject is sent as the request body.
        val response = try {
            ApiResponse.create(
                api.changeUserAccessTypeForLock(
                    lock.id!!,
                    user.id!!,
                    type.value,
                    jsonObject = JsonObject()
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Unable to change user permissions for lock because lock id or other user id is null"
                    )
                )
            }

            is ApiErrorResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Unable to change user permissions for lock"
                    )
                )
            }

            is ApiSuccessResponse -> {
                // Success does not read the body; true only confirms the change was accepted.
                AuResult.Success(true)
            }
        }
    }

    /**
     * Uses the same empty/error mapping as addLockToHouse: a plain Error for an empty response,
     * and response.error with a default for an error response.
     */
    internal suspend fun createHouse(createHouseParams: CreateHouseParams): AuResult<CreateHouseResponse> {

        val response = try {
            ApiResponse.create(api.createHouse(createHouseParams))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        return when (response) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body)
            }

            is ApiEmptyResponse -> {
                AuResult.Failure(Error("create house response empty"))
            }

            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("Unable to create house"))
            }
        }
    }

    /**
     * Create rules for a lock user
     */
    suspend fun createRuleForLockUser(
        lock: Lock,
        user: User,
        ruleBody: JsonObject
    ): AuResult<String> {

        // The ids are checked before the request so that the !! below cannot fail on null. A
        // missing id returns Failure and no request is sent.
        if (lock.id == null || user.id == null) {
            return AuResult.Failure(
                Error(
                    "Unable to create rule for lock user because lock id or user id is null"
                )
            )
        }

        val response = try {
            ApiResponse.create(
                api.createRuleForLockUser(
                    lock.id!!,
                    user.id!!,
                    ruleBody
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Unable to create rule for lock user because lock id or user id is null"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Unable to create rule for lock user"
                    )
                )

            is ApiSuccessResponse -> {
                // Success needs a RuleID member in the JSON body, and that member's string value
                // becomes the result. For example, {"RuleID": "r1"} gives Success("r1"). A null
                // body or a missing key falls back to Failure built from the same response.
                val responseBody = response.body
                val id = responseBody?.get("RuleID")
                if (id != null) {
                    AuResult.Success(id.asString)
                } else {
                    AuResult.Failure(
                        BrabeFenError.fromApiResponse(
                            response,
                            "Unable to create rule for lock user"
                        )
                    )
                }
            }
        }
    }

    /**
     * Create a [Credential] for a common unverified user of type [Credential.Type.Pin]
     */
    suspend fun createUnverifiedUserPinTypeCredential(user: User, lock: Lock): AuResult<Credential> {

        // The four required fields are checked in this order. The first null one ends the call
        // with an UNVERIFIED_USER_CREATION_FAILURE naming that field, and no request is sent
        // unless all four are present.
        val lockId = lock.id
            ?: return AuResult.Failure(
                BrabeFenInternalOperationException(
                    BrabeFenInternalOperationException.InternalOperationErrorCode.UNVERIFIED_USER_CREATION_FAILURE,
                    "Lock id cannot be null"
                )
            )
        val firstName = user.firstName
            ?: return AuResult.Failure(
                BrabeFenInternalOperationException(
                    BrabeFenInternalOperationException.InternalOperationErrorCode.UNVERIFIED_USER_CREATION_FAILURE,
                    "User first name cannot be null"
                )
            )
        val lastName = user.lastName
            ?: return AuResult.Failure(
                BrabeFenInternalOperationException(
                    BrabeFenInternalOperationException.InternalOperationErrorCode.UNVERIFIED_USER_CREATION_FAILURE,
                    "User last name cannot be null"
                )
            )
        val phone = user.phone
            ?: return AuResult.Failure(
                BrabeFenInternalOperationException(
                    BrabeFenInternalOperationException.InternalOperationErrorCode.UNVERIFIED_USER_CREATION_FAILURE,
                    "User phone number cannot be null"
                )
            )

        // Each local is non-null because of the elvis returns above, so none of the four request
        // fields can be null.
        val requestBody = CreateUnverifiedUserPinTypeCredentialRequestBody(
            lockId = lockId,
            firstName = firstName,
            lastName = lastName,
            phone = phone
        )

        val response = try {
            ApiResponse.create(api.createUnverifiedPinTypeCredential(requestBody))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Empty response for creating an unverified user for entry code"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to create unverified user for entry code"
                    )
                )

            is ApiSuccessResponse -> {
                // The body is converted and made mutable, then stamped with Pin type and the
                // requested lock id. These assignments replace whatever toCredential set for those
                // two fields.
                val credential = response.body.toCredential().mutate()
                credential.type = Credential.Type.Pin
                credential.lockId = lockId
                AuResult.Success(credential)
            }
        }
    }

    /**
     * This method mixes both styles of failure. The empty case keeps the response inside a
     * BrabeFenError, while the error case uses response.error or the default text.
     */
    internal suspend fun exchangeAccessToken(accessTokenParams: AccessTokenParams): AuResult<AccessTokenResponse> {

        val response = try {
            ApiResponse.create(api.exchangeAccessToken(accessTokenParams))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        return when (response) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body)
            }

            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "exchange access token response empty")
                )
            }

            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("Unable to exchange access token"))
            }
        }
    }

    /**
     * Factory reset the lock using the REST API.
     */
    suspend fun factoryReset(lockID: String, resetType: LockResetType): AuResult<FactoryResetResponse> {

        // SoftReset selects the soft endpoint, and every other LockResetType value selects the
        // hard one. The endpoint call sits inside the try, so a failure from either one is
        // converted the same way.
        val response = try {
            ApiResponse.create(
                if (resetType == LockResetType.SoftReset) {
                    api.softFactoryReset(lockID)
                } else {
                    api.hardFactoryReset(lockID)
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Empty response to reset the lock"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to factory reset the lock"
                    )
                )

            is ApiSuccessResponse -> {
                // The body must be a FactoryResetResponse instance. A null body, or one of another
                // type, fails takeIf and the call returns Failure with the response attached.
                response.body.takeIf {
                    it is FactoryResetResponse
                }?.let {
                    AuResult.Success(it as FactoryResetResponse)
                } ?: AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to factory reset the lock"
                    )
                )
            }
        }
    }

    /**
     * Not wrapped. Exceptions from the API reach the caller, and so does a NullPointerException if
     * Data.bytesToHex returns null.
     */
    suspend fun finalizeSecureConnectionAndWait(lockID: String, bluetoothResponse: ByteArray): FinalizeSecureConnectionResponse {

        // The lock's raw Bluetooth reply is hex-encoded by Data.bytesToHex and sent as the single
        // LockResponse entry.
        val response = Data.bytesToHex(bluetoothResponse)

        val params = mutableMapOf<String, String>().apply {
            put("LockResponse", response!!)
        }

        return api.finalizeSecureConnectionAndWait(lockID, params)
    }

    /**
     * Deprecated.  Use [getOrGenerateCredential] instead
     * @suppress
     */
    @Deprecated(message = "deprecated")
    @Suppress("DEPRECATION")
    suspend fun generateCredentialForLock(
        lockId: String,
        userId: String,
        type: Credential.Type
    ): AuResult<Credential> {
        // Delegates to getOrGenerateCredential and returns a Failure unchanged. A Success is
        // rebuilt as a GeneratedCredential from the server's pin and slot plus the caller's type,
        // user id and lock id.
        val result = getOrGenerateCredential(
            lockId, userId, type
        )
        return when (result) {
            is AuResult.Failure -> {
                result
            }

            is AuResult.Success -> {
                AuResult.Success(
                    GeneratedCredential(
                        pin = result.value.pin,
                        slot = result.value.slot,
                        type = type,
                        userId = userId,
                        lockId = lockId
                    )
                )
            }
        }
    }

    /**
     * Get _all_ entry codes for a given lock, if authorized and exists.
     */
    suspend fun getCredentials(
        lockId: String,
        credentialType: Credential.Type? = null
    ): AuResult<Map<Credential.State, List<Credential>>> {

        // A null credentialType is forwarded as is. The error texts below then show it as
        // credentialType=null.
        val response = try {
            ApiResponse.create(api.getCredentials(lockId, credentialType))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "No response for retrieving credentials (lockId=$lockId, credentialType=$credentialType)"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Failed to retrieve credentials (lockId=$lockId, credentialType=$credentialType)"
                    )
                )

            is ApiSuccessResponse ->
                AuResult.Success(
                    response.body.asCredentialMapModel()
                )
        }
    }

    suspend fun getCurrentUser(): AuResult<User> {

        val response = try {
            ApiResponse.create(api.getCurrentUser())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Empty Response from Server for getting User"
                    )
                )

            is ApiErrorResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to fetch Current User"
                    )
                )
            }

            is ApiSuccessResponse -> {
                // User.fromData builds the model from the raw body; getUser uses the same
                // conversion.
                val currentUser = User.fromData(response.body)
                AuResult.Success(currentUser)
            }
        }
    }

    /**
     * Not wrapped. The retrofit Response is returned directly, so status checks and exceptions are
     * left to the caller. getKeypadCapabilities adds the wrapping for keypads.
     */
    suspend fun getDeviceCapabilities(
        deviceType: String,
        deviceID: String = STRING_VALUE_UNDEFINED,
        serialNumber: String = STRING_VALUE_UNDEFINED,
        udID: String = STRING_VALUE_UNDEFINED
    ): Response<DeviceCapabilitiesResponse> {

        // deviceID wins over serialNumber: if both are given, only deviceID is sent. udID is added
        // independently. For example, deviceID left at the default, serialNumber = "S1" and udID =
        // "U1" give {serialNumber: S1, udID: U1}. All three left at the default give an empty map.
        val deviceParams = mutableMapOf<String, String>().apply {
            if (deviceID != STRING_VALUE_UNDEFINED) {
                put(DEVICE_ID_KEY, deviceID)
            } else if (serialNumber != STRING_VALUE_UNDEFINED) {
                put(DEVICE_SERIAL_NUMBER_KEY, serialNumber)
            }

            if (udID != STRING_VALUE_UNDEFINED) {
                put(DEVICE_UDID_KEY, udID)
            }
        }

        return api.getDeviceCapabilities(deviceType, deviceParams)
    }

    internal suspend fun getFirmwareUpdates(
        lockID: String, chipsetAndVersion: Map<String, String>
    ): AuResult<FirmwareUpdateInfoResponse> {

        val response = try {
            // chipsetAndVersion is forwarded unchanged alongside the lock id, and a success body
            // is returned as is.
            ApiResponse.create(api.getFirmwareUpdateInfo(lockID, chipsetAndVersion))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiSuccessResponse ->
                AuResult.Success(response.body)

            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unexpectedly empty response for lock id '$lockID'"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Failed to find a lock for id '$lockID'"
                    )
                )
        }
    }

    suspend fun getHouse(houseID: String): AuResult<House> {

        val response = try {
            ApiResponse.create(api.getHouseData(houseID))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Empty Response for houses for the id $houseID"
                    )
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to fetch house Data for the id $houseID"
                    )
                )
            }

            is ApiSuccessResponse -> {
                // House.fromData converts the single house body; getHouses applies the same
                // conversion to each element.
                AuResult.Success(House.fromData(response.body))
            }
        }
    }

    /**
     * Returns the activity events for houseId
     */
    suspend fun getHouseActivities(houseID: String, end: String?, supportMultiCredential: Boolean?): AuResult<EventsWrapper> {

        // end and supportMultiCredential may be null and are forwarded as given, after the fixed
        // activities version and the house id.
        val response = try {
            ApiResponse.create(
                api.getHouseActivities(
                    HOUSE_ACTIVITIES_VERSION, houseID, end, supportMultiCredential
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Empty response for @GET /houses/{houseID}/activities for houseId $houseID"
                    )
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "Unable to fetch house activities")
                )
            }

            is ApiSuccessResponse -> {
                // Each successful call builds a new Gson with EventsWrapperTypeAdapterFactory
                // registered, then parses the body into EventsWrapper. This parsing runs after the
                // try above, so any exception Gson throws here reaches the caller.
                AuResult.Success(
                    GsonBuilder(

                    ).registerTypeAdapterFactory(EventsWrapperTypeAdapterFactory()).create()
                        .fromJson(response.body, EventsWrapper::class.java)
                )
            }
        }
    }

    /**
     * Retrieve the guest list in a house
     */
    suspend fun getHouseGuestList(
        houseID: String, additionalIconTypes: Array<AdditionalIconTypes>? = null
    ): AuResult<HouseGuestList> {
        // Each icon type becomes an indexed query entry holding its lowercased enum name. For
        // example, types named FOO and BAR give additionalIconTypes[0]=foo and
        // additionalIconTypes[1]=bar. A null array leaves the map empty.
        val queryMap = mutableMapOf<String, String>().also {
            additionalIconTypes?.forEachIndexed { index, additionalIconType ->
                it["additionalIconTypes[$index]"] = additionalIconType.name.lowercase()
            }
        }

        val response = try {
            ApiResponse.create(api.getHouseGuestListMap(houseID, queryMap))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiSuccessResponse -> {
                // The body maps keys to lists of raw users. Every key is kept, and every list
                // entry is converted with HouseUser.from.
                AuResult.Success(HouseGuestList(
                    response.body.entries.associate {
                        it.key to it.value.map { houseUserData ->
                            HouseUser.from(houseUserData)
                        }
                    })
                )
            }

            is ApiEmptyResponse -> {
                // An empty body counts as success with an empty guest list rather than as an
                // error.
                Log.w(tag, "Guest list call succeeded but returned no body")
                AuResult.Success(HouseGuestList(mapOf()))
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody?.toString() ?: "No error message")
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "Unable to fetch house activities")
                )
            }
        }
    }

    suspend fun getHouses(): AuResult<List<House>> {

        val response = try {
            ApiResponse.create(api.getHousesData())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Error : Houses List is empty for the User"
                    )
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "Unable to fetch houses")
                )
            }

            is ApiSuccessResponse -> {
                // Each element of the body becomes a House in the same order. An empty list in a
                // successful body gives Success with no houses.
                AuResult.Success(response.body.map { House.fromData(it) }.toList())
            }
        }
    }

    /**
     * Requests the devices for each invitation id one after another and merges the successes.
     * Because the requests are sequential, total time grows with the length of the list.
     */
    suspend fun getInvitedUserDevices(
        houseId: String,
        invitationIds: List<String>
    ): AuResult<ManagedUserDevices> {

        // Accumulators for the merge. The three lists grow with each success, while alarm holds a
        // single value, so each successful response replaces it and the last success wins.
        val locks = mutableListOf<UserAccessibleLock>()
        val doorbells = mutableListOf<UserAccessibleDoorbell>()
        val waSystems = mutableListOf<UserAccessibleWASystem>()
        var alarm = UserAccessibleAlarm(null, "")
        // These counters decide the outcome after the loop. A failed or empty id is only logged
        // and does not stop the remaining requests.
        var failed = 0
        var empty = 0
        for (invitationId in invitationIds) {
            val response = try {
                ApiResponse.create(api.getUserAccessibleDevices(houseId, invitationId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ApiResponse.create(e, null)
            }

            when (response) {
                is ApiSuccessResponse -> {
                    // The body and the invitation id build a ManagedUserDevices, whose lists are
                    // appended to the running totals.
                    val userDevices = ManagedUserDevices(response.body, invitationId)
                    locks.addAll(userDevices.locks)
                    doorbells.addAll(userDevices.doorbells)
                    waSystems.addAll(userDevices.waSystems)
                    alarm = userDevices.alarm
                }

                is ApiEmptyResponse -> {
                    empty++
                    Log.w(
                        tag,
                        "Guest list call succeeded but returned no body for Invitation Id :- $invitationId with empty response count :- $empty"
                    )
                }

                is ApiErrorResponse -> {
                    failed++
                    Log.e(
                        tag,
                        "${response.errorBody?.toString() ?: "No error message"}Failed for Invitation Id:- $invitationId with failure count :- $failed"
                    )
                }
            }
        }

        // Returns Failure only when every id failed. An empty invitationIds list also lands here,
        // since failed and size are both 0. Three ids with one failure and two successes still
        // return Success with the two successes merged.
        if (failed == invitationIds.size) {
            return AuResult.Failure(Error("Could not retrieve user accessible devices for Invitation id:- $invitationIds"))
        }
        // Every id empty gives an all-empty result. Mixed outcomes with no success, such as one
        // failure and one empty out of two ids, pass both checks and return the still-empty
        // accumulators as Success.
        if (empty == invitationIds.size) {
            return AuResult.Success(
                ManagedUserDevices(
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    UserAccessibleAlarm(null, "")
                )
            )
        }
        return AuResult.Success(ManagedUserDevices(locks, doorbells, waSystems, alarm))
    }

    internal suspend fun getKeypad(keypadId: String): AuResult<Keypad> {

        val response = try {
            // The body is converted with asKeypad on success. Both non-success cases keep the
            // response inside a BrabeFenError naming the keypad id.
            ApiResponse.create(api.getKeypadInfo(keypadId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiSuccessResponse ->
                AuResult.Success(
                    response.body.asKeypad()
                )

            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unexpectedly empty response for keypad id '$keypadId'"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Failed to find a keypad for id '$keypadId'"
                    )
                )
        }
    }

    /**
     * Unlike getDeviceCapabilities, this call is wrapped. The keypad id is sent as deviceID with
     * device type keypad, and exceptions from that call are converted.
     */
    internal suspend fun getKeypadCapabilities(keypadId: String): AuResult<KeypadCapabilities> {

        val response = try {
            ApiResponse.create(getDeviceCapabilities("keypad", keypadId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiSuccessResponse ->
                response.body.keypad?.let {
                    AuResult.Success(it.asCapabilities())
                } ?: AuResult.Failure(
                    BrabeFenOperationException(
                        -1,
                        "NOT_A_KEYPAD",
                        "Failed to retrieve any keypad capabilities for id `$keypadId`.  " + "Are you sure you provided a keypad id?\n${response.body}",
                        null
                    )
                )


            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unexpectedly empty response for keypad id '$keypadId'"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Failed to find keypad capabilities for id '$keypadId'"
                    )
                )
        }
    }

    /**
     * Get a lock from a lock id
     * @param lockID: String - lock id.
     */
    suspend fun getLock(lockID: String): AuResult<Lock> {

        val response = try {
            ApiResponse.create(api.getLockData(lockID))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(response, "Empty response from lock(id=$lockID)")
                )
            }

            is ApiErrorResponse -> {
                // The error body text is read and appended to the message. A missing error body
                // adds an empty string.
                val serverError = (response.errorBody?.string() ?: "")
                val error = BrabeFenError.fromApiResponse(
                    response, "Could not get lock(id=$lockID)\n $serverError"
                )
                // The error is logged with itself as the throwable and then returned as the
                // Failure.
                Log.e(tag, error.message!!, error)

                AuResult.Failure(error)
            }

            is ApiSuccessResponse -> {
                // The lock body is converted with asLock, the same conversion updateLock uses.
                AuResult.Success(response.body.asLock())
            }
        }
    }

    suspend fun getLocks(): AuResult<List<Lock>> {

        val response = try {
            ApiResponse.create(api.getLocksData())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(

                    BrabeFenError.fromApiResponse(
                        response, "Unable to retrieve locks"
                    )
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(

                    BrabeFenError.fromApiResponse(
                        response, "Unable to retrieve locks"
                    )
                )
            }

            is ApiSuccessResponse -> {
                // The body is a JSON object keyed by lock id. Each value is parsed by
                // Lock.fromJson, then its id is set from the key, overriding any id parsed from
                // the value; {"L1": {...}} gives one Lock with id L1. A value that is not a JSON
                // object makes asJsonObject throw, and that happens outside the try above.
                val lockList = ArrayList<Lock>()
                val keys = response.body.entrySet()
                for (entry in keys) {
                    val lock = Lock.fromJson(entry.value.asJsonObject)
                    lock.id = entry.key
                    lockList.add(lock)
                }

                AuResult.Success(lockList)
            }
        }
    }

    suspend fun getManagedUserDevices(houseId: String, userId: String): AuResult<ManagedUserDevices> {

        val response = try {
            // userId goes in the same argument position that getInvitedUserDevices uses for an
            // invitation id.
            ApiResponse.create(api.getUserAccessibleDevices(houseId, userId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiSuccessResponse -> {
                Log.i(tag, "Found user accessible devices")
                AuResult.Success(ManagedUserDevices(response.body, userId))
            }

            is ApiEmptyResponse -> {
                // As with the guest list, an empty body is a Success with no devices and an empty
                // alarm.
                Log.w(tag, "Managed user devices call succeeded but returned no body")
                AuResult.Success(
                    ManagedUserDevices(
                        locks = emptyList(),
                        doorbells = emptyList(),
                        waSystems = emptyList(),
                        alarm = UserAccessibleAlarm(null, "")
                    )
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody?.toString() ?: "No error message")
                AuResult.Failure(

                    BrabeFenError.fromApiResponse(
                        response, "Could not retrieve user accessible devices"
                    )
                )
            }
        }
    }

    suspend fun getUser(userId: String): AuResult<User> {

        val response = try {
            ApiResponse.create(
                api.getUserData(
                    userId
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Empty Response from Server for getting User"
                    )
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to fetch Current User"
                    )
                )
            }

            is ApiSuccessResponse -> {
                AuResult.Success(User.fromData(response.body))
            }
        }
    }

    /**
     * Log a lock operation.
     */
    suspend fun logLockOperation(lock: Lock, lockAction: LockAction): AuResult<Boolean> {


        // The body always reports both mechanical and crypto as success. action is
        // lockAction.toString() lowercased with the default locale, and dateTime is the current
        // UTC instant in Joda's ISO 8601 text.
        val body = HashMap<String, String>(4).apply {
            val success = "success"
            put("mechanical", success)
            put("crypto", success)
            put("action", lockAction.toString().lowercase(Locale.getDefault()))
            put("dateTime", DateTime.now(DateTimeZone.UTC).toString())
        }

        // The body is built before this check, so a null lock id returns Failure after that work
        // but before any request.
        val lockId = lock.id
            ?: return AuResult.Failure(
                Error("Unable to log lock operation because lock id is null")
            )

        val response = try {
            ApiResponse.create(api.logLockOperation(lockId, body))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to log lock operation because lock id is null"
                    )
                )
            }

            is ApiErrorResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to log lock operation"
                    )
                )
            }

            is ApiSuccessResponse -> {
                AuResult.Success(true)
            }
        }
    }

    suspend fun postLockEventData(lockID: String?, payload: JsonObject): AuResult<Boolean?> {

        val response = try {
            // lockID may be null and is forwarded as is, with payload sent unchanged.
            ApiResponse.create(api.postLockEventDataAndWait(lockID, payload))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        // Success returns true without reading the body.
        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Empty response to factory reset the lock"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to factory reset the lock"
                    )
                )

            is ApiSuccessResponse ->
                AuResult.Success(true)
        }
    }

    suspend fun putDidUpdateOfflineKeyAndWait(
        lockID: String?, action: String?, key: OfflineKey
    ): AuResult<Boolean> {

        val response = try {
            // The OfflineKey is sent as given, and lockID and action may be null.
            ApiResponse.create(api.putDidUpdateOfflineKeyAndWait(lockID, action, key))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        // Unlike postLockEventData, success also requires a non-null body. A success with a null
        // body becomes Failure.
        return when (response) {
            is ApiEmptyResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Empty response to factory reset the lock"
                    )
                )

            is ApiErrorResponse ->
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to factory reset the lock"
                    )
                )

            is ApiSuccessResponse ->
                response.body?.let {
                    AuResult.Success(true)
                } ?: AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to factory reset the lock"
                    )
                )
        }
    }

    suspend fun removeUserFromHouse(userID: String, houseID: String): AuResult<RemoveUserResponse> {

        val response = try {
            ApiResponse.create(api.removeUserFromHouse(userID, houseID))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        // Both an empty response and a success with a null body count as success. Each returns a
        // RemoveUserResponse with all three fields null; only an error response fails.
        return when (response) {
            is ApiEmptyResponse -> {
                Log.w(tag, "Empty response body. No pubnub to look for the operation was successful.")
                AuResult.Success(RemoveUserResponse(null, null, null))
            }

            is ApiSuccessResponse -> {
                response.body?.let {
                    AuResult.Success(it)
                } ?: AuResult.Success(RemoveUserResponse(null, null, null))
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody?.toString() ?: "No error message")
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Call to remove user from house failed"
                    )
                )
            }
        }
    }

    suspend fun removeUserFromLock(user: User, lock: Lock): AuResult<Boolean> {

        val response = try {
            // user.id and lock.id are forwarded as they are, null included.
            ApiResponse.create(api.removeUserFromLock(user.id, lock.id))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "No response for removing user from lock"
                    )
                )
            }

            is ApiErrorResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to remove user from lock"
                    )
                )
            }

            is ApiSuccessResponse -> {
                AuResult.Success(true)
            }
        }
    }

    suspend fun removeUserFromRule(rule: Rule, user: User): AuResult<Boolean> {

        val response = try {
            // rule.id!! and user.id!! run inside the try, so a missing id throws
            // NullPointerException there. It is then converted through ApiResponse.create like any
            // other exception.
            ApiResponse.create(api.removeUserFromRule(rule.id!!, user.id!!))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response,
                        "Unable to remove user from rule because rule id or user id is null"
                    )
                )
            }

            is ApiErrorResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to remove user from rule"
                    )
                )
            }

            is ApiSuccessResponse -> {
                AuResult.Success(true)
            }
        }
    }

    /**
     * Update the state of a given credential.
     */
    suspend fun updateCredentialState(
        lock: Lock,
        credential: Credential,
        stateCommand: StateCommand,
        stateCommandAction: StateCommandAction
    ): AuResult<Map<Credential.State, List<Credential>>> {

        // A null lock id, or a credential user id that is empty or only whitespace, returns
        // Failure before any request. This check also keeps lock.id!! below from throwing.
        if (lock.id == null || credential.userId.isBlank()) {
            return AuResult.Failure(
                Error(
                    "Unable to update credential state for lock user because lock or user id is not provided"
                )
            )
        }

        // Every branch of the when assigns both rRule and time, so at most one is non-null. A
        // recurring schedule sends an RFC 5545 rule string as schedule, a temporary one sends its
        // access time string as accessTimes, and any other type sends neither.
        val rRule: String?
        val time: String?
        when (credential.accessSchedule.type) {
            ScheduleType.Recurring -> {
                // The rule text is built with DateTimeZone.getDefault(), so the same schedule can
                // produce different text on devices set to different zones.
                rRule = credential.accessSchedule.getRFC5545String(DateTimeZone.getDefault())
                time = null
            }

            ScheduleType.Temporary -> {
                time = credential.accessSchedule.getAccessTimeString()
                rRule = null
            }

            else -> {
                rRule = null
                time = null
            }
        }

        // slot is sent as its toString text, so slot 3 becomes "3". accessType carries the
        // schedule type's value.
        val body = UpdateCredentialRequestBody(
            pin = credential.pin,
            slot = credential.slot.toString(),
            type = credential.type,
            action = stateCommandAction,
            state = stateCommand,
            accessType = credential.accessSchedule.type.value,
            schedule = rRule,
            accessTimes = time
        )

        val response = try {
            ApiResponse.create(
                api.updateCredential(
                    lockId = lock.id!!, otherUserId = credential.userId, update = body
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                Log.e(
                    tag,
                    "Lock ID: ${lock.id} and entry code user ID ${credential.userId} needed to set entry code state."
                )
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to set entry code due to missing information."
                    )
                )
            }

            is ApiErrorResponse -> {
                Log.e(tag, response.errorBody.toString())
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to set entry code state for lock user"
                    )
                )
            }

            is ApiSuccessResponse -> {
                // The success body is converted with asCredentialMapModel, the same mapping
                // getCredentials uses, so callers get credentials grouped by state.
                AuResult.Success(response.body.asCredentialMapModel())
            }
        }
    }

    suspend fun updateLock(lockID: String, body: JsonObject): AuResult<Lock> {

        val response = try {
            // body is sent unchanged as the update, and a success body is converted with asLock.
            ApiResponse.create(api.updateLockData(lockID, body))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        return when (response) {
            is ApiEmptyResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "No response for updating lock"
                    )
                )
            }

            is ApiErrorResponse -> {
                AuResult.Failure(
                    BrabeFenError.fromApiResponse(
                        response, "Unable to update lock"
                    )
                )
            }

            is ApiSuccessResponse -> {
                AuResult.Success(response.body.asLock())
            }
        }
    }

    /**
     * Not wrapped. The retrofit Response is returned directly and exceptions reach the caller.
     */
    suspend fun updateTimeZone(
        lockID: String, timeZoneID: String
    ): Response<TimeZoneOffsets> {

        // The request body is a single-property JSON object. For example, the zone id Europe/Paris
        // gives {"zone":"Europe/Paris"}.
        val timeZone = JsonObject()
        timeZone.addProperty("zone", timeZoneID)
        return api.updateLockTimeZone(lockID, timeZone)
    }
}
