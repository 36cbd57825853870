package com.brabefen.luna.network.http

import android.util.ArrayMap

import com.brabefen.luna.alarms.data.dto.ActionRequestDto
import com.brabefen.luna.alarms.data.dto.AddAlarmSecurityAreaRequest
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.data.dto.AlarmHubTestModeDto
import com.brabefen.luna.alarms.data.dto.ArmStateResponse
import com.brabefen.luna.alarms.data.dto.CreateAlarmHubRequest
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.data.dto.DeviceLocation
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
import com.brabefen.luna.alarms.data.dto.UserHouseInfoDto
import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto
import com.brabefen.luna.alarms.data.dto.devices.SecurityAreaDto
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledActionCreatedResponse
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledActionRequest
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledAlarmCameraActionResponse
import com.brabefen.luna.cameras.settings.dto.CameraFirmware
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.doorpositionsensors.model.AssociateDoorPositionSensorWithDeviceRequest
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorFirmwareUpdateResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorOfflineKeyResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSettings
import com.brabefen.luna.dot.model.AddDotRequest
import com.brabefen.luna.dot.model.DotData
import com.brabefen.luna.dot.model.UpdateDotRequest
import com.brabefen.luna.iam.CampaignsResult
import com.brabefen.luna.keypads.connectToLock.models.AssociateKeypadToLockModel
import com.brabefen.luna.model.AddDoorbellToHouseBody
import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.model.AddOwnersModel
import com.brabefen.luna.model.AddUserToLockBody
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.CheckUserRegionResponse
import com.brabefen.luna.model.ConsentResult
import com.brabefen.luna.model.CreateBridgeBody
import com.brabefen.luna.model.HideActivityBody
import com.brabefen.luna.model.House
import com.brabefen.luna.model.KeypadFWUpdateResponse
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.UploadUrlResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.model.brabeFenAccess.AlexaData
import com.brabefen.luna.model.brabeFenAccess.PartnersOAuthData
import com.brabefen.luna.model.brabeFenAccess.Token
import com.brabefen.luna.model.announcement.AnnouncementAlertResponse
import com.brabefen.luna.model.bridge.CreateBridgeResponse
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.capability.response.deviceCapabilities.DeviceCapabilitiesResponse
import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel
import com.brabefen.luna.model.country.CountryCodeResponse
import com.brabefen.luna.model.credential.CreateUnverifiedUsersResponse
import com.brabefen.luna.model.credential.CreateUserSlotResponse
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.schedule.CredentialScheduleInput
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.credentials.CredentialsData
import com.brabefen.luna.model.devicePicker.AppDeviceResponse
import com.brabefen.luna.model.devicePicker.DevicePickerDataModel
import com.brabefen.luna.model.deviceResourceModel.DeterminationModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.deviceResourceModel.LockInfoResponse
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.houseresponses.DeleteHouseImageResponse
import com.brabefen.luna.model.keypadHandshake.KeypadHandshakeKeysResponse
import com.brabefen.luna.model.lock.AddLockToHouseRequest
import com.brabefen.luna.model.lock.LockMineDtoDetail
import com.brabefen.luna.model.policies.LockPolicyResponse
import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.model.schedule.RuleRequest
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.GetExternalPinRequestBody
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalAssociatedPinsResponse
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalCredentialResponse
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.UpdatePandoraExternalCredentialInput
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionRequest
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionResponse
import com.brabefen.luna.model.settings.lock.LockUserSettingsBooleanInput
import com.brabefen.luna.model.settings.lock.LockUserSettingsResponse
import com.brabefen.luna.model.settings.user.LinkAccountRequest
import com.brabefen.luna.model.settings.user.LockNotifications
import com.brabefen.luna.model.settings.user.UserPasswordRequest
import com.brabefen.luna.model.subscription.AliPayResponse
import com.brabefen.luna.model.subscription.CloudStorageLogsResponse
import com.brabefen.luna.model.subscription.LatestInventoryResponse
import com.brabefen.luna.model.subscription.PaymentRequest
import com.brabefen.luna.model.subscription.SubscriptionCancelOrderResponse
import com.brabefen.luna.model.subscription.SubscriptionCreateOrderRequest
import com.brabefen.luna.model.subscription.SubscriptionCreateOrderResponse
import com.brabefen.luna.model.subscription.SubscriptionExpiringResponse
import com.brabefen.luna.model.subscription.SubscriptionProducts
import com.brabefen.luna.model.subscription.SubscriptionReservationsRequest
import com.brabefen.luna.model.subscription.SubscriptionReservationsResponse
import com.brabefen.luna.model.subscription.SubscriptionResponse
import com.brabefen.luna.model.subscription.SubscriptionStatus
import com.brabefen.luna.model.subscription.TradeInfoByTradeNoRequest
import com.brabefen.luna.model.subscription.TradeInfoRequest
import com.brabefen.luna.model.subscription.TradeInfoResponse
import com.brabefen.luna.model.subscription.VideoLinkResponse
import com.brabefen.luna.model.subscription.WeChatPayResponse
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse
import com.brabefen.luna.model.userAccess.RuleIdResponse
import com.brabefen.luna.model.workswith.NestCam
import com.brabefen.luna.model.xmWifiSetup.VendorinfosResponse
import com.brabefen.luna.model.xmWifiSetup.XmWifiSetupResponse
import com.brabefen.luna.onboard.dto.ForgotPwdSessionRequest
import com.brabefen.luna.onboard.dto.IdentityValidateRequest
import com.brabefen.luna.onboard.dto.IdentityValidationRequest
import com.brabefen.luna.onboard.dto.LoginRequest
import com.brabefen.luna.onboard.dto.LoginResponse
import com.brabefen.luna.onboard.dto.ReCaptchaResponse
import com.brabefen.luna.onboard.dto.SignupRequest
import com.brabefen.luna.onboard.dto.SignupResponse
import com.brabefen.luna.onboard.dto.StepTokenResponse
import com.brabefen.luna.onboard.dto.UpdatePwdRequest
import com.brabefen.luna.orchestra.util.model.impl.LockDescriptionModel
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.model.intf.AccessRequestCommand
import com.brabefen.luna.settings.bridgeV2.setting.model.BridgeNotification
import com.brabefen.luna.settings.keypad.model.KeypadResetCode
import com.brabefen.luna.settings.keypad.model.KeypadSettings
import com.brabefen.luna.system.videostream.eagle.credentials.AWSCredentialsResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthRequest
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateRequest
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateResponse
import com.brabefen.luna.ui.premium.SubscriptionsAvailability
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserRequest
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserResponse
import com.brabefen.luna.ui.settings.accessManagement.model.AddUserAccessToResourcesRequest
import com.brabefen.luna.ui.settings.accessManagement.model.InviteUserToResourcesRequest
import com.brabefen.luna.ui.settings.accessManagement.model.UpdateUserAccessToResourcesRequest
import com.brabefen.luna.ui.settings.accessManagement.model.UserAccessResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialListResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.UpdateCredentialRequest
import com.brabefen.luna.ui.settings.dualLock.model.DevicesSetInput
import com.brabefen.luna.ui.settings.dualLock.model.DualLockDevices
import com.brabefen.luna.ui.settings.dualLock.model.DualLockGroup
import com.brabefen.luna.ui.settings.dualLock.model.DualLockGroups
import com.brabefen.luna.ui.settings.dualLock.model.DualLockRule
import com.brabefen.luna.ui.settings.dualLock.model.GroupSetInput
import com.brabefen.luna.ui.settings.dualLock.model.RulesSetInput
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository
import com.brabefen.luna.ui.settings.matter.model.FabricInfo
import com.brabefen.luna.ui.settings.matter.model.MatterCommissioningResponse
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.AddScheduledLockActionRequest
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UpdateScheduledActionRequest
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.ExchangeStepTokenRequest
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.ExchangeStepTokenResponse
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.UserIdentifierValidateRequest
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.UserIdentifierValidateResponse
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.UserIdentifierValidationRequest
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.UserIdentifierValidationResponse
import com.brabefen.luna.ui.setup.barcode2.models.CompatibleLocksModel
import com.brabefen.luna.ui.setup.bridgeV2.model.AddLockBridgeBody
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.brabefen.luna.windowactuators.model.WAHubProvisionData
import com.brabefen.luna.windowactuators.model.WAHubRegistrationData
import com.brabefen.luna.windowactuators.model.WAInvitationRequest
import com.brabefen.luna.windowactuators.model.WAOperationResult
import com.brabefen.luna.windowactuators.model.WAUpdateScheduleRequest
import com.brabefen.luna.windowactuators.model.WindowActuatorDevicesResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorNotification
import com.brabefen.luna.windowactuators.model.WindowActuatorSettingsResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorSystemResponse
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroupResponse
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroupsResponse
import com.brabefen.luna.windowactuators.model.group.CreateWindowActuatorGroupRequest
import com.brabefen.luna.windowactuators.model.ota.OtaDeviceList
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.windowactuators.model.request.WAHubRegistrationRequest
import com.brabefen.luna.windowactuators.model.request.WAHubUpdateRequest
import com.brabefen.luna.windowactuators.model.request.WAOperationRequest
import com.brabefen.luna.windowactuators.model.setup.RegistrableDevicesInfo
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Single

import java.util.HashMap

import kotlin.ReplaceWith
import kotlin.jvm.JvmSuppressWildcards

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit interface for the backend mobile API.
 */
@JvmSuppressWildcards
interface BrabeFenAPI {

    /**
     * This path is relative, so it resolves under the base URL's path. Leading-slash paths such as
     * /v2/session/signin resolve from the host root instead. The two login overloads coexist
     * because Kotlin overloads by parameter type and Retrofit reads each method's own annotations.
     */
    @POST("session")
    fun login(@Body body: Map<String, String>): Single<Response<ResponseBody>>

    @POST("logout")
    suspend fun logout(@Body body: Map<String, String>): Response<MessageResponse>

    /**
     * getConsents also reads users/me/legal, into ConsentResult; the two differ only in the parsed
     * type.
     */
    @GET("users/me/legal")
    fun getEulaStatus(): Single<BrabeFenAPIClient.Eula>

    /**
     * PUT to the same URL as updateConsents, with a different body type.
     */
    @PUT("users/me/legal")
    fun updateEulaStatus(@Body body: BrabeFenAPIClient.Eula): Single<Response<ResponseBody>>

    @GET("users/me/legal")
    suspend fun getConsents(): Response<ConsentResult>

    @PUT("users/me/legal")
    suspend fun updateConsents(@Body body: ConsentResult): Response<SuccessResponse>

    /**
     * When stepToken is null, Retrofit skips the x-step-token header entirely instead of sending
     * it empty. The leading slash resolves this path from the host root, ignoring any path in the
     * base URL.
     */
    @POST("/v2/session/signup")
    suspend fun signup(@Header("x-step-token") stepToken: String?, @Body body: SignupRequest): Response<SignupResponse>


    @POST("/v2/session/signin")
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>

    @POST("v2/session/exchange")
    suspend fun exchangeStepToken(@Header("x-access-token") accessToken: String, @Body body: ExchangeStepTokenRequest): Response<ExchangeStepTokenResponse>

    @POST("v2/session/forgetpassword")
    suspend fun forgetPwdSession(@Body body: ForgotPwdSessionRequest): Response<ReCaptchaResponse>

    @POST("v2/validate/password")
    suspend fun passwordValidate(@Header("x-step-token") stepToken: String, @Body body: IdentityValidateRequest): Response<StepTokenResponse>

    @POST("v2/validate/phone")
    suspend fun phoneValidate(@Header("x-step-token") stepToken: String, @Body body: IdentityValidateRequest): Response<StepTokenResponse>

    @POST("v2/validation/phone")
    suspend fun phoneValidation(@Header("x-step-token") stepToken: String, @Body body: IdentityValidationRequest): Response<StepTokenResponse>

    @PUT("v2/password")
    suspend fun updatePassword(@Header("x-step-token") stepToken: String, @Body body: UpdatePwdRequest): Response<SuccessResponse>

    @POST("/session/polyauth")
    suspend fun polyAuthLogin(@Body polyAuthRequest: PolyAuthRequest): Response<PolyAuthResponse>

    @POST("/validate/polyauth/{idtype}")
    suspend fun setValidateVersionNew(@Path("idtype") idtype: String, @Body request: ValidateRequest): Response<ValidateResponse>

    /**
     * Header names are case-insensitive, so accept-version here is the same header as
     * Accept-Version elsewhere. The Single emits the Response for any status code and errors only
     * on I/O failure, so callers must check isSuccessful.
     */
    @Headers("accept-version:2.1.0")
    @POST("users")
    fun createUser(@Body body: Map<String, String>): Single<Response<ResponseBody>>

    @Deprecated("Use coroutines version", ReplaceWith("updateUserSuspended"))
    @PUT("users")
    fun updateUser(@Body body: JsonObject): Single<JsonObject>

    @PUT("users")
    suspend fun updateUserSuspended(@Body body: RequestUserInfo): Response<JsonObject>

    // Account
    @Deprecated("Use coroutines version", ReplaceWith("getUserInfoSuspended"))
    @GET("users/{userID}")
    fun getUserInfo(@Path("userID") userID: String): Single<User.UserInfo>

