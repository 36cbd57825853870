/*
 * Declares HTTP endpoints as a Retrofit interface; Retrofit builds each request from the
 * annotations and decodes bodies with the converter its instance was given. Each suspend method
 * sends one request per call. Most return Response<T>, so a non-2xx status comes back as a value
 * for the caller to check, and that value fits ApiResponse.create. The two methods that return a
 * bare body type instead throw on a non-2xx status.
 */
package com.quabevan.network

import com.quabevan.ble.connection.TimeZoneOffsets
import com.quabevan.ble.connection.synchronizers.FirmwareUpdateInfoResponse
import com.quabevan.ble.supporting.OfflineKey
import com.quabevan.model.CreateHouseResponse
import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.AccessTokenResponse
import com.quabevan.model.data.AddLockToHouseParams
import com.quabevan.model.data.HouseData
import com.quabevan.model.data.HouseUserData
import com.quabevan.model.data.LockInfoResponse
import com.quabevan.model.data.RemoveUserResponse
import com.quabevan.model.data.UserData
import com.quabevan.model.data.capabilities.DeviceCapabilitiesResponse
import com.quabevan.model.data.credentials.CreateUnverifiedUserPinTypeCredentialRequestBody
import com.quabevan.model.data.credentials.CredentialData
import com.quabevan.model.data.credentials.UpdateCredentialRequestBody
import com.quabevan.model.data.manageduser.ManagedUserData
import com.quabevan.network.model.AccessTokenParams
import com.quabevan.network.model.BeginSecureConnectionResponse
import com.quabevan.network.model.CreateHouseParams
import com.quabevan.network.model.FactoryResetResponse
import com.quabevan.network.model.FinalizeSecureConnectionResponse
import com.quabevan.network.model.credential.GetOrGenerateCredentialAndSlotForUserResponse
import com.quabevan.network.model.keypad.GetKeypadResponseBody
import com.quabevan.network.model.lock.GetLockResponseBody
import com.quabevan.network.model.provisoning.AdvertisingLockIdsMatchParams
import com.quabevan.network.model.provisoning.AdvertisingLockIdsMatchResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BrabeFenRESTApi {
    /**
     * A relative path is appended to the base URL's path; a leading slash, as in getKeypadInfo,
     * resolves against the host root instead.
     */
    @GET("users/locks/mine")
    suspend fun getLocksData(): Response<JsonObject>

    @GET("users/me")
    suspend fun getCurrentUser(): Response<UserData>

    @GET("users/{userID}")
    suspend fun getUserData(@Path("userID") userID: String): Response<UserData>

    @GET("locks/{lockID}")
    @Headers("accept-version:2.0.0")
    suspend fun getLockData(@Path("lockID") lockID: String): Response<GetLockResponseBody>

    @GET("/keypads/{keypadId}")
    suspend fun getKeypadInfo(@Path("keypadId") keypadId: String): Response<GetKeypadResponseBody>

    @PUT("locks/{lockID}")
    suspend fun updateLockData(@Path("lockID") lockID: String, @Body body: JsonObject): Response<GetLockResponseBody>

    @PUT("locks/{lockID}/timezone")
    suspend fun updateLockTimeZone(
        @Path("lockID") lockID: String,
        @Body body: JsonObject
    ): Response<TimeZoneOffsets>

    /**
     * Path values bind by name, not by argument order: the first argument fills {otherUserID}
     * though it is named userID. Retrofit rejects a null path value with an
     * IllegalArgumentException before sending, so the nullable types do not allow a segment to be
     * omitted.
     */
    @PUT("locks/adduser/{lockID}/{otherUserID}/{type}")
    suspend fun addUserToLock(
        @Path("otherUserID") userID: String?,
        @Path("lockID") lockID: String?,
        @Path("type") type: String?,
        @Body body: Map<String, String>
    ): Response<JsonObject>

    /**
     * Same binding by name: the URL is locks/{lockID}/{userID} even though userID is declared
     * first.
     */
    @DELETE("locks/{lockID}/{userID}")
    suspend fun removeUserFromLock(
        @Path("userID") userID: String?,
        @Path("lockID") lockID: String?
    ): Response<JsonObject>

    @PUT("locks/{lockID}/{otherUserId}/{type}")
    suspend fun changeUserAccessTypeForLock(
        @Path("lockID") lockID: String,
        @Path("otherUserId") userID: String,
        @Path("type") type: String,
        @Body jsonObject: JsonObject
    ): Response<JsonObject>

    @PUT("locks/usage/{lockID}")
    suspend fun logLockOperation(
        @Path("lockID") lockID: String,
        @Body body: Map<String, String>
    ): Response<JsonObject>

    /**
     * Returns the decoded body rather than a Response, so a non-2xx status throws from the suspend
     * call; a null intent drops that query parameter.
     */
    @PUT("locks/initiatecomm/{lockID}")
    suspend fun beginSecureConnectionAndWait(
        @Path("lockID") lockID: String,
        @Query("intent") intent: String?,
        @Body body: Map<String, String>
    ): BeginSecureConnectionResponse

    @PUT("locks/getlockrands/{lockID}")
    suspend fun finalizeSecureConnectionAndWait(
        @Path("lockID") lockID: String,
        @Body body: Map<String, String>
    ): FinalizeSecureConnectionResponse

    /**
     * The action text picks the sub-resource path; a null lockID, action or key fails inside
     * Retrofit before any request is sent.
     */
    @PUT("locks/{lockID}/offlinekeys/{action}")
    suspend fun putDidUpdateOfflineKeyAndWait(
        @Path("lockID") lockID: String?,
        @Path("action") action: String?,
        @Body key: OfflineKey?
    ): Response<JsonObject>

    /**
     * Response<Void> discards any body, leaving the caller only the status and headers.
     */
    @POST("locks/log/{lockID}/lockdata")
    suspend fun postLockEventDataAndWait(
        @Path("lockID") lockID: String?,
        @Body json: JsonObject?
    ): Response<Void>

    /**
     * Each map entry becomes one query parameter, so the map alone decides the query string; the
     * trailing slash is sent as written.
     */
    @GET("locks/{lockID}/firmware/")
    suspend fun getFirmwareUpdateInfo(
        @Path("lockID") lockID: String,
        @QueryMap chipsetAndVersion: Map<String, String>
    ): Response<FirmwareUpdateInfoResponse>

    @GET("houses/{houseID}")
    suspend fun getHouseData(@Path("houseID") houseID: String): Response<HouseData>

    @GET("users/houses/mine")
    suspend fun getHousesData(): Response<List<HouseData>>

    /**
     * Unlike the fixed headers elsewhere, accept-version is supplied per call here. A null end or
     * supportMultiCredential leaves that query parameter out, and a Boolean is sent as true or
     * false.
     */
    @GET("houses/{houseID}/activities")
    suspend fun getHouseActivities(
        @Header("accept-version") version: String,
        @Path("houseID") houseID: String,
        @Query("end") end: String?,
        @Query("supportmulticredential") supportMultiCredential: Boolean?
    ): Response<JsonObject>

    /**
     * With a leading slash the request goes to /locks at the host root whatever path the base URL
     * has. Header names match case-insensitively, so this is the same header as accept-version.
     */
    @Headers("Accept-Version:2.0.0")
    @POST("/locks")
    suspend fun addLockToHouse(@Body body: AddLockToHouseParams): Response<LockInfoResponse>

    @POST("rules/rulewithuser/{lockID}/{userID}")
    suspend fun createRuleForLockUser(
        @Path("lockID") lockID: String,
        @Path("userID") userID: String,
        @Body body: JsonObject
    ): Response<JsonObject>

    @DELETE("rules/{ruleID}/{userID}")
    suspend fun removeUserFromRule(@Path("ruleID") ruleID: String, @Path("userID") userID: String): Response<Any>

    @DELETE("houses/{houseID}/{userID}")
    suspend fun removeUserFromHouse(
        @Path("userID") userID: String,
        @Path("houseID") houseID: String
    ): Response<RemoveUserResponse>

    /**
     * The soft=1 query is fixed in the URL template; hardFactoryReset differs only by leaving it
     * out.
     */
    @DELETE("locks/{lockID}?soft=1")
    suspend fun softFactoryReset(@Path("lockID") lockID: String): Response<FactoryResetResponse>

    @DELETE("locks/{lockID}")
    suspend fun hardFactoryReset(@Path("lockID") lockID: String): Response<FactoryResetResponse>

    /**
     * deviceType is always sent; the map adds identifier parameters, and an empty map adds none.
     */
    @GET("devices/capabilities")
    suspend fun getDeviceCapabilities(
        @Query("deviceType")
        deviceType: String,
        @QueryMap
        deviceIdentifierQuery: Map<String, String>,
    ): Response<DeviceCapabilitiesResponse>

    @POST("unverifiedusers")
    suspend fun createUnverifiedPinTypeCredential(
        @Body
        body: CreateUnverifiedUserPinTypeCredentialRequestBody,
    ): Response<CredentialData>

    /**
     * A null type omits the filter; the result groups credentials under Credential.State keys.
     */
    @GET("/locks/{lockID}/credentials")
    suspend fun getCredentials(
        @Path(value = "lockID") lockId: String,
        @Query("type") type: Credential.Type?,
    ): Response<Map<Credential.State, List<CredentialData>>>

    /**
     * type is non-null here, so unlike getCredentials the query is always present.
     */
    @GET("/locks/{lockID}/users/{otherUserID}/credential")
    suspend fun getOrGenerateCredentialForUser(
        @Path(value = "lockID") lockId: String,
        @Path("otherUserID") otherUserId: String,
        @Query("type") type: Credential.Type,
    ): Response<GetOrGenerateCredentialAndSlotForUserResponse>

    /**
     * mergeDuplicates=true is fixed in the template and the map's entries follow it; with the
     * default empty map only the fixed query is sent.
     */
    @GET("/houses/{houseID}/guestlist?mergeDuplicates=true")
    suspend fun getHouseGuestListMap(
        @Path("houseID") houseID: String,
        @QueryMap additionalIconTypes: Map<String, String> = emptyMap(),
    ): Response<Map<String, List<HouseUserData>>>

    @PUT("/locks/{lockID}/users/{otherUserID}/credentials")
    suspend fun updateCredential(
        @Path(value = "lockID") lockId: String,
        @Path("otherUserID") otherUserId: String,
        @Body update: UpdateCredentialRequestBody,
    ): Response<Map<Credential.State, List<CredentialData>>>

    @POST("locks/advertising-lockids-match")
    suspend fun advertisingLockIdsMatch(@Body body: AdvertisingLockIdsMatchParams): Response<AdvertisingLockIdsMatchResponse>

    @POST("homins/token")
    suspend fun exchangeAccessToken(@Body body: AccessTokenParams): Response<AccessTokenResponse>

    @POST("/houses")
    suspend fun createHouse(@Body body: CreateHouseParams): Response<CreateHouseResponse>

    @GET("houses/{houseId}/manageduser/{userId}")
    suspend fun getUserAccessibleDevices(
        @Path("houseId") houseId: String,
        @Path("userId") userId: String,
    ): Response<ManagedUserData>
}