    @GET("users/{userID}")
    suspend fun getUserInfoSuspended(@Path("userID") userID: String): Response<User.UserInfo>

    @GET
    suspend fun getVideoLink(@Url path: String): Response<VideoLinkResponse>

    @PUT("users/me/locale")
    fun updateLocale(@Body body: JsonObject): Single<JsonObject>

    @PUT("users/me/locale")
    suspend fun updateLocale(@Body body: Map<String, String>): Response<SuccessResponse>

    @Deprecated("Use coroutines version", ReplaceWith("validatePhoneSuspended"))
    @POST("validate/phone")
    fun validatePhone(@Body body: Map<String, String>): Single<Response<ResponseBody>>

    @POST("validate/phone")
    suspend fun validatePhoneSuspended(@Body body: RequestValidate): Response<ResponseBody>

    @Deprecated("Use coroutines version", ReplaceWith("validateEmailSuspended"))
    @POST("validate/email")
    fun validateEmail(@Body body: Map<String, String>): Single<Response<ResponseBody>>

    @POST("validate/email")
    suspend fun validateEmailSuspended(@Body body: RequestValidate): Response<ResponseBody>

    @PUT("users/password")
    fun updateUserPassword(@Body password: UserPasswordRequest): Single<JsonObject>

    @Deprecated("Use coroutines version", ReplaceWith("sendPhoneValidationSuspended"))
    @POST("validation/phone")
    fun sendPhoneValidation(@Body body: Map<String, String>): Single<Response<ResponseBody>>

    @POST("validation/phone")
    suspend fun sendPhoneValidationSuspended(@Body body: SendValidationPhone): Response<ResponseBody>

    /**
     * Same URL and body as sendPhoneValidationSuspended; the only difference in the request is the
     * Accept-Version: 2.0.0 header.
     */
    @Headers("Accept-Version:2.0.0")
    @POST("validation/phone")
    suspend fun sendPhoneValidationSuspendedV2(@Body body: SendValidationPhone): Response<ResponseBody>

    /**
     * Sends Accept-Version 2.0.0. Of the coroutine calls, sendPhoneValidationSuspendedV2 is the
     * one that sends the same header.
     */
    @Deprecated("Use coroutines version", ReplaceWith("sendPhoneValidationSuspended"))
    @Headers("Accept-Version:2.0.0")
    @POST("validation/phone")
    fun sendPhoneValidationV2(@Body body: Map<String, String>): Single<Response<ResponseBody>>

    @Deprecated("Use coroutines version", ReplaceWith("sendEmailValidationSuspend"))
    @POST("validation/email")
    fun sendEmailValidation(@Body body: SendValidationEmail): Single<Response<ResponseBody>>

    @POST("validation/email")
    suspend fun sendEmailValidationSuspended(@Body body: SendValidationEmail): Response<ResponseBody>

    @GET("/users/tokens/{partnerTokenName}")
    suspend fun getBrabeFenAccessPartnerAuthTokenSuspended(
            @Path("partnerTokenName") partnerTokenName: String
    ): Response<Token>

    /**
     * Same endpoint as registerAliPushToken; only this variant adds a debug query parameter, which
     * is non-null and so always sent.
     */
    @POST("apns/devtoken")
    fun registerGCMToken(@Query("debug") debug: String, @Body body: JsonObject): Single<JsonObject>

    @Deprecated("Getting rid of RX.  Use the getCurrentUserSuspended() method instead.")
    @GET("users/me")
    fun getCurrentUser(): Single<Response<ResponseBody>>

    @GET("users/me")
    suspend fun getCurrentUserSuspended(): Response<ResponseBody>

    // Purchases and subscriptions
    @GET("purchase/v1/user/subscription/list")
    suspend fun getSubscriptionList(
        @Header("accept-language") language: String,
        @Query("deviceId") deviceId: String,
        @Query("productCode") productCode: List<String>,
    ): Response<SubscriptionResponse>

    @GET("purchase/v1/user/cancel/order")
    suspend fun cancelOrder(
        @Header("accept-language") language: String,
        @Query("orderId") orderId: String,
        @Query("userId") userId: String
    ): Response<SubscriptionCancelOrderResponse>

    @POST("purchase/v1/user/create/order")
    suspend fun createOrder(
        @Header("accept-language") language: String,
        @Body subscriptionCreateOrderRequest: SubscriptionCreateOrderRequest
    ): Response<SubscriptionCreateOrderResponse>

    @POST("purchase/v1/user/pay/ali")
    suspend fun aliPayment(
        @Header("accept-language") language: String,
        @Body aliPayRequest: PaymentRequest
    ): Response<AliPayResponse>

    @POST("purchase/v1/user/pay/wechat")
    suspend fun wechatPayment(
        @Header("accept-language") language: String,
        @Body wechatPayRequest: PaymentRequest
    ): Response<WeChatPayResponse>

    @POST("purchase/v1/user/order/list/inventoryCode")
    suspend fun getTradeInfoByInventoryCode(
        @Header("accept-language") language: String,
        @Body tradeInfoRequest: TradeInfoRequest
    ): Response<TradeInfoResponse>

    @POST("purchase/v1/user/order/list/tradeNo")
    suspend fun getTradeInfoByTradeNo(
        @Header("accept-language") language: String,
        @Body tradeInfoByTradeNoRequest: TradeInfoByTradeNoRequest
    ): Response<TradeInfoResponse>

    @POST("inventory/api/v1/reservations")
    suspend fun reservations(
        @Body subscriptionReservationsRequest: SubscriptionReservationsRequest
    ): Response<SubscriptionReservationsResponse>

    @GET("inventory/api/v1/locks/{lockID}/reservations/latest")
    suspend fun getLatestInventory(@Path("lockID") lockID: String): Response<LatestInventoryResponse>

    @GET("inventory/api/v1/houses/{houseID}/locks/{lockID}/subscriptions/products")
    suspend fun getLockSubscriptionProducts(
        @Path("houseID") houseID: String,
        @Path("lockID") lockId: String
    ): Response<SubscriptionProducts>

    /**
     * A null status omits the status parameter.
     */
    @GET("inventory/api/v1/houses/{houseID}/locks/{lockID}/subscriptions")
    suspend fun getSubscriptionStatus(
        @Path("houseID") houseID: String,
        @Path("lockID") lockId: String,
        @Query("status") status: String?
    ): Response<SubscriptionStatus>

    /**
     * dayToExpire is written in decimal; for example, 30 gives
     * ...subscriptions/expiring?dayToExpire=30.
     */
    @GET("inventory/api/v1/houses/{houseID}/subscriptions/expiring")
    suspend fun getSubscriptionsExpiring(
        @Path("houseID") houseId: String,
        @Query("dayToExpire") dayToExpire: Int
    ): Response<SubscriptionExpiringResponse>

    /**
     * Each date parameter is omitted when null. With both null, the URL carries no date range at
     * all.
     */
    @GET("houses/{houseID}/cloudstoragelogs")
    suspend fun getCloudStorageLogs(
        @Path("houseID") houseId: String,
        @Query("startDateTime") startDateTime: String?,
        @Query("endDateTime") endDateTime: String?
    ): Response<CloudStorageLogsResponse>

    @GET("subscriptions")
    fun getSubscriptions(): Single<JsonElement>

    /**
     * Same users/me URL as getCurrentUserSuspended, plus a withUnverifiedEmail parameter that is
     * always sent as "true" or "false".
     */
    @GET("users/me")
    suspend fun getCurrentUserSuspendedV2(@Query("withUnverifiedEmail") withUnverifiedEmail: Boolean): Response<JsonObject>

    @GET("/users/me/na-alerts")
    suspend fun checkUserRegion(): Response<CheckUserRegionResponse>

    @GET("/users/me/migration-alerts")
    suspend fun getAnnouncementAlert(): Response<AnnouncementAlertResponse>

    @PUT("/users/me/migration-alerts")
    suspend fun confirmAnnouncementAlert(): Response<Unit>

    /**
     * Same apns/devtoken POST as registerGCMToken, but with no debug parameter.
     */
    @POST("apns/devtoken")
    fun registerAliPushToken(@Body body: JsonObject): Single<JsonObject>


    @GET("credentials")
    fun getCredentials(): Single<JsonObject>

    @GET("credentials")
    suspend fun getCredentialsSuspended(): Response<CredentialsData>


    @Headers("Accept-Version:2.0.0")
    @PUT("locks/{lockID}/users/{otherUserID}/multicredentialsettings")
    suspend fun updateCredential(
            @Path("lockID") lockId: String,
            @Path("otherUserID") otherUserId: String,
            @Body body: UpdateCredentialRequest
    ): Response<SuccessResponse>

    @GET("/locks/{lockID}/credentials")
    suspend fun getCredentialsByLockCoroutine(
            @Path("lockID") lockID: String): Response<Map<EntryCodeState, List<Credential>>>

    @GET("/locks/{lockID}/users/{otherUserID}/multiplecredentials")
    suspend fun getCredentialList(
            @Path("lockID") lockId: String,
            @Path("otherUserID") userId: String,
            @Query("type") credentialType: String
    ): Response<CredentialListResponse>

    /**
     * A null type omits the filter, producing the same request as getCredentialsByLockCoroutine.
     */
    @GET("/locks/{lockID}/credentials")
    suspend fun getCredentialsByLockAndTypeCoroutine(
        @Path("lockID") lockID: String,
        @Query("type") type: String?
    ): Response<Map<EntryCodeState, List<Credential>>>

    @PUT("/locks/{lockID}/users/{otherUserID}/credentials")
    suspend fun putCredentialSlotCoroutine(
        @Path("lockID") lockID: String,
        @Path("otherUserID") otherUserID: String,
        @Body body: Map<String, String>
    ): Response<Map<EntryCodeState, List<Credential>>>

    /**
     * type is always sent; a null supportMultiCredential leaves that parameter out.
     */
    @GET("/locks/{lockID}/users/{otherUserID}/credential")
    suspend fun getCredentialSlotCoroutine(
        @Path("lockID") lockID: String,
        @Path("otherUserID") otherUserID: String,
        @Query("type") type: String,
        @Query("supportmulticredential") supportMultiCredential: Boolean?
    ): Response<CreateUserSlotResponse>


    @PUT("/locks/{lockID}/users/{otherUserID}/settings")
    suspend fun putCredentialScheduleSettings(
            @Path("lockID") lockID: String,
            @Path("otherUserID") otherUserID: String,
            @Body credentialScheduleInput: CredentialScheduleInput
    ): Response<ScheduleCredential>

    @GET("/locks/{lockID}/users/{otherUserID}/settings")
    suspend fun getUserCredentialScheduleSettings(
            @Path("lockID") lockID: String,
            @Path("otherUserID") otherUserID: String
    ): Response<ScheduleCredential>

    /**
     * A PUT to the same settings URL with the same body type as putCredentialScheduleSettings.
     * Only the return type differs, so what changes on the server is decided by the contents of
     * credentialScheduleInput.
     */
    @PUT("/locks/{lockID}/users/{otherUserID}/settings")
    suspend fun deleteCredentialScheduleSettings(
            @Path("lockID") lockID: String,
            @Path("otherUserID") otherUserID: String,
            @Body credentialScheduleInput: CredentialScheduleInput
    ): Response<SuccessResponse>


    @GET("/locks/{lockID}/users/settings")
    suspend fun getPerUserScheduleSettingsCoroutine(
        @Path("lockID") lockID: String
    ): Response<Map<EntryCodeState, List<ScheduleCredential>>>


    // Add / Remove cameras from lock
    @PUT("doorbells/{doorbellID}/lock/{lockID}")
    suspend fun pairCameraWithLock(@Path("doorbellID") doorbellId: String, @Path("lockID") lockId: String): Response<MessageResponse>

    @DELETE("doorbells/{doorbellID}/lock/{lockID}")
    suspend fun unpairCameraFromLock(@Path("doorbellID") doorbellId: String, @Path("lockID") lockId: String): Response<MessageResponse>

    @POST("bridges/{bridgeID}/notifications/system")
    fun enableOfflineNotifications(@Path("bridgeID") bridgeID: String): Single<JsonObject>

    @POST("bridges/{bridgeID}/notifications/system")
    suspend fun enableOfflineNotificationsSuspended(@Path("bridgeID") bridgeID: String): Response<Unit>

    @GET("bridges/{bridgeID}/notifications")
    fun checkOfflineNotificationsEnabled(@Path("bridgeID") bridgeID: String): Single<JsonArray>

    @GET("bridges/{bridgeID}/notifications")
    suspend fun checkOfflineNotificationsEnabledSuspended(@Path("bridgeID") bridgeID: String): Response<List<BridgeNotification>>

    @DELETE("bridges/{bridgeID}/notifications/system")
    fun disableOfflineNotifications(@Path("bridgeID") bridgeID: String): Single<JsonObject>

    @DELETE("bridges/{bridgeID}/notifications/system")
    suspend fun disableOfflineNotificationsSuspended(@Path("bridgeID") bridgeID: String): Response<Unit>

    @DELETE("bridges/{bridgeID}/locks/{lockID}")
    suspend fun deleteLockFromBridge(@Path("bridgeID") bridgeID: String, @Path("lockID") lockID: String): Response<Unit>

    @POST("bridges/{bridgeID}/locks")
    suspend fun addLockToBridge(@Path("bridgeID") bridgeID: String, @Body body: AddLockBridgeBody): Response<Unit>

    @GET("doorbells/{doorbellID}")
    fun getDoorbell(@Path("doorbellID") doorbellID: String): Single<DoorbellDto>

    @GET("doorbells/{doorbellID}")
    suspend fun getDoorbellSuspended(@Path("doorbellID") doorbellID: String): Response<DoorbellDto>

    /**
     * Here the segment after doorbells/ is a house ID; every other doorbells/{…} call in this
     * interface puts a doorbell ID in that position.
     */
    @POST("doorbells/{houseID}")
    suspend fun addDoorbellToHouse(
        @Path("houseID") houseID: String,
        @Body body: AddDoorbellToHouseBody
    ): Response<BrabeFenAPIClientWrapper.AddDoorbellToHouseResponse>

    @DELETE("doorbells/{doorbellID}")
    suspend fun deleteDoorbell(
        @Path("doorbellID") doorbellID: String,
        @Query("force") forceRemove: Boolean?
    ): Response<Unit>

    @PUT("doorbells/{doorbellID}/adduser/{userID}")
    fun addUserToDoorbell(
        @Path("doorbellID") doorbellId: String,
        @Path("userID") userId: String,
        @Body body: Map<String, String>
    ): Single<JsonObject>

    @PUT("doorbells/{doorbellID}")
    fun updateDoorbellInfo(
        @Path("doorbellID") doorbellID: String,
        @Body newInfo: JsonObject
    ): Single<JsonObject>

    @PUT("doorbells/{doorbellID}")
    suspend fun updateDoorbellInfoSuspended(
        @Path("doorbellID") doorbellId: String,
        @Body newInfo: JsonObject
    ): Response<MessageResponse>

    @PUT("doorbells/{doorbellID}/settings/doorbell")
    suspend fun updateEagleDoorbellSetting(
        @Path("doorbellID") doorbellId: String,
        @Body body: JsonObject
    ): Response<MessageResponse>

    @PUT("doorbells/{doorbellID}/settings/doorbell")
    suspend fun updateEagleDoorbellSettings(
        @Path("doorbellID") doorbellId: String,
        @Body body: EagleSettingsDto
    ): Response<MessageResponse>

    @PUT("doorbells/{doorbellID}/settings/user")
    suspend fun updateEagleUserSettings(
        @Path("doorbellID") doorbellId: String,
        @Body body: EagleSettingsDto.NotificationDto
    ): Response<MessageResponse>

    @GET("/doorbells/{doorbellID}/firmware")
    suspend fun checkForFirmwareUpdate(@Path("doorbellID") doorbellId: String): Response<CameraFirmware>

    @POST("/doorbells/{doorbellID}/firmware")
    suspend fun startFirmwareUpdate(@Path("doorbellID") doorbellId: String): Response<Unit>

    @GET("/doorbells/{doorbellId}/kvscredentials")
    suspend fun getKVSCredentials(@Path("doorbellId") doorbellID: String): Response<AWSCredentialsResponse>

    @POST("doorbells/{doorbellID}/avsession/{action}")
    suspend fun avsession(
        @Path("doorbellID") doorbellID: String,
        @Path("action") action: String,
        @Body body: JsonObject
    ): Response<JsonObject>

    /**
     * A RequestBody bypasses the converter and is sent unchanged, so its own media type becomes
     * the request's Content-Type.
     */
    @POST("users/{userID}/image")
    fun uploadUserImage(
        @Path("userID") userID: String,
        @Body image: RequestBody
    ): Single<Response<ResponseBody>>

    @DELETE("users/{userID}/imageinfo")
    suspend fun deleteUserImage(
        @Path("userID") userID: String
    ): Response<SuccessResponse>

    @GET("nest/structures")
    fun getNestStructuresRx(): Single<BrabeFenAPIClient.NestStructureResponse>

    @PUT("houses/{houseID}/neststructure/{structureID}")
    fun associateNestStructure(
        @Path("houseID") houseId: String,
        @Path("structureID") structureId: String,
        @Body body: Map<String, String>
    ): Single<JsonObject>

    @DELETE("houses/{houseID}/neststructure/{structureID}")
    fun disassociateNestStructure(@Path("houseID") houseId: String, @Path("structureID") structureId: String): Single<JsonObject>

    @GET("users/cameras/mine")
    fun getMyCameraList(): Single<JsonElement>

    @GET("nest/cameras")
    fun getNestCameraList(): Single<JsonElement>

    @POST("nest/camera")
    fun addNestCamToHouse(@Body nestCam: NestCam): Single<NestCam>

    @DELETE("cameras/{cameraID}")
    fun removeAllNestCamAssociations(@Path("cameraID") cameraId: String): Single<JsonObject>

    @PUT("doorbells/{doorbellID}/cameras/{cameraID}")
    fun pairNestCamWithDoorbell(@Path("doorbellID") doorbellId: String, @Path("cameraID") cameraId: String, @Body emptyJsonBody: String): Single<JsonObject>

    @PUT("houses/{houseID}/nestawaystatus/{status}")
    fun updateNestAwayStatus(@Path("houseID") houseId: String, @Path("status") status: String): Single<JsonObject>

    @GET("houses/{houseID}/nestawaystatus")
    fun homeAwayStatus(@Path("houseID") houseID: String): Single<JsonObject>

    @DELETE("doorbells/{doorbellID}/{userID}")
    fun removeUserFromDoorbell(@Path("doorbellID") doorbellId: String, @Path("userID") userId: String): Single<JsonObject>

    @PUT("nest/authtoken/deleted")
    fun deleteNestAuthToken(): Single<JsonObject>

    @DELETE("doorbells/{doorbellID}/cameras/{cameraID}")
    fun removeNestCamPairingWithDoorbell(@Path("doorbellID") lockId: String, @Path("cameraID") cameraID: String): Single<JsonObject>

    //pair lock and camera
    @POST("locks/cameras/{lockID}/{cameraID}")
    fun pairNestCamWithLock(@Path("lockID") lockId: String, @Path("cameraID") cameraId: String): Single<JsonObject>

    @DELETE("locks/cameras/{lockID}/{cameraID}")
    fun removeNestCamPairingWithLock(@Path("lockID") lockId: String, @Path("cameraID") cameraID: String): Single<JsonObject>

    @DELETE("doorbells/{doorbellID}/videoevent/{eventId}")
    suspend fun deleteVideoClip(@Path("doorbellID") doorbellId: String, @Path("eventId") eventId: String): Response<MessageResponse>

    /**
     * The fixed fields=mp4url query is part of the annotation, so every call requests it; only the
     * two path placeholders vary.
     */
    @GET("doorbells/{doorbellID}/video/{dvrID}?fields=mp4url")
    fun requestDVRVideo(@Path("doorbellID") doorbellID: String, @Path("dvrID") dvrID: String): Single<JsonObject>

    /**
     * Same request as requestDVRVideo; the Response wrapper returns for every status code.
     */
    @GET("doorbells/{doorbellID}/video/{dvrID}?fields=mp4url")
    suspend fun requestDVRVideoCoroutine(@Path("doorbellID") doorbellId: String, @Path("dvrID") dvrId: String): Response<JsonObject>

    /**
     * encoded = false is Retrofit's default, so dvrID is percent-encoded before being added as the
     * query value.
     */
    @GET("doorbells/{doorbellID}/videoevent")
    fun getDvrUrl(
        @Path("doorbellID") doorbellID: String,
        @Query(value = "dvrID", encoded = false) dvrID: String
    ): Single<JsonObject>

    //Airbnb Listings
    @DELETE("airbnb")
    fun deleteAirbnbAuthToken(): Single<JsonObject>

    @DELETE("airbnb")
    suspend fun deleteAirbnbAuthTokenSuspended(): Response<Unit>

    @GET("airbnb/listings")
    fun getAirBnbListings(): Single<JsonElement>

    @PUT("airbnb/listings/{listingID}/locks/{lockID}")
    fun pairAirbnbListingWithLock(
        @Path("listingID") airbnbListingID: String,
        @Path("lockID") lockID: String,
        @Body jsonBody: JsonObject
    ): Single<JsonObject>

    @DELETE("airbnb/listings/{listingID}/locks/{lockID}")
    fun removeAirbnbListingLockPairing(
        @Path("listingID") airbnbListingID: String,
        @Path("lockID") lockID: String
    ): Single<JsonObject>

    // Bridges
    @GET("users/bridges/mine")
    suspend fun getUserBridgesCoroutine(): Response<Map<String, Bridge>>

    @POST("bridges")
    fun createBridge(@Body body: Map<String, String>): Single<CreateBridgeResponse>

    @POST("bridges")
    suspend fun createBridgeSuspended(@Body body: CreateBridgeBody): Response<CreateBridgeResponse>

    @GET("bridges/{bridgeId}")
    fun getBridgeInfo(@Path("bridgeId") bridgeId: String): Single<JsonObject>

    @GET("bridges/{bridgeId}")
    suspend fun getBridgeInfoSuspended(@Path("bridgeId") bridgeId: String): Response<Bridge>

    @DELETE("bridges/{bridgeId}")
    fun disconnectBridge(@Path("bridgeId") bridgeId: String): Single<Any>

    /**
     * disconnectBridgeSuspended and disconnectBridgeSuspend build identical DELETE requests and
     * return the same type.
     */
    @DELETE("bridges/{bridgeId}")
    suspend fun disconnectBridgeSuspended(@Path("bridgeId") bridgeId: String): Response<Unit>

    /**
     * Identical request to disconnectBridgeSuspended.
     */
    @DELETE("bridges/{bridgeId}")
    suspend fun disconnectBridgeSuspend(@Path("bridgeId") bridgeId: String): Response<Unit>

    // Lock info

    @Deprecated("Use coroutines version", ReplaceWith("getUserLocksJsonSuspended"))
    @GET("users/locks/mine")
    fun getUserLocks(): Single<JsonObject>

    @GET("users/locks/mine")
    suspend fun getUserLocksJsonSuspended(): Response<JsonObject>

    /**
     * Same users/locks/mine endpoint as getUserLocks and getUserLocksJsonSuspended. Here the
     * top-level JSON object is read as a string-keyed map with one LockMineDtoDetail per entry.
     */
    @GET("users/locks/mine")
    suspend fun getUserLocksSuspended(): Response<HashMap<String, LockMineDtoDetail>>


    @DELETE("locks/{lockID}")
    suspend fun resetLockSuspended(
            @Path("lockID") lockID: String
    ): Response<SuccessResponse>

    @GET("locks/{lockID}")
    fun getLockInfo(@Path("lockID") lockID: String): Single<JsonObject>

    @PUT("locks/{lockID}")
    fun updateLockInfo(@Path("lockID") lockID: String, @Body body: JsonObject): Single<JsonObject>

    /**
     * Returns the bare JsonObject, so a non-2xx reply throws HttpException out of the suspend
     * call. getLockInfoV2 reads the same URL but returns the Response instead of throwing.
     */
    @GET("locks/{lockID}")
    suspend fun getLockInfoSuspended(@Path("lockID") lockID: String): JsonObject

    /**
     * Same GET as getLockInfoSuspended. Wrapping the result in Response makes the call return for
     * every status code and throw only on transport failure.
     */
    @GET("locks/{lockID}")
    suspend fun getLockInfoV2(@Path("lockID") lockID: String): Response<JsonObject>

    @GET("locks/notifications/{lockId}/{otherUserId}")
    suspend fun getLockNotifications(
            @Path("lockId") lockId: String,
            @Path("otherUserId") userId: String
    ): Response<List<LockNotifications>>

    @POST("locks/setnotification/{lockId}/{otherUserId}/{notificationType}")
    suspend fun setLockNotifications(
            @Path("lockId") lockId: String,
            @Path("otherUserId") userId: String,
            @Path("notificationType") notificationType: String
    ): Response<MessageResponse>

    @PUT("locks/{lockID}")
    suspend fun updateLockInfoSuspended(@Path("lockID") lockID: String, @Body body: JsonObject): Response<JsonObject>

    @PUT("locks/{lockID}/timezone")
    fun updateLockTimeZone(@Path("lockID") lockID: String, @Body body: JsonObject): Single<BrabeFenAPIClient.TimezoneOffsets>

    @GET("locks/{lockID}/status")
    fun getRemoteLockStatus(@Path("lockID") lockID: String): Single<JsonObject>

    @GET("locks/{lockID}/status")
    suspend fun getLockStatus(@Path("lockID") lockID: String): Response<JsonObject>

    @GET("remotedevices/{remoteDeviceType}/locks/{lockID}/firmware")
    suspend fun getRemoteLockFirmwareUpdateInfo(
            @Path("remoteDeviceType") remoteDeviceType: String,
            @Path("lockID") lockId: String
    ): Response<com.brabefen.luna.model.lock.firmware.FirmwareUpdateResponse>

    /**
     * Each entry of chipsetAndVersion becomes a query parameter after the trailing slash. For
     * example, a one-entry map k to v requests locks/{lockID}/firmware/?k=v.
     */
    @GET("locks/{lockID}/firmware/")
    fun getFirmwareUpdateInfo(
        @Path("lockID") lockID: String,
        @QueryMap chipsetAndVersion: Map<String, String>
    ): Single<BrabeFenAPIClient.FirmwareUpdateInfoResponse>

    @GET("locks/{lockID}/firmware/{chip}/{version}")
    fun getFirmwareBinaryAndWait(
        @Path("lockID") lockID: String,
        @Path("chip") chip: String,
        @Path("version") version: String
    ): Single<Response<ResponseBody>>

    /**
     * Because the return type is bare, a non-2xx reply throws HttpException. A null
     * isNewCalibrationAssets omits the isNew parameter rather than sending the text "null".
     */
    @GET("locks/{lockID}/resources/calibration")
    suspend fun getLockCalibrationAssets(
        @Path("lockID") lockID: String,
        @Query("isNew") isNewCalibrationAssets: Boolean?
    ): CalibrationTypeResourcesModel

    /**
     * encoded = true inserts the value into the URL without escaping. A value such as
     * "locks/abc/status" therefore stays three path segments; with the default encoding, each
     * slash would become %2F. Callers must percent-encode any other reserved characters
     * themselves.
     */
    @GET("{path}")
    fun getPath(@Path(value = "path", encoded = true) path: String): Single<JsonObject>

    @PUT("locks/usage/{lockID}")
    fun logLockOperation(@Path("lockID") lockID: String, @Body body: Map<String, String>): Single<JsonObject>

    @PUT("locks/status/{lockID}")
    fun notifyLockStateChanged(@Path("lockID") lockID: String, @Body body: Map<String, String>): Single<JsonObject>

    /**
     * The Completable completes only on a 2xx reply and errors with HttpException otherwise; the
     * response body is ignored.
     */
    @PUT("locks/{lockID}/offlinekeys/{action}")
    fun putDidUpdateOfflineKeyAndWait(
        @Path("lockID") lockID: String,
        @Path("action") action: String,
        @Body key: Lock.Key
    ): Completable

    /**
     * Same PUT as putDidUpdateOfflineKeyAndWait, but a failure status is returned in the Response
     * instead of raised.
     */
    @PUT("locks/{lockID}/offlinekeys/{action}")
    suspend fun putDidUpdateOfflineKeySuspended(
        @Path("lockID") lockId: String,
        @Path("action") action: String,
        @Body key: Lock.Key
    ): Response<SuccessResponse>

    @PUT("locks/{lockID}/firmware/keypadcheck")
    fun lockFirmwareCheck(@Path("lockID") lockID: String, @Body alwaysNull: JsonObject): Single<JsonObject>

    @PUT("locks/adduser/{lockID}/{otherUserId}/{type}")
    fun addUserToLock(
        @Path("otherUserId") userID: String, @Path("lockID") lockID: String, @Path("type") type: String,
        @Body body: AddUserToLockBody
    ): Single<JsonObject>

    /**
     * This has the same argument order as addUserToLock: userID first, lockID second, type third.
     * The URL still reads lock, then user, then type.
     */
    @PUT("locks/adduser/{lockID}/{otherUserId}/{type}")
    suspend fun addUserToLockSuspended(
        @Path("otherUserId") userID: String, @Path("lockID") lockID: String,
        @Path("type") type: String, @Body body: AddUserToLockBody
    ): Response<AddOwnersModel>

    @GET("appversionok/android/{appversion}")
    suspend fun getUpgradeInfo(@Path("appversion") appversion: String, @Query("languageCode") languageCode: String): Response<UpgradeInfoResponse>

    @GET("appfeatures/android/{version}")
    fun getAppFeatures(@Path("version") version: String): Single<JsonObject>

    @GET("/campaigns")
    suspend fun getCampaigns(): Response<CampaignsResult>

    @POST("/campaigns/mark-as-read")
    suspend fun setCampaignsAsRead(
            @Body campaignIds: CampaignIds
    ): Response<MessageResponse>

    @GET("users/tokens/subscription-management")
    fun getSubscriptionAuthToken(): Single<JsonObject>

    @GET("users/tokens/subscription-management")
    suspend fun getSubscriptionAuthTokenSuspended(): Response<JsonObject>

    @PUT("locks/{lockID}/users/credentialschedules/sync")
    suspend fun syncRemoteCredentialSettings(
            @Path("lockID") lockID: String
    ): Response<SyncRequestResult>

    @POST("partners/{partnerID}/mailinglist")
    fun putUserOnPartnerIntegrationMailingList(@Path("partnerID") partnerID: String, @Body emailJson: JsonObject): Single<JsonObject>

    /**
     * intent is left out of the URL when null. type and connection are non-null here and so are
     * always sent. Each bridgeStringParams entry is appended as an extra name=value pair after
     * them, and an empty map adds nothing. The Single emits the Response for every status code.
     */
    @Deprecated("Do not use If you are working on new feature and try to use sendRemoteCommandWithParam method if possible")
    @Headers("Accept-Version:2.0.0")
    @PUT("remoteoperate/{lockID}/{command}")
    fun sendRemoteCommand(
        @Path("lockID") lockID: String,
        @Path("command") command: String,
        @Query(value = "type") transportType: String,
        @Query(value = "connection") connectionType: String,
        @Query(value = "intent") intent: String?,
        @QueryMap bridgeStringParams: Map<String, String>,
        @Body requestToken: RemoteOperationRequestToken
    ): Single<Response<ResponseBody>>

    /**
     * Sends a remote operation command to a lock.
     *
     * @param lockID LockID
     * @param command command
     * @param transportType transportType
     * @param connectionType connectionType
     * @param intent intent
     * @param bridgeStringParams bridgeStringParams
     * @param requestToken requestToken
     */
    @Headers("Accept-Version:2.0.0")
    @PUT("remoteoperate/{lockID}/{command}")
    suspend fun sendRemoteCommandSuspended(
        @Path("lockID") lockID: String,
        @Path("command") command: String,
        @Query(value = "type") @io.reactivex.annotations.Nullable transportType: String?,
        @Query(value = "connection") @io.reactivex.annotations.Nullable connectionType: String?,
        @Query(value = "intent") intent: String?,
        @QueryMap bridgeStringParams: Map<String, String>,
        @Body requestToken: RemoteOperationRequestToken
    ): Response<ResponseBody>

    /**
     * Retrofit forbids placeholders in the query part of the relative URL, so the fixed type=async
     * stays as written. Unlike sendRemoteCommand, this call cannot add connection, intent or
     * bridge parameters. Only lockID and command vary.
     */
    @Headers("Accept-Version:2.0.0")
    @PUT("remoteoperate/{lockID}/{command}?type=async")
    suspend fun sendRemoteOperation(
        @Path("lockID") lockID: String,
        @Path("command") command: String,
        @Body requestToken: RemoteOperationRequestToken
    ): Response<ResponseBody>

    @GET("locks/{lockID}/firmware/{chip}/{version}")
    @Streaming
    fun getFirmwareBinary(
        @Path("lockID") lockID: String,
        @Path("chip") chip: String,
        @Path("version") version: String
    ): Single<Response<ResponseBody>>

    @GET("keypads/firmware/{keypadID}/{version}")
    fun getKeypadFirmwareUpdate(@Path("keypadID") keypadID: String, @Path("version") version: String): Single<Response<ResponseBody>>

    @GET("keypads/{keypadID}/firmware/{version}")
    fun checkForFirmwareUpdates(@Path("keypadID") keypadID: String, @Path("version") version: String): Single<JsonObject>

    @GET("keypads/{keypadID}/firmware/{version}")
    suspend fun checkForFirmwareUpdatesCoroutine(@Path("keypadID") keypadID: String, @Path("version") version: String): Response<KeypadFWUpdateResponse>

    @POST("keypads")
    fun associateKeypadToLock(@Body body: JsonObject): Single<JsonObject>

    @POST("keypads")
    suspend fun associateKeypadToLockCoroutine(@Body body: JsonObject): Response<AssociateKeypadToLockModel>

    @DELETE("keypads/{keypadID}")
    fun deleteKeypad(@Path("keypadID") keypadID: String): Single<JsonObject>

    @DELETE("keypads/{keypadID}")
    suspend fun deleteKeypadSuspended(@Path("keypadID") keypadId: String): Response<Unit>

    @PUT("keypads/{keypadID}/code")
    fun setResetCode(@Path("keypadID") keypadID: String): Single<JsonObject>

    @GET("keypads/{keypadID}/code")
    fun getResetCode(@Path("keypadID") keypadID: String): Single<JsonObject>

    @GET("keypads/{keypadID}/code")
    suspend fun getResetCodeSuspended(@Path("keypadID") keypadId: String): Response<KeypadResetCode>

    @GET("keypads/{keypadID}")
    fun getKeypadInfo(@Path("keypadID") keypadID: String): Single<JsonObject>

    @GET("keypads/{keypadID}")
    suspend fun getKeypadInfoCoroutine(@Path("keypadID") keypadId: String): Response<JsonObject>

    @GET("/keypads/{keypadID}/settings")
    suspend fun getKeypadSettings(
        @Path("keypadID") keypadId: String,
    ): Response<KeypadSettings>

    @PUT("keypads/{keypadID}/settings")
    suspend fun setKeypadSettings(
        @Path("keypadID") keypadId: String,
        @Body settings: KeypadSettings
    ): Response<Unit>

    @Deprecated("use the fun getCredentialSlotCoroutine")
    @GET("locks/{lockID}/users/{otherUserID}/credential")
    fun reservePinCode(
        @Path("lockID") lockID: String, @Path("otherUserID") otherUserID: String, @Query("type") type: String
    ): Single<JsonObject>

    @Deprecated("use the fun putCredentialSlotCoroutine")
    @PUT("locks/{lockID}/users/{otherUserID}/credentials")
    fun setEntryCodeState(
        @Path("lockID") lockID: String, @Path("otherUserID") otherUserID: String, @Body body: JsonObject
    ): Single<Map<EntryCodeState, List<Credential>>>

    /**
     * A relative unverifiedusers path with no version header; the coroutine replacements post to
     * /unverifiedusers instead.
     */
    @POST("unverifiedusers")
    @Deprecated("use the createUnverifiedUsersForCredentialCoroutine ")
    fun createUnverifiedUser(@Body user: JsonObject): Single<CreateUnverifiedUsersResponse>

    /**
     * Leading-slash path with Accept-Version 2.0.0. createUnverifiedUser posts to the relative
     * unverifiedusers without that header, so the two can reach different URLs when the base URL
     * has a path.
     */
    @Headers("Accept-Version:2.0.0")
    @POST("/unverifiedusers")
    suspend fun addUnVerifiedUser(@Body addUnverifiedUserAccess: AddUnverifiedUserRequest): Response<AddUnverifiedUserResponse>

    /**
     * Creates an unverified user and returns its userId.
     *
     * @param body fields of the user to create
     *
     * @return CreateUnverifiedUsersResponse
     */

    @POST("/unverifiedusers")
    suspend fun createUnverifiedUsersForCredentialCoroutine(@Body body: Map<String, String>): Response<CreateUnverifiedUsersResponse>

    @PUT("unverifiedusers/{userID}")
    fun setUnverifiedUserName(@Path("userID") userID: String, @Body body: JsonObject): Single<JsonObject>

    /**
     * Long path values are written in decimal. For example, old 1700000000 and new 1700000300 give
     * locks/timeadjustment/{lockID}/1700000000/1700000300. The Completable completes only on a 2xx
     * reply and errors with HttpException otherwise.
     */
    @PUT("locks/timeadjustment/{lockID}/{oldTimestamp}/{newTimestamp}")
    fun putDidUpdateLockTimeAndWait(
        @Path("lockID") lockID: String,
        @Path("oldTimestamp") oldTimestampSecs: Long,
        @Path("newTimestamp") newTimestampSecs: Long
    ): Completable

    @PUT("/locks/{lockID}/orchestra-description")
    suspend fun putLockDescription(
        @Path("lockID") lockID: String,
        @Body lockLocation: LockDescriptionModel
    ): Response<SuccessResponse>

    @GET("/locks/{lockID}/orchestra-description")
    suspend fun getLockDescription(
        @Path("lockID") lockID: String
    ): Response<LockDescriptionModel>

    @DELETE("/locks/{lockID}/orchestra-description")
    suspend fun deleteLockDescription(
        @Path("lockID") lockID: String
    ): Response<SuccessResponse>

    /**
     * Long map values are serialised as numbers in the JSON body, not strings. The Completable
     * ignores the reply body.
     */
    @PUT("locks/acknowledgeparamupdate/{lockID}")
    fun putDidWriteLockParametersAndWait(@Path("lockID") lockID: String, @Body paramMap: Map<String, Long>): Completable

    /**
     * A PUT with a string map body. The Single emits the Response for any status code.
     */
    @PUT("locks/getlockrands/{lockID}")
    fun finalizeSecureConnectionAndWait(@Path("lockID") lockID: String, @Body body: Map<String, String>): Single<Response<ResponseBody>>

    /**
     * A null intent leaves the intent parameter out of the URL. The Single emits the raw Response
     * for any HTTP status, so callers must check isSuccessful themselves; only transport failures
     * arrive as errors.
     */
    @PUT("locks/initiatecomm/{lockID}")
    fun beginSecureConnectionAndWait(
        @Path("lockID") lockID: String,
        @Query(value = "intent") intent: String?,
        @Body body: Map<String, Int>
    ): Single<Response<ResponseBody>>

    @POST("locks/log/{lockID}/lockdata")
    fun postLockEventDataAndWait(@Path("lockID") lockID: String, @Body json: JSONObject): Completable

    @POST("users/invitation")
    suspend fun inviteUserToAResource(@Body invitationRequest: InviteUserToResourcesRequest): Response<MessageResponse>


    @POST("users/{userID}/resources/{resourceID}/roles")
    suspend fun addUserAccessToResource(
            @Path("userID") userId: String,
            @Path("resourceID") resourceId: String,
            @Body userAccessRequest: AddUserAccessToResourcesRequest
    ): Response<UserAccessResponse>

    @PUT("users/{userID}/resources/{resourceID}/roles")
    suspend fun updateUserAccessToResource(
            @Path("userID") userId: String,
            @Path("resourceID") resourceId: String,
            @Body updateUserAccessRequest: UpdateUserAccessToResourcesRequest
    ): Response<UserAccessResponse>

    @DELETE("users/{userID}/resources/{resourceID}/roles")
    suspend fun deleteUserAccessToResource(
            @Path("userID") userId: String,
            @Path("resourceID") resourceId: String
    ): Response<MessageResponse>


    @POST("/users/{userId}/orchestra-accesses")
    suspend fun optInToOrchestraSuspended(@Path("userId") userId: String): Response<ResponseBody>

    /**
     * With no declared return type, the coroutine returns Unit on a 2xx reply and throws
     * HttpException on any other status.
     */
    @DELETE("/users/{userId}/orchestra-accesses")
    suspend fun optOutOfOrchestraSuspended(@Path("userId") userId: String)


    /**
     * Lists the orchestra access requests.
     *
     * @return the access requests
     */

    @GET("orchestra-accesses")
    suspend fun getOrchestraAccessRequestsSuspendedV2(): Response<List<AccessRequest>>

    /**
     * Lists the orchestra access requests.
     *
     * @return the access requests
     */

    @Deprecated("delete when orchestra v1 is dropped")
    @GET("orchestra-accesses")
    suspend fun getOrchestraAccessRequestsSuspended(): List<AccessRequest>



    /**
     * Sends an answer to an access request.
     *
     * @param command AccessRequestCommand
     * @param accessRequestId accessRequestId
     */

    @PUT("/orchestra-accesses/{accessRequestId}")
    suspend fun answerAccessRequestSuspended(
            @Body command: AccessRequestCommand,
            @Path("accessRequestId") accessRequestId: String)

    /**
     * Revokes a credential of an access request.
     *
     * @param accessRequestId accessRequestId
     * @param credentialId credentialId
     */

    @DELETE("/orchestra-accesses/{accessRequestId}/credentials/{credentialId}")
    suspend fun revokeAccessRequestCredentialSuspended(
            @Path("accessRequestId") accessRequestId: String,
            @Path("credentialId") credentialId: String)


    /**
     * Like the other Unit-returning orchestra calls, this throws HttpException on a non-2xx reply.
     */
    @DELETE("/orchestra-accesses/{accessRequestId}")
    suspend fun revokeAccessRequestSuspended(
            @Path("accessRequestId") accessRequestId: String)


    @GET("orchestra-accesses/{accessRequestId}")
    suspend fun getOrchestraAccessRequest(@Path("accessRequestId") accessRequestId: String): Response<AccessRequest>


    @PUT("locks/{lockID}/{otherUserId}/{type}")
    fun changeUserPermissionsForLock(
        @Path("lockID") lockID: String,
        @Path("otherUserId") userID: String, @Path("type") type: String,
        @Body jsonObject: JsonObject
    ): Single<JsonObject>

    /**
     * Endpoint for this call is "rules/rulewithuser/{lockID}/{userID}"
     * Applies a rule to a lock for the given user (this can be the current user's ID too).
     */
    @POST("rules/rulewithuser/{lockID}/{userID}")
    fun createRuleForLockUser(
        @Path("lockID") lockID: String, @Path("userID") userID: String, @Body body: JsonObject
    ): Single<JsonObject>

    @POST("rules/rulewithuser/{lockID}/{userID}")
    suspend fun createRuleForLockUserCoroutine(@Path("lockID") lockID: String,
                                               @Path("userID") userID: String,
                                               @Body body: RuleRequest): Response<RuleIdResponse>

    /**
     * Annotation order does not matter; both the Accept-Version header and the deviceID query are
     * sent.
     */
    @GET("smartalert/rules")
    @Headers("Accept-Version:2.0.0")
    fun getSmartAlerts(@Query("deviceID") deviceID: String): Single<JsonArray>

    @GET("smartalert/rules")
    @Headers("Accept-Version:2.0.0")
    suspend fun getSmartAlertsSuspend(@Query("deviceID") deviceID: String): Response<JsonArray>

    @Headers("Accept-Version:2.0.0")
    @POST("smartalert/rules")
    fun createSmartAlert(@Body body: JsonObject): Single<JsonObject>

    @Headers("Accept-Version:2.0.0")
    @PUT("smartalert/rules/{ruleID}")
    fun updateSmartAlert(@Body body: JsonObject, @Path("ruleID") ruleID: String): Single<JsonObject>

    @DELETE("smartalert/rules/{ruleID}")
    @Headers("Accept-Version:2.0.0")
    fun deleteSmartAlert(@Path("ruleID") ruleID: String): Single<JsonObject>

    @DELETE("rules/{ruleID}/{userID}")
    fun removeUserFromRule(@Path("ruleID") ruleID: String, @Path("userID") userID: String): Single<Any>

    /**
     * Endpoint for this call is "rules/{ruleID}/{userID}"
     * Works just like {removeUserFromRule}
     * @param ruleID The rule ID
     * @param userID The ID of the user to revoke from
     * @return SuccessResponse
     */
    @DELETE("rules/{ruleID}/{userID}")
    suspend fun removeUserFromRuleCoroutine(@Path("ruleID") ruleID: String, @Path("userID") userID: String): Response<SuccessResponse>

    /**
     * The arguments are (userId, lockID), while the URL is locks/{lockID}/{userID}. For example,
     * removeUserFromLock("u1", "l1") deletes locks/l1/u1.
     */
    @DELETE("locks/{lockID}/{userID}")
    fun removeUserFromLock(@Path("userID") userId: String, @Path("lockID") lockID: String): Single<JsonObject>

    /**
     * Takes the same reversed argument order as removeUserFromLock, with userId first.
     */
    @DELETE("locks/{lockID}/{userID}")
    suspend fun removeUserFromLockCoroutine(@Path("userID") userId: String, @Path("lockID") lockID: String): Response<Unit>

    /**
     * Sends Accept-Version 4.1.0, the highest version header in this interface;
     * getBrabeFenAccessPartnersSuspended sends the same one.
     */
    @GET("partners")
    @Headers("Accept-Version:4.1.0")
    fun getBrabeFenAccessPartners(): Single<List<BrabeFenAccessPartner>>

    @GET("partners")
    @Headers("Accept-Version:4.1.0")
    suspend fun getBrabeFenAccessPartnersSuspended(): Response<List<BrabeFenAccessPartner>>

    @GET("partners/oauthurl")
    fun getOAuthURL(
        @Query("partnerID") partnerID: String,
        @Query("platform") androidPlatformString: String
    ): Single<JsonObject>

    @GET("partners/oauthurl")
    suspend fun getOAuthURLSuspended(
            @Query("partnerID") partnerID: String,
            @Query("platform") androidPlatformString: String
    ): Response<PartnersOAuthData>

    @GET("apps/mine")
    fun getMyApps(): Single<List<BrabeFenAPIClient.MyAppsResponse>>

    @GET("apps/mine")
    suspend fun getMyAppsSuspended(): Response<List<BrabeFenAPIClient.MyAppsResponse>>

    @DELETE("apps/{appID}")
    fun removePartnerIntegration(@Path("appID") appID: String): Single<JsonObject>

    /**
     * Same URL template as the two other scheduledactions deletes, but this one adds
     * Accept-Version 2.0.0 and parses a SuccessResponse.
     */
    @DELETE("/scheduledactions/{sId}")
    @Headers("Accept-Version:2.0.0")
    suspend fun deleteScheduledAction(@Path("sId") sId: String): Response<SuccessResponse>

    @PUT("/scheduledactions/{sId}")
    @Headers("Accept-Version:2.0.0")
    suspend fun updateScheduledAction(
        @Path("sId") sId: String,
        @Body createScheduledActionRequest: ScheduledActionRequest
    ): Response<Unit>

    /**
     * Uses the same DELETE template as deleteScheduledActionByScheduleId; the lock ID fills the
     * same scheduledactions/{id} segment, so the request differs only by the value passed. Unlike
     * deleteScheduledAction, it sends no Accept-Version header.
     */
    @DELETE("/scheduledactions/{lockId}")
    suspend fun deleteScheduledActionByLockId(@Path("lockId") lockId: String): Response<MessageResponse>

    /**
     * Same request shape as deleteScheduledActionByLockId; only the meaning of the value passed
     * differs.
     */
    @DELETE("/scheduledactions/{scheduleId}")
    suspend fun deleteScheduledActionByScheduleId(@Path("scheduleId") scheduleId: String): Response<MessageResponse>

    @POST("/scheduledactions/locks/{lockID}")
    suspend fun addScheduledLockAction(
        @Path("lockID") lockID: String,
        @Body addScheduledLockActionRequest: AddScheduledLockActionRequest
    ): Response<ScheduledLockUnLockAction>

    @GET("/scheduledactions/locks/{lockID}")
    suspend fun getScheduledActionByLockId(@Path("lockID") lockID: String): Response<List<ScheduledLockUnLockAction>>

    @GET("/scheduledactions/{scheduleId}")
    suspend fun getScheduledActionByScheduleId(@Path("scheduleId") scheduleId: String): Response<ScheduledLockUnLockAction>

    /**
     * Same PUT URL as updateScheduledAction, but without Accept-Version 2.0.0 and with different
     * body and response types.
     */
    @PUT("/scheduledactions/{scheduleId}")
    suspend fun confirmScheduledActionState(
        @Path("scheduleId") scheduleId: String,
        @Body updateScheduledActionRequest: UpdateScheduledActionRequest
    ): Response<MessageResponse>

    @POST("/alarms")
    suspend fun createAlarmHub(@Body data: CreateAlarmHubRequest): Response<AlarmDevice>

    @DELETE("/alarms/{alarmID}")
    suspend fun deleteAlarmHub(@Path("alarmID") alarmId: String): Response<MessageResponse>

    @PUT("/alarms/{alarmId}")
    suspend fun updateAlarmHub(
        @Path("alarmId") alarmId: String,
        @Body updatedProperties: JsonObject
    ): Response<AlarmDevice>

    @POST("/alarms/{alarmId}/action")
    suspend fun activateAlarm(
        @Body data: ActionRequestDto,
        @Path("alarmId") alarmId: String
    ): Response<MessageResponse>

    @POST("/alarms/{alarmID}/devices")
    suspend fun addDeviceToHouse(
        @Body data: AddDeviceToAlarmRequest,
        @Path("alarmID") alarmId: String
    ): Response<AlarmDevice>

    @DELETE("/alarms/{alarmId}/devices/{deviceId}")
    suspend fun deleteAlarmDevice(
        @Path("alarmId") alarmId: String,
        @Path("deviceId") deviceId: String
    ): Response<MessageResponse>

    @PUT("/alarms/{alarmId}/devices/{deviceId}")
    suspend fun updateAlarmDevice(
        @Path("alarmId") alarmId: String,
        @Path("deviceId") deviceId: String,
        @Body updatedProperties: JsonObject
    ): Response<AlarmDevice>

    @PUT("/alarms/{alarmId}/devices/{deviceId}/test-device")
    suspend fun testAlarmDevice(
        @Body data: TestAlarmDeviceRequest,
        @Path("alarmId") alarmId: String,
        @Path("deviceId") deviceId: String
    ): Response<MessageResponse>

    /**
     * userID goes in the query, not the path. For example, alarm A1 and user U1 give
     * /alarms/A1/random-credential?userID=U1.
     */
    @GET("/alarms/{alarmID}/random-credential")
    suspend fun getRandomCredentialByAlarmId(
        @Path("alarmID") alarmId: String,
        @Query("userID") userId: String
    ): Response<RandomCredentialResponse>

    /**
     * Issued as a PUT with a JSON body; only the serial number is in the path.
     */
    @PUT("/ble/sessionkey/{serialNumber}")
    suspend fun getSessionKey(
        @Body data: SessionKeyRequest,
        @Path("serialNumber") serialNumber: String
    ): Response<SessionKeyResponse>

    /**
     * forceFresh is a non-null Boolean and is always sent, as "true" or "false".
     */
    @GET("/alarms/{alarmId}/devices/{deviceId}")
    suspend fun getAlarmDeviceDetails(
        @Path("alarmId") alarmId: String,
        @Path("deviceId") deviceId: String,
        @Query("forceFresh") forceFresh: Boolean
    ): Response<AlarmDevice>

    @POST("/alarms/{alarmID}/firmware")
    suspend fun triggerFirmwareUpdate(@Path("alarmID") alarmId: String): Response<MessageResponse>

    @GET("/alarms/{alarmID}/firmware")
    suspend fun checkFirmwareUpdate(@Path("alarmID") alarmId: String): Response<FirmwareUpdateResponse>

    @GET("/alarms/{alarmID}/devices")
    suspend fun getAllAlarmDevices(@Path("alarmID") alarmId: String): Response<List<AlarmDevice>>

    @PUT("/ble/initiatecomm/{serialNumber}")
    suspend fun initiateBLECommunication(
        @Body data: InitiateBLECommunicationRequest,
        @Path("serialNumber") serialNumber: String
    ): Response<InitiateBLECommunicationResponse>

    @PUT("/alarms/{alarmId}/state/{state}")
    suspend fun updateAlarmArmState(
        @Path("alarmId") alarmId: String,
        @Path("state") state: ArmStateRequest,
        @Body updateAlarmStateRequest: UpdateAlarmStateRequest
    ): Response<ArmStateResponse>

    @POST("/alarms/{alarmID}/areas")
    suspend fun addAlarmSecurityArea(
        @Path("alarmID") alarmId: String,
        @Body addAlarmSecurityAreaRequest: AddAlarmSecurityAreaRequest
    ): Response<SecurityAreaDto>

    @DELETE("/alarms/{alarmId}/areas/{areaId}")
    suspend fun deleteAlarmSecurityArea(
        @Path("alarmId") alarmId: String,
        @Path("areaId") areaId: String
    ): Response<MessageResponse>

    @GET("/alarms/{alarmId}/areas/{areaId}")
    suspend fun getAlarmSecurityArea(
        @Path("alarmId") alarmId: String,
        @Path("areaId") areaId: String
    ): Response<SecurityAreaDto>

    @PUT("/alarms/{alarmId}/areas/{areaId}")
    suspend fun updateAlarmSecurityArea(
        @Path("alarmId") alarmId: String,
        @Path("areaId") areaId: String,
        @Body updatedProperties: JsonObject
    ): Response<SecurityAreaDto>

    @GET("/alarms/{alarmID}/areas")
    suspend fun getAlarmHubSecurityAreas(@Path("alarmID") alarmId: String): Response<List<SecurityAreaDto>>

    /**
     * forceFresh is always present in the query, as "true" or "false".
     */
    @GET("/alarms/{alarmID}")
    suspend fun getAlarmHubDetails(@Path("alarmID") alarmId: String, @Query("forceFresh") forceFresh: Boolean): Response<AlarmDevice>

    @GET("/alarms/{alarmID}/network")
    suspend fun getAlarmNetworkInformation(@Path("alarmID") alarmId: String): Response<NetworkInformationResponse>

    @GET("/alarms/{alarmID}/credentials/{userID}")
    suspend fun getAlarmUserCredentials(
        @Path("alarmID") alarmId: String,
        @Path("userID") userId: String
    ): Response<CredentialsResponse>

    @PUT("/alarms/{alarmID}/credentials/{credentialID}")
    suspend fun updateAlarmUserCredentials(
        @Path("alarmID") alarmId: String,
        @Path("credentialID") credentialId: String,
        @Body credentialsRequest: JsonObject
    ): Response<CredentialsResponse>

    @POST("/alarms/{alarmID}/credentials")
    suspend fun addAlarmUserCredentials(
        @Body credentialsRequest: JsonObject,
        @Path("alarmID") alarmId: String
    ): Response<CredentialsResponse>

    @DELETE("/alarms/{alarmID}/credentials/{credentialsID}/{credentialsType}")
    suspend fun deleteAlarmUserCredentials(
        @Path("alarmID") alarmId: String,
        @Path("credentialsID") credentialsId: String,
        @Path("credentialsType") credentialsType: String
    ): Response<MessageResponse>

    @GET("/users/alarms/mine")
    suspend fun getUserAlarms(): Response<List<AlarmHubDto>>

    @GET("/alarms/{alarmId}/status")
    suspend fun getDynamicBannerMessages(@Path("alarmId") alarmId: String): Response<DynamicBannerMessages>

    @PUT("/alarms/{alarmId}/test-mode")
    suspend fun setAlarmHubTestMode(@Body data: AlarmHubTestModeDto, @Path("alarmId") alarmId: String): Response<AlarmHubTestModeDto>

    @DELETE("/dots/{dotID}")
    suspend fun deleteDot(@Path("dotID") dotId: String): Response<MessageResponse>

    @PUT("/dots/{dotID}")
    suspend fun updateDotInfo(@Path("dotID") dotId: String, @Body updateDotRequest: UpdateDotRequest): Response<MessageResponse>

    @GET("/dots/{dotID}")
    suspend fun getDotInfo(@Path("dotID") dotId: String): Response<DotData>

    @GET("/locks/{lockID}/dots")
    suspend fun getDotsAssociatedToALock(@Path("lockID") lockId: String): Response<List<DotData>>

    @POST("/dots")
    suspend fun associateADotToDevice(@Body requestData: AddDotRequest): Response<MessageResponse>

    /**
     * Three calls read houses/{houseID}; they differ only in the type the reply is parsed into and
     * in how errors surface.
     */
    @GET("houses/{houseID}")
    suspend fun getHouse(@Path("houseID") houseId: String): Response<BrabeFenAPIClient.HouseInfoResponse>

    @GET("houses/{houseID}")
    fun getHouseInfo(@Path("houseID") houseID: String): Single<BrabeFenAPIClient.HouseInfoResponse>

    @GET("houses/{houseID}")
    suspend fun getHouseInfoSuspended(@Path("houseID") houseId: String): Response<UserHouseInfoDto>

    @GET("/houses/{houseID}/state")
    suspend fun getHouseState(@Path("houseID") houseId: String): Response<HouseStateDto>

    @PUT("houses/{houseID}")
    fun updateHouseInfo(@Path("houseID") houseId: String, @Body body: Map<String, String>): Single<Any>

    @POST("houses")
    fun createHouse(@Body body: Map<String, String>): Single<BrabeFenAPIClient.CreateHouseResponse>

    @POST("houses")
    suspend fun createHouseCoroutine(@Body body: Map<String, String>): Response<BrabeFenAPIClient.CreateHouseResponse>

    @DELETE("houses/{houseID}")
    suspend fun deleteHouse(@Path("houseID") houseId: String): Response<MessageResponse>

    @PUT("houses/{houseID}/users/{userID}/setusertype/{userType}")
    fun modifyUserTypeForHouse(
        @Path("houseID") houseID: String,
        @Path("userID") userID: String,
        @Path("userType") userType: String
    ): Single<JsonObject>

    /**
     * Same PUT as modifyUserTypeForHouse. With a bare JsonObject return, a non-2xx reply throws
     * HttpException from the coroutine instead of being returned.
     */
    @PUT("houses/{houseID}/users/{userID}/setusertype/{userType}")
    suspend fun modifyUserTypeForHouseSuspended(
        @Path("houseID") houseID: String,
        @Path("userID") userID: String,
        @Path("userType") userType: String
    ): JsonObject

    /**
     * This PUT sends Accept-Version 2.0.0, while getLockUserSettings reads the same URL with
     * 2.1.0. Each method carries its own header, so changing one does not change the other.
     */
    @Headers("Accept-Version:2.0.0")
    @PUT("/locks/{lockID}/users/{userID}/settings")
    suspend fun putLockUserSettings(
            @Path("lockID") lockID: String,
            @Path("userID") userID: String,
            @Body lockUserSettingsInput: LockUserSettingsBooleanInput
    ): Response<SuccessResponse>

    /**
     * A null type omits the type parameter. The version header here differs from the one
     * putLockUserSettings sends.
     */
    @GET("/locks/{lockID}/users/{userID}/settings")
    @Headers("Accept-Version:2.1.0")
    suspend fun getLockUserSettings(
        @Path("lockID") lockID: String,
        @Path("userID") userID: String,
        @Query("type") type: String?
    ): Response<LockUserSettingsResponse>

    /**
     * getUserHouses, getUserHousesMineSuspended and getUserHousesV2 fetch the same resource and
     * differ only in the parsed type.
     */
    @GET("users/houses/mine")
    fun getUserHouses(): Single<JsonArray>

    @GET("users/houses/mine")
    suspend fun getUserHousesMineSuspended(): Response<List<MyHouseData>>

    @GET("users/houses/mine")
    suspend fun getUserHousesV2(): Response<JsonArray>

    @DELETE("houses/{houseID}/image")
    suspend fun deleteHouseImage(@Path("houseID") houseID: String): Response<DeleteHouseImageResponse>

    /**
     * The image RequestBody is sent as-is, with its own Content-Type. The Single emits the
     * Response for every status.
     */
    @PUT("houses/{houseID}/image")
    fun uploadHouseImage(@Path("houseID") houseID: String, @Body image: RequestBody): Single<Response<ResponseBody>>

    /**
     * Same PUT as uploadHouseImage; the raw image body is not touched by any converter.
     */
    @PUT("houses/{houseID}/image")
    suspend fun uploadHouseImageSuspended(@Path("houseID") houseID: String, @Body image: RequestBody): Response<ResponseBody>

    @GET("/users/doorbells/mine")
    @Headers("Accept-Version:2.0.0")
    suspend fun getDoorbells(): Response<HashMap<String, DoorbellDto>>


    @PUT("doorpositionsensors/{dpsID}/settings")
    suspend fun updateDoorPositionSensorMode(@Path("dpsID") dpsID: String, @Body requestBody: DoorPositionSensorSettings): Response<Unit>

    @GET("/doorpositionsensors/{dpsID}")
    suspend fun getDoorPositionSensorInfo(@Path("dpsID") dpsID: String): Response<DoorPositionSensorResponse>

    @POST("/doorpositionsensors")
    suspend fun associateDoorPositionSensorWithDevice(@Body data: AssociateDoorPositionSensorWithDeviceRequest): Response<DoorPositionSensorResponse>

    @GET("doorpositionsensors/{dpsID}/get-firmware/{version}")
    suspend fun getDoorPositionSensorFirmwareBinary(
        @Path("dpsID") dpsID: String,
        @Path("version") version: String
    ): Response<ResponseBody>

    @DELETE("doorpositionsensors/{dpsID}")
    suspend fun removeDoorPositionSensor(@Path("dpsID") dpsID: String): Response<Unit>


    @GET("doorpositionsensors/{dpsID}/latest-firmware/{version}")
    suspend fun checkForDoorPositionSensorFirmwareUpdate(
        @Path("dpsID") dpsID: String,
        @Path("version") version: String
    ): Response<DoorPositionSensorFirmwareUpdateResponse>


    @GET("/doorpositionsensors/{dpsID}/offlinekeysetup")
    suspend fun getDoorPositionSensorOfflineKey(@Path("dpsID") dpsID: String): Response<DoorPositionSensorOfflineKeyResponse>


    /**
     * limit is always sent and endDate is omitted when null. A non-2xx reply arrives as an
     * HttpException error on the Single.
     */
    @GET("houses/{houseID}/activities")
    fun getHouseActivity(@Path("houseID") houseID: String,
                         @Query("limit") limit: Int,
                         @Query("endDate") endDate: Long?): Single<JsonArray>

    /**
     * limit is always sent; endDate is left out of the query when null. The bare JsonArray return
     * throws HttpException on a non-2xx reply, whereas getHouseActivity reports the same failure
     * as an error on its Single.
     */
    @GET("houses/{houseID}/activities")
    suspend fun getHouseActivitySuspended(@Path("houseID") houseID: String,
                                          @Query("limit") limit: Int,
                                          @Query("endDate") endDate: Long?): JsonArray

    @PUT("doorbells/{doorbellID}/reboot")
    suspend fun rebootDoorbellSuspended(@Path("doorbellID") doorbellId: String): Response<MessageResponse>

    /**
     * The default argument is filled in by Kotlin before the proxy is reached, so callers that
     * omit body still pass the String "{}" into Retrofit. How that String is written to the wire
     * depends on the converter that handles String bodies.
     */
    @PUT("/doorbells/{doorbellID}/tcpwakeup")
    suspend fun sendTcpWakeUp(@Path("doorbellID") doorbellId: String, @Body body: String = "{}"): Response<SuccessResponse>


    /**
     * Two overloads share this name. This one posts to /locks with Accept-Version 2.0.0 and no
     * house ID in the URL; the other posts to locks/{houseID} with no version header.
     */
    @Headers("Accept-Version:2.0.0")
    @POST("/locks")
    suspend fun addLockToHouseSuspended(@Body body: AddLockToHouseRequest): Response<LockInfoResponse>

    /**
     * ArrayMap is a Java class with invariant type parameters, so no wildcard question arises. The
     * map is handed to the body converter as given.
     */
    @Headers("Accept-Version:2.0.0")
    @POST("/locks")
    fun addLockToHouse(@Body body: ArrayMap<String, Any>): Single<LockInfoResponse>

    /**
     * This overload puts the house ID in the path, resolves relative to the base URL, and sends no
     * Accept-Version header.
     */
    @POST("locks/{houseID}")
    suspend fun addLockToHouseSuspended(@Path("houseID") houseID: String, @Body body: AddLockToHouseRequest): Response<LockInfoResponse>

    /**
     * Shares the locks/{houseID} URL with the suspended overload but sends a plain string map. The
     * reply is read as Single<Any>.
     */
    @POST("locks/{houseID}")
    fun addLockToHouse(@Path("houseID") houseID: String, @Body body: Map<String, String>): Single<Any>

    @GET("locks/{lockID}/settings")
    @Headers("Accept-Version:2.0.0")
    suspend fun getLockPoliciesCoroutine(@Path("lockID") lockID: String): Response<LockPolicyResponse>

    @GET("/houses/{houseID}/integrations")
    suspend fun getIntegrations(
        @Path("houseID") houseId: String
    ): Response<List<IntegrationsDto>>

    /**
     * Response<Int> expects the reply body to be a bare number rather than a JSON object.
     */
    @DELETE("/houses/{houseID}/integrations/{integrationID}")
    suspend fun deleteIntegration(
        @Path("houseID") houseId: String,
        @Path("integrationID") integrationId: String
    ): Response<Int>

    @POST("/houses/{houseID}/integrations")
    suspend fun createIntegration(
        @Path("houseID") houseId: String,
        @Body integrationRequest: IntegrationRequest
    ): Response<IntegrationsDto>

    @PUT("/houses/{houseID}/integrations/{integrationID}")
    suspend fun updateIntegration(
        @Path("houseID") houseId: String,
        @Path("integrationID") integrationId: String,
        @Body integrationRequest: IntegrationRequest
    ): Response<MessageResponse>


    @PUT("locks/{lockID}/settings")
    suspend fun updateLockPoliciesCoroutine(@Path("lockID") lockID: String, @Body updateLockPolicyRequest: UpdateLockPolicyRequest): Response<SuccessResponse>

    @PUT("locks/{lockID}/settings/async")
    suspend fun updateLockPoliciesAsync(@Path("lockID") lockId: String, @Body body: Map<String, Any>): Response<SuccessResponse>

    @PUT("locks/{lockID}/settings")
    suspend fun updateEntryCodeManagementSelection(
        @Path("lockID") lockID: String,
        @Body entryCodeManagementSelection: ModuleEnrollmentRepository.EntryCodeManagementSelection
    ): Response<SuccessResponse>



    /**
     * Gets the extended function of a lock.
     */
    @PUT("remoteoperate/{lockId}/extendedfunction")
    suspend fun getExtendedFunction(
        @Path("lockId") lockId: String,
        @Body extendedFunctionRequest: ExtendedFunctionRequest
    ): Response<ExtendedFunctionResponse>

    /**
     * Updates the extended function of a lock.
     */
    @PUT("remoteoperate/{lockId}/extendedfunction")
    suspend fun updateExtendedFunction(
        @Path("lockId") lockId: String,
        @Body extendedFunctionRequest: ExtendedFunctionRequest
    ): Response<ExtendedFunctionResponse>

    /**
     * Updates the extended function of a lock asynchronously.
     *
     * @param connectionType connectionType, may be null
     */
    @PUT("remoteoperate/{lockId}/extendedfunction?type=async")
    suspend fun updateExtendedFunctionAsync(
        @Path("lockId") lockId: String,
        @Query("connection") connectionType: String?,
        @Body extendedFunctionRequest: ExtendedFunctionRequest
    ): Response<Unit>

    /**
     * Gets the extended function of a lock asynchronously.
     */
    @PUT("remoteoperate/{lockId}/extendedfunction?type=async")
    suspend fun getExtendedFunctionAsync(
        @Path("lockId") lockId: String,
        @Body extendedFunctionRequest: ExtendedFunctionRequest
    ): Response<Unit>

    /**
     * Leading-slash path with Accept-Version 2.0.0. getDevicePickerData reads the relative
     * devicepicker without the header and without lang.
     */
    @GET("/devicepicker")
    @Headers("Accept-Version:2.0.0")
    suspend fun getTextOnlyDevicePicker2(
        @Query("platform") platform: String,
        @Query("version") version: String,
        @Query("lang") lang: String
    ): Response<Map<String, DevicePickerDataModel>>

    @GET("devicepicker")
    suspend fun getDevicePickerData(
        @Query("platform") platform: String,
        @Query("version") version: String
    ): Response<AppDeviceResponse>

    @GET("devices/{deviceIdentifier}/setup-resources")
    suspend fun getSetupResources(
            @Path("deviceIdentifier") deviceIdentifier: String
    ): Response<SetupResourcesResponse>

    /**
     * Shares this URL with getQuestionnaire. The Response wrapper here returns for every status
     * code.
     */
    @GET("devices/questionnaire/{questionnaireID}")
    suspend fun getDeterminationData(
            @Path("questionnaireID") universalDeviceID: String
    ): Response<DeterminationModel>

    /**
     * Same URL as getDeterminationData, but this variant throws HttpException on a non-2xx reply
     * instead of returning a Response. Only the placeholder name questionnaireID matters for
     * binding, not the Kotlin parameter name.
     */
    @GET("devices/questionnaire/{questionnaireID}")
    suspend fun getQuestionnaire(
            @Path("questionnaireID") universalDeviceID: String
    ): JsonObject


    @GET("users/external/identifiers")
    suspend fun getExternalIdentifiers(): Response<Map<String, String>>


    // Upload logs
    @GET("/logs/upload/url")
    suspend fun getUploadUrl(): Response<UploadUrlResponse>

    // Window actuators API

    @POST("/wasystems/houses/{houseID}")
    internal suspend fun registerWaHub(
            @Body data: WAHubRegistrationRequest,
            @Path("houseID") houseId: String
    ): Response<WAHubRegistrationData>

    @GET("wasystems/{systemID}/accessories")
    suspend fun findWADevice(
            @Path("systemID") systemId: String
    ): Response<RegistrableDevicesInfo>

    @POST("wasystems/{systemID}/locks/{lockID}")
    suspend fun connectLockToSystem(
            @Path("systemID") systemId: String,
            @Path("lockID") lockId: String
    ): Response<SuccessResponse>

    @POST("wasystems/{systemID}/remotes/{remoteID}/remotegroups/{remoteGroupID}/groups/{groupID}")
    suspend fun linkGroupToRemote(@Path("systemID") systemId: String,
                                  @Path("remoteID") remoteId: String,
                                  @Path("remoteGroupID") remoteGroupId: String,
                                  @Path("groupID") groupId: String
    ): Response<SuccessResponse>

    @DELETE("wasystems/{systemID}/remotes/{remoteID}/remotegroups/{remoteGroupID}")
    suspend fun unlinkGroupToRemote(@Path("systemID") systemId: String,
                                    @Path("remoteID") remoteId: String,
                                    @Path("remoteGroupID") remoteGroupId: String
    ): Response<SuccessResponse>


    @DELETE("wasystems/{systemID}/locks/{lockID}")
    suspend fun disconnectLockToSystem(
            @Path("systemID") systemId: String,
            @Path("lockID") lockId: String
    ): Response<SuccessResponse>

    /**
     * A null deviceType omits the parameter.
     */
    @GET("wasystems/{systemID}/devices")
    suspend fun getWindowActuatorDevices(
            @Path("systemID") systemId: String,
            @Query("deviceType") deviceType: String?
    ): Response<WindowActuatorDevicesResponse>

    @PUT("wasystems/{systemID}/operation")
    internal suspend fun operateWADevices(
            @Path("systemID") systemId: String,
            @Body data: WAOperationRequest
    ): Response<WAOperationResult>


    @PUT("/wasystems/{systemID}/devices/{deviceID}/settings")
    internal suspend fun waUpdateHubSetting(
            @Body data: WAHubUpdateRequest,
            @Path("systemID") systemId: String,
            @Path("deviceID") deviceId: String,
            @Query("deviceType") deviceType: String
    ): Response<SuccessResponse>

    @GET("wasystems/{systemID}/devices/{deviceID}/settings")
    suspend fun getWindowActuatorSettings(
            @Path("systemID") systemId: String,
            @Path("deviceID") deviceId: String,
            @Query("deviceType") deviceType: String
    ): Response<WindowActuatorSettingsResponse>

    @GET("wasystems/{systemID}/devices/{deviceID}/notifications")
    suspend fun checkWindowActuatorNotifications(
            @Path("systemID") systemID: String,
            @Path("deviceID") deviceID: String,
            @Query("deviceType") deviceType: String
    ): Response<List<WindowActuatorNotification>>

    @DELETE("wasystems/{systemID}/devices/{deviceID}/notifications")
    suspend fun disableWindowActuatorNotifications(
            @Path("systemID") systemID: String,
            @Path("deviceID") deviceID: String,
            @Query("deviceType") deviceType: String,
            @Query("events") events: List<String>
    ): Response<SuccessResponse>

    @POST("wasystems/{systemID}/devices/{deviceID}/notifications")
    suspend fun enableWindowActuatorNotifications(
            @Path("systemID") systemID: String,
            @Path("deviceID") deviceID: String,
            @Query("deviceType") deviceType: String,
            @Query("events") events: List<String>
    ): Response<SuccessResponse>

    @GET("wasystems/{systemID}/firmware")
    suspend fun getWaOtaDevices(
            @Path("systemID") systemId: String
    ): Response<OtaDeviceList>

    @POST("wasystems/{systemID}/firmware")
    suspend fun waOtaUpgrade(
            @Path("systemID") systemId: String
    ): Response<SuccessResponse>

    @GET("/wasystems/{systemID}/devices/{serialNumber}/provisionKey")
    suspend fun getHubProvisionInfo(
            @Path("systemID") systemId: String,
            @Path("serialNumber") serialNumber: String
    ): Response<WAHubProvisionData>

    @GET("wasystems/{systemID}/firmware/upgrade/details/latest")
    suspend fun getWaOtaStatus(
            @Path("systemID") systemId: String
    ): Response<OtaStatus>

    @POST("wasystems/{systemID}/users/{identifier}")
    suspend fun inviteUserToWindowSystem(
            @Body waInvitationRequest: WAInvitationRequest,
            @Path("systemID") systemID: String,
            @Path("identifier") userID: String
    ): Response<SuccessResponse>

    @PUT("schedules/{resourceID}/users/{otherUserID}")
    suspend fun updateUserScheduleForDevice(
            @Body waUpdateScheduleRequest: WAUpdateScheduleRequest,
            @Path("resourceID") deviceID: String,
            @Path("otherUserID") userID: String
    ): Response<SuccessResponse>

    @PUT("userroles/{resourceID}/{otherUserID}/{type}")
    suspend fun updateUserRoleForDevice(
            @Path("resourceID") deviceID: String,
            @Path("otherUserID") userID: String,
            @Path("type") type: String
    ): Response<SuccessResponse>

    @DELETE("wasystems/{systemID}/users/{identifier}")
    suspend fun deleteUserInWindowSystem(
            @Path("systemID") systemID: String,
            @Path("identifier") userID: String
    ): Response<SuccessResponse>

    @GET("wasystems/{systemID}")
    suspend fun getWaSystemInfo(
            @Path("systemID") systemId: String
    ): Response<WindowActuatorSystemResponse>

    @GET("users/wasystems/mine")
    suspend fun getWaSystems(): Response<List<WASystemData>>

    @GET("/scheduledactions")
    @Headers("Accept-Version:2.0.0")
    suspend fun getScheduledActionsByHouseId(
        @Query("houseID") houseId: String
    ): Response<List<ScheduledAlarmCameraActionResponse>>

    @POST("/scheduledactions")
    @Headers("Accept-Version:2.0.0")
    suspend fun createScheduledAction(
        @Body createScheduledActionRequest: ScheduledActionRequest
    ): Response<ScheduledActionCreatedResponse>

    @POST("/wasystems/{systemID}/groups")
    suspend fun createWindowActuatorGroups(
            @Path("systemID") systemId: String,
            @Body requestBody: CreateWindowActuatorGroupRequest
    ): Response<MessageResponse>

    // Get window actuator system groups of the given group type
    @GET("/wasystems/{systemID}/groups")
    suspend fun getWindowActuatorSystemGroups(
            @Path("systemID") systemId: String,
            @Query("groupType") groupType: String
    ): Response<WindowActuatorGroupsResponse>


    // Get a window actuator system group by groupID
    @GET("/wasystems/{systemID}/groups/{groupID}")
    suspend fun getWindowActuatorSystemGroupById(
            @Path("systemID") systemId: String,
            @Path("groupID") groupId: String
    ): Response<WindowActuatorGroupResponse>



    // Delete a window system group
    @DELETE("/wasystems/{systemID}/groups/{groupID}")
    suspend fun deleteWindowActuatorSystemGroup(
            @Path("systemID") systemId: String,
            @Path("groupID") groupId: String
    ): Response<MessageResponse>

    // Update a window system group
    @PUT("/wasystems/{systemID}/groups/{groupID}")
    suspend fun updateWindowActuatorSystemGroup(
            @Path("systemID") systemId: String,
            @Path("groupID") groupId: String,
            @Body requestBody: CreateWindowActuatorGroupRequest
    ): Response<MessageResponse>


    // Get dual lock devices by group id
    @GET("/groups/{groupId}/devices")
    suspend fun getDualLockDevicesByGroup(
            @Path("groupId") groupId: String
    ): Response<DualLockDevices>


    // Delete all dual lock devices of a group
    @DELETE("/groups/{groupId}/devices")
    suspend fun deleteDualLockDevices(
            @Path("groupId") groupId: String
    ): Response<SuccessResponse>


    // Set dual lock devices of a group
    @POST("/groups/{groupId}/devices")
    suspend fun setDualLockDevices(
            @Path("groupId") groupId: String,
            @Body dualLockDevices: DevicesSetInput
    ): Response<SuccessResponse>


    // Get dual lock groups of a device
    @GET("/groups")
    suspend fun getDualLockGroup(
            @Query("deviceId") deviceId: String,
            @Query("deviceType") deviceType: String,
            @Query("type") type: String
    ): Response<DualLockGroups>


    // Create a dual lock group
    @POST("/groups")
    suspend fun setDualLockGroup(
            @Body groupInput: GroupSetInput
    ): Response<DualLockGroup>


    // Get the rules of a group
    @GET("/groups/{groupId}/rules")
    suspend fun getDualLockRulesByGroup(
            @Path("groupId") groupId: String
    ): Response<DualLockRule>


    // Create a dual lock rule
    @POST("/groups/{groupId}/rules")
    suspend fun setDualLockRules(
            @Path("groupId") groupId: String,
            @Body dualLockRule: RulesSetInput
    ): Response<DualLockRule>


    // Delete a dual lock rule
    @DELETE("/groups/{groupId}/rules/{ruleId}")
    suspend fun deleteDualLockRules(
            @Path("groupId") groupId: String,
            @Path("ruleId") ruleId: String
    ): Response<SuccessResponse>


    // Pandora fingerprint external credential API

    @POST("/keypads/{keypadID}/users/{otherUserID}/external-credentials")
    suspend fun getPandoraExternalPin(
        @Path("keypadID") keypadId: String,
        @Path("otherUserID") otherUserId: String?,
        @Body requestBody: GetExternalPinRequestBody
    ): Response<PandoraExternalCredentialResponse>



    /**
     * Each query parameter is omitted when null. With both null, the URL is just
     * /keypads/{keypadID}/external-credential-mappings.
     */
    @GET("/keypads/{keypadID}/external-credential-mappings")
    suspend fun getExternalAssociatedPins(
        @Path("keypadID") keypadId: String,
        @Query("otherUserID") otherUserId: String?,
        @Query("xType") credentialType: String?
    ): Response<List<PandoraExternalAssociatedPinsResponse>>

    @PUT("/keypads/{keypadID}/users/{otherUserID}/external-credential")
    suspend fun updatePandoraExternalPin(
        @Path("keypadID") keypadId: String,
        @Path("otherUserID") otherUserId: String,
        @Body requestBody: UpdatePandoraExternalCredentialInput,
    ): Response<Unit>


    @GET("houses/{houseID}/temperature")
    fun getHouseTemperatureRx(@Path("houseID") houseID: String): Single<List<House.NestTemperature>>


    /**
     * Relative path without the query parameters; getXmWifiKey reaches a leading-slash
     * devices/{serialNumber}/wifikey with extra parameters.
     */
    @GET("devices/{bridgeSerialNumber}/wifikey")
    suspend fun getBridgePublicKey(@Path("bridgeSerialNumber") bridgeSerialNumber: String): Response<PublicKeyData>

    @GET("houses/{houseId}/locations")
    suspend fun getDeviceLocationsByHouseId(@Path("houseId") houseId: String): Response<List<DeviceLocation>>

    /**
     * withCalibrationSteps is omitted when null. This shares the appdevices/resources endpoint
     * with getDeviceRes and the Rx variants; they differ only in which query parameters they send.
     */
    @GET("appdevices/resources")
    suspend fun getDeviceResWithSerialNumSuspended(
            @Query("serialNumber") serialNumber: String,
            @Query("withCalibrationSteps") withCalibrationSteps: Boolean?
    ): Response<DeviceResourcesResponse>

    /**
     * Each of udID, serialNumber and hhID is omitted when null, so any combination can be sent;
     * withRegistrationSteps is always present. For example, getDeviceRes(null, "SN1", null, true)
     * requests appdevices/resources?serialNumber=SN1&withRegistrationSteps=true. Because the
     * return type is bare, a non-2xx reply throws HttpException.
     */
    @GET("appdevices/resources")
    suspend fun getDeviceRes(
            @Query("udID") universalDeviceId: String?,
            @Query("serialNumber") serialNumber: String?,
            @Query("hhID") hostHardwareID: String?,
            @Query("withRegistrationSteps") withRegistrationSteps: Boolean
    ):DeviceResourcesResponse

    @GET("appdevices/resources")
    fun getDeviceResWithSerialNum(@Query("serialNumber") serialNumber: String): Single<DeviceResourcesResponse>

    @GET("appdevices/resources")
    fun getDeviceResources(@Query("udID") universalDeviceId: String): Single<DeviceResourcesResponse>

    /**
     * Each map entry becomes one query parameter. For example, mapOf("serialNumber" to "SN1")
     * requests devices/capabilities?serialNumber=SN1, and an empty map sends the bare path.
     * getHostHardwareInfo hits the same endpoint with hhID.
     */
    @GET("devices/capabilities")
    fun getDeviceCapabilities(@QueryMap deviceIdentifierQuery: Map<String, String>): Single<Response<DeviceCapabilitiesResponse>>

    @GET("devices/capabilities")
    suspend fun getDeviceCapabilitiesSuspended(@QueryMap deviceIdentifierQuery: Map<String, String>): Response<DeviceCapabilitiesResponse>

    @GET("devices/capabilities")
    fun getHostHardwareInfo(@Query("hhID") hostHardwareID: String): Single<JsonObject>

    @GET("devices/{serialNumber}/setup")
    suspend fun getDeviceSetupBySerialNumber(@Path("serialNumber") serialNumber: String): Response<DeviceSetupResponse>

    @GET("/houselocations/{houseID}/locations")
    suspend fun getLocationsInHouse(
            @Path("houseID") houseId: String
    ): Response<List<UniversalDeviceLocation>>

    @POST("/houselocations/{houseID}/locations")
    suspend fun createNewHouseLocation(
            @Body data: AddHouseLocationRequest,
            @Path("houseID") houseId: String
    ): Response<UniversalDeviceLocation>

    @PUT("locks/{lockID}/credentials/sync")
    suspend fun syncRemoteCredentials(@Path("lockID") lockID: String, @Body body: HideActivityBody): Response<SyncRequestResult>

    @GET("keypads/{keypadID}/{lockID}/offlinekey")
    suspend fun getKeypadKeysCoroutine(@Path("keypadID") keypadID: String, @Path("lockID") lockID: String): Response<KeypadHandshakeKeysResponse>

    /**
     * Same URL as getKeypadKeysCoroutine; the Single errors with HttpException on a non-2xx reply.
     */
    @GET("keypads/{keypadID}/{lockID}/offlinekey")
    fun getKeypadKeys(@Path("keypadID") keypadID: String, @Path("lockID") lockID: String): Single<BrabeFenAPIClient.KeypadHandshakeKeysResponse>

    /**
     * The Completable errors with HttpException on any non-2xx reply. type is always sent as a
     * query parameter on this DELETE.
     */
    @DELETE("locks/{lockID}/credentials")
    fun clearAllPins(@Path("lockID") lockID: String, @Query("type") type: String): Completable


    /**
     * Same PUT as addUserToDoorbell, but this variant parses the reply as AddOwnersModel instead
     * of a raw JsonObject.
     */
    @PUT("doorbells/{doorbellID}/adduser/{userID}")
    suspend fun addCurrentUserToDoorbell(@Path("doorbellID") doorbellId: String,
                                         @Path("userID") userId: String,
                                         @Body  body: Map<String, String>
    ): Response<AddOwnersModel>


    @GET("partners/tags")
    fun getBrabeFenAccessPartnerTags(): Single<List<BrabeFenAPIClient.PartnerTagResponse>>

    @GET("partners/tags")
    suspend fun getBrabeFenAccessPartnerTagsSuspended(): Response<List<BrabeFenAPIClient.PartnerTagResponse>>

    @POST("validation/phone")
    suspend fun setWechatPhoneValidation(): Response<BrabeFenAPIClient.SendValResponse>


    @GET("alexa/link-status")
    suspend fun getAlexaLinkedStatus(): Response<AlexaData>

    /**
     * The auth code travels as a query parameter on a POST with no body, so it appears in the
     * request URL.
     */
    @Headers("Accept-Version:2.0.0")
    @POST("alexa/app-to-app-link")
    suspend fun linkToAlexa(@Query("amazonAuthCode") amazonAuthCode: String): Response<AlexaData>

    @DELETE("alexa")
    suspend fun unlinkAlexa(): Response<AlexaData>

    @HTTP(method = "DELETE", path = "v2/users/social", hasBody = true)
    suspend fun deleteDelinkAccount(
        @Header("x-step-token") stepToken: String,
        @Body body: LinkAccountRequest
    ): Response<Unit>

    @PUT("v2/users/social")
    suspend fun updateLinkAccount(
        @Header("x-step-token") stepToken: String,
        @Body body: LinkAccountRequest
    ): Response<Unit>

    /**
     * The whole request URL comes from the caller; an absolute value bypasses the base URL.
     */
    @GET
    suspend fun getCountriesByUrl(
        @Url url: String
    ): Response<CountryCodeResponse>

    @POST("captcha/codes")
    suspend fun validateCaptchaFunction(
        @Body body: ValidateRecaptchaRequest
    ): Response<ValidateRecaptchaResponse>


    @GET("/verifiedtokens/{idtype}")
    suspend fun checkAutoVerificationEmail(
        @Path("idtype") idType: String,
        @Query("value") email: String
    ): Response<ResponseBody>


    /**
     * The idType segment selects the endpoint. For example, idType "phone" builds
     * v2/validate/phone, the same URL phoneValidate posts to, but with a different body type. The
     * value is URL-encoded as a single path segment.
     */
    @POST("v2/validate/{idType}")
    suspend fun validateUserIdentifier(
        @Path("idType") idType: String,
        @Header("x-step-token") stepToken: String,
        @Body body: UserIdentifierValidateRequest
    ): Response<UserIdentifierValidateResponse>

    /**
     * idType "phone" gives v2/validation/phone, the URL phoneValidation uses, but this method
     * sends a different body and response type.
     */
    @POST("v2/validation/{idType}")
    suspend fun validationUserIdentifier(
        @Path("idType") idType: String,
        @Header("x-step-token") stepToken: String,
        @Body body: UserIdentifierValidationRequest
    ): Response<UserIdentifierValidationResponse>

    @GET(" /devices/resetrequest")
    suspend fun remoteFactoryReset(): Response<List<FactoryResetStatusResponse>>

    @POST("/devices/resetrequest")
    suspend fun sendRemoteFactoryResetRequest(
            @Body jsonObject: JsonObject
    ): Response<Unit>

    @GET("/locks/{lockID}/wifi-options")
    suspend fun getWifiOptions(
            @Path("lockID") lockID: String
    ): Response<ChooseWifiOptionsModel>

    /**
     * wifiModuleSerialNumber is always sent; retryToken is left out of the query when null.
     */
    @GET("/devices/{serialNumber}/wifikey")
    suspend fun getXmWifiKey(
            @Path("serialNumber") serialNumber: String,
            @Query("wifiModuleSerialNumber") wifiModule: String,
            @Query("retryToken") retryToken: String?
    ): Response<XmWifiSetupResponse>

    /**
     * The list is sent as one scope[] parameter per element, in list order. An empty list sends
     * none.
     */
    @GET("/platforms/{platform}/vendorinfos")
    suspend fun getXmConfigParams(
            @Path("platform") platform: String,
            @Query("scope[]") array: List<String>
    ):Response<List<VendorinfosResponse>>

    @GET("/devices/{serialNumber}/matter-commissioning")
    suspend fun getMatterCommissioningInfo(
            @Path("serialNumber") serialNumber: String
    ): Response<MatterCommissioningResponse>

    @GET("/devices/{serialNumber}/matter/fabrics")
    suspend fun getMatterInfo(
            @Path("serialNumber") serialNumber: String
    ): Response<List<FabricInfo>>

    /**
     * The value is URL-encoded as one path segment, so a slash inside it is escaped rather than
     * starting a new segment.
     */
    @GET("/locks/modules/{moduleSerialNumberOrUniversalDeviceID}/compatible-locks")
    suspend fun getModuleCompatibleLocks(
            @Path("moduleSerialNumberOrUniversalDeviceID") moduleSerialNumber: String
    ): Response<List<CompatibleLocksModel>>


    /**
     * A null serialNumber omits the parameter.
     */
    @GET("subscriptions/availability")
    suspend fun getSubscriptionsAvailability(
            @Query("serialNumber") serialNumber: String?
    ): Response<SubscriptionsAvailability>

}
