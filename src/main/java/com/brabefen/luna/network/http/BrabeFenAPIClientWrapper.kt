/*
 * Wraps the endpoint methods of BrabeFenAPI in suspend methods grouped by device area. Most of
 * them build a request body, query map or path arguments and hand a lambda to one of a few private
 * helpers, and the helper decides the shape of the answer: result reads the body and can map it,
 * outcome and successMessage keep only whether the call worked, and apiResponse and
 * blockingApiResponse pass the reply to ApiResponse.create. A handful of methods call the API
 * directly, so its exceptions reach the caller. Some calls do work before the request, such as
 * fetching a captcha token, encrypting a remote-operation token or turning a Rule into a schedule.
 * The class keeps no mutable state of its own; getLockInfo increments a counter kept on
 * BrabeFenAPIClient.
 */
package com.brabefen.luna.network.http

import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidationV1WrapResponse
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledActionCreatedResponse
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledActionRequest
import com.brabefen.luna.alarms_cameras_common.schedules.dto.ScheduledAlarmCameraActionResponse
import com.brabefen.luna.alarms.data.dto.ActionRequestDto
import com.brabefen.luna.alarms.data.dto.AddAlarmSecurityAreaRequest
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.data.dto.AlarmHubTestModeDto
import com.brabefen.luna.alarms.data.dto.ArmStateResponse
import com.brabefen.luna.alarms.data.dto.CreateAlarmHubRequest
import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages
import com.brabefen.luna.alarms.data.dto.HouseStateDto
import com.brabefen.luna.alarms.data.dto.InitiateBLECommunicationRequest
import com.brabefen.luna.alarms.data.dto.InitiateBLECommunicationResponse
import com.brabefen.luna.alarms.data.dto.IntegrationRequest
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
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
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserRequest
import com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser.AddUnverifiedUserResponse
import com.brabefen.luna.ui.settings.accessManagement.model.InviteUserToResourcesRequest
import com.brabefen.luna.windowactuators.model.ota.OtaDeviceList
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.constants.GsonSingleton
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
import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.model.AddOwnersModel
import com.brabefen.luna.model.AddUserToLockBody
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.CheckAutoVerificationEmail
import com.brabefen.luna.model.CheckUserRegionResponse
import com.brabefen.luna.model.Consent
import com.brabefen.luna.model.ConsentResult
import com.brabefen.luna.model.CreateBridgeBody
import com.brabefen.luna.model.HideActivityBody
import com.brabefen.luna.model.KeypadFWUpdateResponse
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.User
import com.brabefen.luna.model.announcement.AnnouncementAlertResponse
import com.brabefen.luna.model.bridge.CreateBridgeResponse
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.response.deviceCapabilities.DeviceCapabilitiesResponse
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.model.captcha.RecaptchaRequest
import com.brabefen.luna.model.captcha.ServiceAPIMode
import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel
import com.brabefen.luna.model.country.CountryCodeResponse
import com.brabefen.luna.model.credential.CreateUnverifiedUsersResponse
import com.brabefen.luna.model.credential.CreateUserSlotResponse
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialInput
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.schedule.CredentialScheduleInput
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.credentials.CredentialsData
import com.brabefen.luna.model.devicePicker.AppDeviceResponse
import com.brabefen.luna.model.devicePicker.DevicePickerDataModel
import com.brabefen.luna.model.deviceResourceModel.DeterminationModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.deviceResourceModel.LockInfoResponse
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.keypadHandshake.KeypadHandshakeKeysResponse
import com.brabefen.luna.model.lock.AddLockToHouseRequest
import com.brabefen.luna.model.lock.LockMineDtoDetail
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateResponse
import com.brabefen.luna.model.policies.LockPolicyResponse
import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.model.schedule.RuleRequest
import com.brabefen.luna.model.schedule.SmartAlert
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.GetExternalPinRequestBody
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalAssociatedPinsResponse
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalCredentialResponse
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.UpdatePandoraExternalCredentialInput
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionRequest
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionResponse
import com.brabefen.luna.model.settings.user.LinkAccountRequest
import com.brabefen.luna.model.settings.user.LockNotificationType
import com.brabefen.luna.model.settings.user.LockNotifications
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
import com.brabefen.luna.model.xmWifiSetup.VendorinfosResponse
import com.brabefen.luna.model.xmWifiSetup.XmWifiSetupResponse
import com.brabefen.luna.onboard.dto.ForgotPwdSessionRequest
import com.brabefen.luna.onboard.dto.IdentityValidateRequest
import com.brabefen.luna.onboard.dto.IdentityValidationRequest
import com.brabefen.luna.onboard.dto.LoginRequest
import com.brabefen.luna.onboard.dto.LoginResponse
import com.brabefen.luna.onboard.dto.OnboardResendType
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
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.StateCommandAction
import com.brabefen.luna.system.videostream.VideoStreamCallRecord
import com.brabefen.luna.system.videostream.eagle.credentials.AWSCredentialsResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthRequest
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateRequest
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidationType
import com.brabefen.luna.ui.premium.SubscriptionsAvailability
import com.brabefen.luna.ui.settings.accessManagement.model.AddUserAccessToResourcesRequest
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
import com.brabefen.luna.repository.AutoVerificationEmail
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.encrypt.CipherDefinition
import com.brabefen.luna.utils.encrypt.DataEncrypter
import com.brabefen.luna.utils.toHexString
import com.brabefen.luna.wifi.setup.model.BridgeModel
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.brabefen.luna.windowactuators.model.WAHubProvisionData
import com.brabefen.luna.windowactuators.model.WAHubRegistrationData
import com.brabefen.luna.windowactuators.model.WAInvitationRequest
import com.brabefen.luna.windowactuators.model.WAInvitationSchedule
import com.brabefen.luna.windowactuators.model.WAOperationResult
import com.brabefen.luna.windowactuators.model.WAUpdateScheduleRequest
import com.brabefen.luna.windowactuators.model.WindowActuatorDevicesResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorSystemResponse
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroupResponse
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroupsResponse
import com.brabefen.luna.windowactuators.model.group.CreateWindowActuatorGroupRequest
import com.brabefen.luna.windowactuators.model.request.WAHubRegistrationRequest
import com.brabefen.luna.windowactuators.model.request.WAOperationRequest
import com.brabefen.luna.windowactuators.model.setup.RegistrableDevicesInfo
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.google.gson.JsonObject
import com.brabefen.luna.cameras.settings.dto.CameraFirmware
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.AddDoorbellToHouseBody
import com.brabefen.luna.model.House
import com.brabefen.luna.model.brabeFenAccess.AlexaData
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.model.brabeFenAccess.PartnersOAuthData
import com.brabefen.luna.model.brabeFenAccess.Token
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.model.settings.lock.LockUserSettingsBooleanInput
import com.brabefen.luna.model.settings.lock.LockUserSettingsResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorNotification
import com.brabefen.luna.windowactuators.model.WindowActuatorSettingsResponse
import com.brabefen.luna.windowactuators.model.request.WAHubUpdateRequest
import com.google.gson.annotations.SerializedName
import com.quabevan.network.ApiResponse
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import retrofit2.Response

/**
 * Instance facade over [BrabeFenAPI] for coroutine callers. Each call sends one request and hands
 * its outcome back as a value instead of throwing:
 * - [AuResult] calls give Success with the parsed body, or Failure with an [HttpException] for a
 *   non-2xx reply, a [NoSuchElementException] for a 2xx reply without a body, or the exception that
 *   stopped the request. Calls whose callers only need the outcome give AuResult<Unit>.
 * - [ApiResponse] calls give the reply as [ApiResponse.create] classifies it.
 * Cancellation is never swallowed. The few calls documented as throwing pass the API's own
 * exceptions on.
 */
class BrabeFenAPIClientWrapper(private val api: BrabeFenAPI) {

    /**
     * Fixed values written into requests or compared with replies; none of them depends on the
     * instance, so every wrapper built over any BrabeFenAPI shares them.
     */
    companion object {
        /**
         * The helpers below log a warning only when a call throws; a non-2xx reply is returned as
         * a failure with no log line, so a server-side error leaves no trace here.
         */
        private val LOG: Logger = LoggerFactory.getLogger(BrabeFenAPIClientWrapper::class.java.simpleName)
        private const val SMS_HASH = "ND83fRplcC3"
        /**
         * Sent as the platform argument of the device-picker requests and of the partner OAuth URL
         * request; getXmConfig takes its platform from the caller instead.
         */
        private const val PLATFORM = "android"
        /**
         * Fixed in code, so the device-picker endpoints receive this app version whatever build
         * actually sends the request.
         */
        private const val APP_VERSION = "2025.1.0"
        /**
         * successMessage compares the reply's message with this text exactly and case-sensitively;
         * any other text, a different case or a null message turns a 2xx reply into a failure.
         */
        private const val MESSAGE_SUCCESS = "success"
        /**
         * The three access kinds waSchedule writes into a window-system invitation: always when
         * there is no rule, recurring for a Rule of type RECURRING, temporary for any other rule.
         */
        private const val ACCESS_ALWAYS = "always"
        private const val ACCESS_RECURRING = "recurring"
        private const val ACCESS_TEMPORARY = "temporary"
    }

    // region result helpers

    /**
     * The [HttpException] of a non-2xx reply, its message the status and the server's error body
     * ("HTTP 409 Conflict {...}"), which callers parse; the body stays readable from the response.
     */
    private fun httpError(response: Response<*>): HttpException {
        // A reply without an error body gets Retrofit's plain HttpException, whose message holds
        // only the status, e.g. "HTTP 404 Not Found".
        val errorBody = response.errorBody() ?: return HttpException(response)
        // An OkHttp body can be read only once; string() reads it whole into memory and closes it,
        // which is why a copy has to be rebuilt on the next line.
        val text = errorBody.string()
        // The text is wrapped in a fresh body with the original content type and paired with the
        // original raw response, so a caller reading response()?.errorBody() on the exception
        // still gets the server's error JSON.
        val kept = Response.error<Any>(text.toResponseBody(errorBody.contentType()), response.raw())
        // The anonymous subclass appends the body text to the status message, e.g. status 409 with
        // body {"code":7} gives "HTTP 409 Conflict {"code":7}"; trimEnd drops the trailing space
        // when the body text is empty.
        return object : HttpException(kept) {
            override val message: String = "${super.message} $text".trimEnd()
        }
    }

    /**
     * Core of every AuResult call. The status is checked before the body because Retrofit leaves
     * body() null on a non-2xx reply; in this order such a reply becomes an HttpException carrying
     * the error text, never an empty-body error. The T : Any bound keeps Success from ever holding
     * null.
     */
    private suspend fun <T : Any> result(call: suspend () -> Response<T>): AuResult<T> =
        try {
            // The call runs inside the try, so a connection failure, a timeout or a converter
            // error thrown by the suspending Retrofit method becomes a Failure here instead of
            // reaching the caller.
            val response = call()
            val body = response.body()
            when {
                !response.isSuccessful -> AuResult.Failure(httpError(response))
                // Retrofit also gives a null body for 204 and 205 replies, so an endpoint that
                // answers with no content fails here with e.g. "Empty response body (HTTP 204)";
                // outcome is the helper for such endpoints.
                body == null -> AuResult.Failure(NoSuchElementException("Empty response body (HTTP ${response.code()})"))
                else -> AuResult.Success(body)
            }
        } catch (e: CancellationException) {
            // The imported CancellationException is the same class kotlinx.coroutines uses on the
            // JVM, so a cancelled coroutine keeps unwinding instead of being reported as a Failure
            // by the broad catch below.
            throw e
        } catch (e: Exception) {
            // Only the exception's class and message are logged, not its stack trace.
            LOG.warn("API call failed: {}", e.toString())
            AuResult.Failure(e)
        }

    /**
     * Maps the body of a successful reply. A Failure is rebuilt only to change its type parameter
     * and keeps the same error. An exception thrown by transform, such as the
     * NoSuchElementException of requestDVRVideo for a missing field, becomes a Failure without a
     * log line.
     */
    private suspend fun <T : Any, R : Any> result(call: suspend () -> Response<T>, transform: (T) -> R): AuResult<R> =
        when (val r = result(call)) {
            is AuResult.Success -> try {
                // transform is not a suspend function, so it runs right after the reply in the
                // caller's context and can only do plain, non-suspending work such as reading
                // fields or wrapping the body.
                AuResult.Success(transform(r.value))
            } catch (e: Exception) {
                AuResult.Failure(e)
            }
            is AuResult.Failure -> AuResult.Failure(r.error)
        }

    /** Success when the reply is 2xx, whatever its body. */
    private suspend fun outcome(call: suspend () -> Response<*>): AuResult<Unit> =
        try {
            // The body is never read, so a 204 reply or any 2xx body of any shape counts as
            // success; e.g. 204 gives Success(Unit), while 404 gives Failure with an HttpException
            // whose message includes the error text.
            val response = call()
            if (response.isSuccessful) AuResult.Success(Unit) else AuResult.Failure(httpError(response))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LOG.warn("API call failed: {}", e.toString())
            AuResult.Failure(e)
        }

    /** Success when the reply is 2xx and its body carries the "success" message. */
    private suspend fun successMessage(call: suspend () -> Response<MessageResponse>): AuResult<Unit> =
        when (val r = result(call)) {
            is AuResult.Success ->
                if (r.value.message == MESSAGE_SUCCESS) AuResult.Success(Unit)
                else AuResult.Failure(IllegalStateException("Unexpected response message: ${r.value.message}"))
            is AuResult.Failure -> AuResult.Failure(r.error)
        }

    /**
     * The throwable overload of ApiResponse.create is given an explicit type argument and cast
     * back; erasure makes that cast unchecked, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> apiResponse(call: suspend () -> Response<T>): ApiResponse<T> =
        try {
            // Success or not, the whole Response goes to ApiResponse.create; this helper never
            // looks at the status, so how a reply is classified is decided entirely by that
            // library.
            ApiResponse.create(call())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LOG.warn("API call failed: {}", e.toString())
            // A thrown exception reaches ApiResponse.create with null as the second argument;
            // cancellation never gets here because it is rethrown just above.
            ApiResponse.create<T>(e, null) as ApiResponse<T>
        }

    /**
     * Non-suspending twin of apiResponse for callers outside coroutines. With no coroutine
     * involved there is no cancellation to let through, so every exception, of any kind, becomes
     * an ApiResponse; the request runs on the calling thread.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> blockingApiResponse(call: () -> Response<T>): ApiResponse<T> =
        try {
            ApiResponse.create(call())
        } catch (e: Exception) {
            LOG.warn("API call failed: {}", e.toString())
            ApiResponse.create<T>(e, null) as ApiResponse<T>
        }

    /**
     * A BCP 47 tag of the current default locale, e.g. "en-US", read anew at each call so a locale
     * change made while the app runs applies to the next request.
     */
    private fun language(): String = Locale.getDefault().toLanguageTag()

    /**
     * Builds the query of the capabilities lookup: null and empty strings are left out and numbers
     * go as decimal text. E.g. universalDeviceID "", serialNumber "S1" and productID 5 give
     * {serialNumber=S1, productID=5, topLevelHost=true}; the HashMap keeps no key order.
     */
    private fun capabilitiesQuery(input: CapabilitiesInput): Map<String, String> {
        val query = HashMap<String, String>()
        // Each string field goes in only when it is non-null and non-empty, so a blank value never
        // reaches the server as an empty parameter.
        input.universalDeviceID?.takeIf { it.isNotEmpty() }?.let { query["udID"] = it }
        input.hostID?.takeIf { it.isNotEmpty() }?.let { query["hID"] = it }
        input.hostHardwareID?.takeIf { it.isNotEmpty() }?.let { query["hhID"] = it }
        input.deviceType?.takeIf { it.isNotEmpty() }?.let { query["deviceType"] = it }
        input.deviceID?.takeIf { it.isNotEmpty() }?.let { query["deviceID"] = it }
        input.serialNumber?.takeIf { it.isNotEmpty() }?.let { query["serialNumber"] = it }
        // productID and productTypeID have no emptiness check: any non-null value is sent, zero
        // included as "0".
        input.productID?.let { query["productID"] = it.toString() }
        input.productTypeID?.let { query["productTypeID"] = it.toString() }
        // Added unconditionally, so even an input whose every field is null still sends this one
        // parameter.
        query["topLevelHost"] = true.toString()
        return query
    }

    /**
     * The token that proves a remote command comes from a holder of the lock's remote-operate
     * secret: the current time in milliseconds, encrypted with the secret, with its IV.
     */
    private fun remoteOperationToken(secret: String): RemoteOperationRequestToken {
        // The secret's bytes are the key and the decimal text of the current epoch milliseconds is
        // the plaintext, both taken with Kotlin's default UTF-8 encoding; since the time changes,
        // each call yields a different token.
        val encryption = DataEncrypter(CipherDefinition.AES_CBC_PKCS7PADDING_IV16BYTES)
            .encrypt(secret.toByteArray(), System.currentTimeMillis().toString().toByteArray())
        // The IV and the ciphertext travel as hex text. The !! throws when the encrypter returns
        // no IV; inside an outcome lambda that becomes a Failure, while sendRemoteCommandSync
        // builds the token outside any helper and lets it escape.
        return RemoteOperationRequestToken(
            encryption.inputVector!!.toHexString(false),
            encryption.encryptedData.toHexString(false)
        )
    }

    // endregion

    // region session and account

    suspend fun login(
        identifierType: String,
        identifier: String,
        credential: String,
        installID: String,
        smsHashString: String? = null
    ): AuResult<LoginResponse> =
        result { api.login(LoginRequest(identifierType, identifier, credential, installID, smsHashString)) }

    /**
     * stepToken goes to the API beside the body rather than inside it, and may be null;
     * useVerificationLink is written into the body as allowEmailNotify.
     */
    suspend fun signup(
        stepToken: String?,
        identifierType: String,
        identifier: String,
        credential: String,
        installID: String,
        region: String,
        phone: String?,
        email: String?,
        useVerificationLink: Boolean?,
        smsHashString: String?
    ): AuResult<SignupResponse> =
        result {
            // Named arguments keep the many String fields from being swapped; the method's
            // installID is written to the body's installId field.
            api.signup(
                stepToken,
                SignupRequest(
                    identifierType = identifierType,
                    identifier = identifier,
                    credential = credential,
                    installId = installID,
                    region = region,
                    email = email,
                    phone = phone,
                    allowEmailNotify = useVerificationLink,
                    smsHashString = smsHashString
                )
            )
        }

    /**
     * Sends the install ID read from Prefs at the moment of the call; a 2xx reply whose message is
     * not "success" still counts as a failed logout.
     */
    suspend fun logout(): AuResult<Unit> =
        successMessage { api.logout(mapOf("installID" to com.brabefen.luna.constants.Prefs.getInstallID())) }

    /** The reply's headers travel with its body (PolyAuthResponse.headers, the x-access-token). */
    suspend fun polyAuthLogin(request: PolyAuthRequest): AuResult<PolyAuthResponse> =
        result { api.polyAuthLogin(request).also { reply -> reply.body()?.headers = reply.headers() } }

    /** The reply's headers travel with its body (ValidateResponse.headers, the x-access-token). */
    suspend fun setValidateV2(validationType: ValidationType, request: ValidateRequest): AuResult<ValidateResponse> =
        result { api.setValidateVersionNew(validationType.value, request).also { reply -> reply.body()?.headers = reply.headers() } }

    /** The reply's headers travel with its body (ValidationV1WrapResponse). */
    suspend fun setWechatPhoneValidation(): AuResult<ValidationV1WrapResponse> {
        // Set by the call lambda before result() looks at the reply. The transform runs only for a
        // 2xx reply with a body, always after the lambda has stored the headers, so the !! in it
        // cannot meet null.
        var headers: okhttp3.Headers? = null
        // The mapping overload of result joins the body and the captured headers into one
        // ValidationV1WrapResponse; a failed reply never reaches the transform.
        return result({ api.setWechatPhoneValidation().also { headers = it.headers() } }) { body ->
            ValidationV1WrapResponse(headers!!, body)
        }
    }

    /**
     * Sends only the identifier and its type; no captcha is fetched for this step.
     */
    suspend fun forgotPasswordSession(identifierType: String, identifier: String): AuResult<ReCaptchaResponse> =
        result { api.forgetPwdSession(ForgotPwdSessionRequest(identifierType, identifier)) }

    /**
     * IdentityValidateRequest takes code, identifier and password in that order; the password step
     * fills only the last and leaves the other two null.
     */
    suspend fun passwordValidate(stepToken: String, password: String): AuResult<StepTokenResponse> =
        result { api.passwordValidate(stepToken, IdentityValidateRequest(null, null, password)) }

    /**
     * The phone step fills code and identifier and leaves the password null, the mirror of
     * passwordValidate.
     */
    suspend fun phoneValidate(stepToken: String, code: String, identifier: String): AuResult<StepTokenResponse> =
        result { api.phoneValidate(stepToken, IdentityValidateRequest(code, identifier, null)) }

    /**
     * Asks for a code on the phone; with [useRecaptcha] the captcha token of [recaptchaHelper] goes
     * with the request, and a failure to get it fails the call.
     */
    suspend fun phoneValidation(
        stepToken: String,
        identifier: String,
        recaptchaHelper: RecaptchaHelper,
        useRecaptcha: Boolean,
        captchaAction: RecaptchaExecuteAction,
        onboardResendType: OnboardResendType
    ): AuResult<StepTokenResponse> {
        // The captcha is obtained before the request; when useRecaptcha is false captchaRequest
        // returns null and the request carries no captcha at all.
        val captcha = try {
            captchaRequest(recaptchaHelper, captchaAction, useRecaptcha)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Returning from inside the try expression ends the whole method, so no request is
            // sent when the captcha could not be obtained.
            return AuResult.Failure(e)
        }
        // The resend channel travels as its server text from channel(), e.g. VOICE_CALL as "call"
        // and WHATS_APP as "whatsapp".
        return result { api.phoneValidation(stepToken, IdentityValidationRequest(identifier, captcha, onboardResendType.channel())) }
    }

    /**
     * Follows the same captcha steps as phoneValidation: a failure to get the token returns that
     * failure without any request, and cancellation is rethrown.
     */
    suspend fun validationUserIdentifier(
        stepToken: String,
        idType: String,
        identifier: String,
        recaptchaHelper: RecaptchaHelper,
        useRecaptcha: Boolean,
        captchaAction: RecaptchaExecuteAction
    ): AuResult<UserIdentifierValidationResponse> {
        val captcha = try {
            captchaRequest(recaptchaHelper, captchaAction, useRecaptcha)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return AuResult.Failure(e)
        }
        // The API takes idType first, ahead of stepToken, the reverse of this method's parameter
        // order.
        return result { api.validationUserIdentifier(idType, stepToken, UserIdentifierValidationRequest(identifier, captcha)) }
    }

    /**
     * Code, identifier and password are all optional; the body carries whichever ones the current
     * step supplies, the rest as null.
     */
    suspend fun validateUserIdentifier(
        idType: String,
        stepToken: String,
        code: String?,
        identifier: String?,
        password: String?
    ): AuResult<UserIdentifierValidateResponse> =
        result { api.validateUserIdentifier(idType, stepToken, UserIdentifierValidateRequest(code, identifier, password)) }

    /**
     * password and confirm are sent as given; nothing here compares them, so a mismatch is only
     * caught by whatever checks them after the request.
     */
    suspend fun updatePassword(stepToken: String, password: String, confirm: String): AuResult<SuccessResponse> =
        result { api.updatePassword(stepToken, UpdatePwdRequest(password, confirm)) }

    /**
     * Only the action name of captchaAction is sent; unlike the validation calls, no captcha token
     * is fetched. identifier may be null and goes as null.
     */
    suspend fun exchangeStepToken(
        captchaAction: RecaptchaExecuteAction,
        accessToken: String,
        identifierType: String,
        identifier: String?
    ): AuResult<ExchangeStepTokenResponse> =
        result { api.exchangeStepToken(accessToken, ExchangeStepTokenRequest(identifierType, identifier, captchaAction.action)) }

    /**
     * Shared by phoneValidation and validationUserIdentifier; it does not catch, so each of them
     * wraps this call and turns an exception into a Failure.
     */
    private suspend fun captchaRequest(
        recaptchaHelper: RecaptchaHelper,
        captchaAction: RecaptchaExecuteAction,
        useRecaptcha: Boolean
    ): RecaptchaRequest? {
        // With captcha disabled the request carries a null RecaptchaRequest rather than one with
        // empty fields.
        if (!useRecaptcha) return null
        // Asks the helper in V2 mode; any exception thrown by getToken leaves this method
        // unchanged and is handled by the caller.
        val bean = recaptchaHelper.getToken(captchaAction, ServiceAPIMode.V2, true)
        // The token falls back to the captcha code and then to an empty string, so once the
        // captcha is enabled the request always has a non-null token, e.g. a code-only captcha
        // sends its code as the token.
        return RecaptchaRequest(bean.captchaVendor, bean.captchaKey, bean.captchaToken ?: bean.captchaCode ?: "")
    }

    /**
     * An exhaustive when over the enum: adding a resend type fails to compile until it is given
     * its server text here.
     */
    private fun OnboardResendType.channel(): String = when (this) {
        OnboardResendType.SMS -> "sms"
        OnboardResendType.VOICE_CALL -> "call"
        OnboardResendType.WHATS_APP -> "whatsapp"
    }

    /**
     * The caller receives the raw ResponseBody and must read or close it, as OkHttp requires for
     * every body.
     */
    suspend fun sendEmailValidation(body: SendValidationEmail): AuResult<ResponseBody> =
        result { api.sendEmailValidationSuspended(body) }

    /**
     * Sends the code by SMS. The captcha of [recaptchaHelper] is added when it runs in V2 mode,
     * which then goes to the V2 endpoint.
     */
    suspend fun sendPhoneValidation(body: SendValidationPhone, recaptchaHelper: RecaptchaHelper): AuResult<ResponseBody> {
        // getToken is called with only the action; the mode recorded in its result then decides
        // which endpoint receives the body.
        val bean = try {
            recaptchaHelper.getToken(RecaptchaExecuteAction.UPDATE_IDENTIFIER)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return AuResult.Failure(e)
        }
        // Outside V2 mode the captcha result is dropped and the body goes unchanged to the first
        // endpoint.
        if (bean.mode != com.brabefen.luna.model.captcha.ValidationApiMode.V2) {
            return result { api.sendPhoneValidationSuspended(body) }
        }
        // The caller's body object is modified in place, and captchaCode is overwritten even when
        // the captcha gives none, so reusing the same body for a second call carries these values
        // along.
        body.captchaCode = bean.captchaCode
        // Token and key are copied only together and only when a token exists, so a code-only
        // captcha leaves any token and key already on the body untouched.
        if (!bean.captchaToken.isNullOrEmpty()) {
            body.captchaToken = bean.captchaToken
            body.captchaKey = bean.captchaKey
        }
        return result { api.sendPhoneValidationSuspendedV2(body) }
    }

    /**
     * Email and phone codes share the same header-based parsing in validation; only the endpoint
     * differs.
     */
    suspend fun validateEmailCode(body: RequestValidate): AuResult<BrabeFenAPIClient.LoginResponse> =
        validation { api.validateEmailSuspended(body) }

    suspend fun validatePhoneCode(body: RequestValidate): AuResult<BrabeFenAPIClient.LoginResponse> =
        validation { api.validatePhoneSuspended(body) }

    /**
     * As BrabeFenAPIClient's validatePhone/validateEmail parse it: the login fields (vPhone,
     * vEmail, ...) come from the x-access-token header of a 2xx reply, not from its body.
     */
    private suspend fun validation(call: suspend () -> Response<ResponseBody>): AuResult<BrabeFenAPIClient.LoginResponse> =
        try {
            val response = call()
            // A refused code arrives as a non-2xx reply and becomes an HttpException carrying the
            // server's error text.
            if (!response.isSuccessful) {
                AuResult.Failure(httpError(response))
            } else {
                // Reads the token from the reply's headers; the body of a 2xx reply is never read.
                val accessToken = BrabeFenAPIClient.getAccessToken(response)
                // The token is turned into JSON and Gson maps it onto LoginResponse; any exception
                // thrown while parsing ends in the Failure branch below.
                val login = GsonSingleton.get().fromJson(BrabeFenUtils.parseAccessTokenToJson(accessToken), BrabeFenAPIClient.LoginResponse::class.java)
                // The raw token is stored on the parsed object too, so callers get both the
                // decoded fields and the token itself for later requests.
                login.accessToken = accessToken
                AuResult.Success(login)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LOG.warn("API call failed: {}", e.toString())
            AuResult.Failure(e)
        }

    /**
     * The body carries only the verified flag; as with email validation, the login fields come from
     * the x-access-token header, which a reply that is not verified yet may lack.
     */
    suspend fun checkAutoVerificationEmail(idType: String, email: String): AuResult<AutoVerificationEmail> =
        try {
            // Same mapping as result, written out because the body has to be parsed as text and
            // then combined with the reply's headers.
            val response = api.checkAutoVerificationEmail(idType, email)
            val body = response.body()
            when {
                !response.isSuccessful -> AuResult.Failure(httpError(response))
                body == null -> AuResult.Failure(NoSuchElementException("Empty response body (HTTP ${response.code()})"))
                else -> {
                    // Only the verified flag is taken from the body; string() consumes the body,
                    // which is not read again.
                    val verified = GsonSingleton.get().fromJson(body.string(), CheckAutoVerificationEmail::class.java).verified
                    // A missing header becomes "", and the next line then builds an empty
                    // LoginResponse instead of parsing, so a reply without token still succeeds
                    // with the body's flag and an empty token.
                    val accessToken = BrabeFenAPIClient.getAccessToken(response) ?: ""
                    val login = if (accessToken.isEmpty()) BrabeFenAPIClient.LoginResponse()
                        else GsonSingleton.get().fromJson(BrabeFenUtils.parseAccessTokenToJson(accessToken), BrabeFenAPIClient.LoginResponse::class.java)
                    login.accessToken = accessToken
                    AuResult.Success(AutoVerificationEmail(verified, login, accessToken))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LOG.warn("API call failed: {}", e.toString())
            AuResult.Failure(e)
        }

    /**
     * The body is ignored: any 2xx reply with a body gives true, while a 2xx reply without a body
     * still fails with NoSuchElementException.
     */
    suspend fun updateUserInfo(requestUserInfo: RequestUserInfo): AuResult<Boolean> =
        result({ api.updateUserSuspended(requestUserInfo) }) { true }

    suspend fun deleteUserPicture(userID: String): AuResult<SuccessResponse> =
        result { api.deleteUserImage(userID) }

    /**
     * The body is a two-entry map with the keys "language" and "country"; the reply body is never
     * read.
     */
    suspend fun updateLocale(language: String, country: String): AuResult<Unit> =
        outcome { api.updateLocale(mapOf("language" to language, "country" to country)) }

    /**
     * url is handed to the API whole, not built from a base path here.
     */
    suspend fun getCountriesByUrl(url: String): AuResult<CountryCodeResponse> =
        result { api.getCountriesByUrl(url) }

    suspend fun getUserInfo(userId: String): ApiResponse<User.UserInfo> =
        apiResponse { api.getUserInfoSuspended(userId) }

    /** Throws when the request fails, as the orchestra repositories expect. */
    suspend fun getCurrentUserInfo(): User {
        // Called outside any try, so network errors and the HttpException below reach the caller
        // as exceptions.
        val response = api.getCurrentUserSuspended()
        // This HttpException is built straight from the response, so its message carries only the
        // status, not the error text that httpError would add.
        if (!response.isSuccessful) throw HttpException(response)
        // The body is read as a generic JsonElement and handed to User, which is then asked to
        // update its locale before being returned.
        val user = User(GsonSingleton.get().fromJson(response.body()?.string(), com.google.gson.JsonElement::class.java))
        user.updateLocale()
        return user
    }

    suspend fun getCurrentUserInfoV2(refresh: Boolean): AuResult<JsonObject> =
        result { api.getCurrentUserSuspendedV2(refresh) }

    suspend fun getExternalIdentifiers(): AuResult<Map<String, String>> =
        result { api.getExternalIdentifiers() }

    suspend fun linkAccount(stepToken: String, request: LinkAccountRequest): AuResult<Unit> =
        outcome { api.updateLinkAccount(stepToken, request) }

    /**
     * Delinking sends a LinkAccountRequest holding only the provider, together with the step
     * token.
     */
    suspend fun delinkAccount(stepToken: String, provider: String): AuResult<Unit> =
        outcome { api.deleteDelinkAccount(stepToken, LinkAccountRequest(provider)) }

    suspend fun checkUserRegion(): AuResult<CheckUserRegionResponse> =
        result { api.checkUserRegion() }

    suspend fun getAnnouncementAlert(): AuResult<AnnouncementAlertResponse> =
        result { api.getAnnouncementAlert() }

    suspend fun confirmAnnouncementAlert(): AuResult<Unit> =
        outcome { api.confirmAnnouncementAlert() }

    suspend fun getNotApprovedConsents(): ApiResponse<ConsentResult> =
        apiResponse { api.getConsents() }

    /** Approves the given optional consents; true when the server reports success. */
    suspend fun updateConsents(approvedConsents: Set<Consent>): AuResult<Boolean> =
        result({ api.updateConsents(ConsentResult(true, emptyList(), approvedConsents.toList())) }) { it.responseSuccess() }

    suspend fun getCampaigns(): AuResult<CampaignsResult> =
        result { api.getCampaigns() }

    /**
     * Marking campaigns as read needs the "success" message; a 2xx reply with any other message is
     * reported as a failure.
     */
    suspend fun setCampaignsAsRead(campaignIds: CampaignIds): AuResult<Unit> =
        successMessage { api.setCampaignsAsRead(campaignIds) }

    suspend fun getUpgradeInfo(appVersion: String, languageCode: String): AuResult<UpgradeInfoResponse> =
        result { api.getUpgradeInfo(appVersion, languageCode) }

    /** Uploads a zipped log file to the upload address the server hands out. */
    suspend fun uploadLogs(zippedLogs: File): AuResult<Unit> =
        when (val url = result { api.getUploadUrl() }) {
            is AuResult.Failure -> AuResult.Failure(url.error)
            is AuResult.Success -> withContext(Dispatchers.IO) {
                // The upload runs on the IO dispatcher because OkHttp's execute() blocks its
                // thread until the reply arrives; the first request above already finished on the
                // caller's context.
                try {
                    // The file is streamed as the PUT body with media type application/zip to the
                    // address taken from the first reply.
                    val request = Request.Builder()
                        .url(url.value.uploadUrl)
                        .put(zippedLogs.asRequestBody("application/zip".toMediaType()))
                        .build()
                    // A new OkHttpClient with no interceptors sends this request, so nothing the
                    // API client adds to its own requests is added here; use closes the reply once
                    // its status has been read.
                    OkHttpClient().newCall(request).execute().use { response ->
                        if (response.isSuccessful) AuResult.Success(Unit)
                        else AuResult.Failure(IllegalStateException("Log upload failed: HTTP ${response.code}"))
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Unlike the helpers, an upload error is returned without a log line.
                    AuResult.Failure(e)
                }
            }
        }

    // endregion

    // region houses and locks

    suspend fun getMyHouses(): ApiResponse<List<MyHouseData>> =
        apiResponse { api.getUserHousesMineSuspended() }

    /**
     * Same endpoint as getMyHouses, shaped as AuResult instead of ApiResponse.
     */
    suspend fun getHouseList(): AuResult<List<MyHouseData>> =
        result { api.getUserHousesMineSuspended() }

    /** The user's houses (users/houses/mine), each entry read as a house. */
    suspend fun getHouseListV2(): AuResult<List<House>> =
        result({ api.getUserHousesV2() }) { houses ->
            houses.map { House(GsonSingleton.get().fromJson(it, BrabeFenAPIClient.HouseInfoResponse::class.java)) }
        }

    suspend fun getHouse(houseId: String): AuResult<BrabeFenAPIClient.HouseInfoResponse> =
        result { api.getHouse(houseId) }

    /**
     * The house name goes in a map under the key "HouseName" with that capitalisation.
     */
    suspend fun createHouse(name: String): AuResult<BrabeFenAPIClient.CreateHouseResponse> =
        result { api.createHouseCoroutine(mapOf("HouseName" to name)) }

    suspend fun deleteHouse(houseId: String): AuResult<MessageResponse> =
        result { api.deleteHouse(houseId) }

    /** Deletes the house's own photo; gives the URL of the default image the house gets instead. */
    suspend fun deleteHousePhoto(houseId: String): AuResult<String> =
        result({ api.deleteHouseImage(houseId) }) { response ->
            response.imageUrl ?: throw NoSuchElementException("No default image in the reply")
        }

    suspend fun getLockUserSettings(lockId: String, userId: String, type: String?): AuResult<LockUserSettingsResponse> =
        result { api.getLockUserSettings(lockId, userId, type) }

    /**
     * A 2xx reply counts as success whatever its body.
     */
    suspend fun putLockUserBooleanSetting(lockId: String, userId: String, input: LockUserSettingsBooleanInput): AuResult<Unit> =
        outcome { api.putLockUserSettings(lockId, userId, input) }

    suspend fun getUserLocks(): AuResult<HashMap<String, LockMineDtoDetail>> =
        result { api.getUserLocksSuspended() }

    suspend fun getUserLocksJson(): AuResult<JsonObject> =
        result { api.getUserLocksJsonSuspended() }

    /**
     * Throws the API's exception (an [HttpException] for a non-2xx reply), so that callers can tell
     * a lock of another user (403) from an unknown one (404).
     */
    suspend fun getLockInfo(lockId: String): AuResult<Lock> {
        // The empty-ID check throws IllegalArgumentException before any request and outside any
        // result mapping.
        require(lockId.isNotEmpty()) { "Lock ID cannot be empty or null" }
        // The shared counter on BrabeFenAPIClient grows before the request, so requests that then
        // fail are counted as well.
        BrabeFenAPIClient.lockInfoRequestCount++
        return AuResult.Success(Lock(api.getLockInfoSuspended(lockId)))
    }

    /**
     * Same endpoint as getLockInfo but without the ID check or the counter; exceptions come back
     * as Failure and are not logged.
     */
    suspend fun getLockInfoJsonObject(lockId: String): AuResult<JsonObject> =
        try {
            AuResult.Success(api.getLockInfoSuspended(lockId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AuResult.Failure(e)
        }

    /**
     * The lock's id names the path; only the fields present in body are sent.
     */
    suspend fun updateLockInfo(lock: Lock, body: JsonObject): AuResult<JsonObject> =
        result { api.updateLockInfoSuspended(lock.id, body) }

    /**
     * Same request as updateLockInfo, shaped as ApiResponse.
     */
    suspend fun updateLockInfoResponse(lock: Lock, body: JsonObject): ApiResponse<JsonObject> =
        apiResponse { api.updateLockInfoSuspended(lock.id, body) }

    /**
     * The reply is paired with the requested lockId, which the status object keeps beside the
     * body.
     */
    suspend fun getLockStatus(lockId: String): AuResult<com.brabefen.luna.model.bridge.RemoteLockStatus> =
        result({ api.getLockStatus(lockId) }) { com.brabefen.luna.model.bridge.RemoteLockStatus(lockId, it) }

    /**
     * With houseId the lock is added to that house; the overload below sends the same body without
     * one.
     */
    suspend fun addLockToHouse(houseId: String, requestBody: AddLockToHouseRequest): AuResult<LockInfoResponse> =
        result { api.addLockToHouseSuspended(houseId, requestBody) }

    suspend fun addLockToHouse(requestBody: AddLockToHouseRequest): AuResult<LockInfoResponse> =
        result { api.addLockToHouseSuspended(requestBody) }

    /**
     * True only when the reply's responseSuccess() says so; a 2xx reply without body fails before
     * that check.
     */
    suspend fun resetLock(lockId: String): AuResult<Boolean> =
        result({ api.resetLockSuspended(lockId) }) { it.responseSuccess() }

    /**
     * action and key are sent as given; only the status of the reply is checked.
     */
    suspend fun putDidUpdateOfflineKey(lockId: String, action: String, key: Lock.Key): AuResult<Unit> =
        outcome { api.putDidUpdateOfflineKeySuspended(lockId, action, key) }

    suspend fun checkRemoteLockFirmwareUpdate(remoteDeviceType: String, lockId: String): AuResult<FirmwareUpdateResponse> =
        result { api.getRemoteLockFirmwareUpdateInfo(remoteDeviceType, lockId) }

    suspend fun getLockNotifications(lockId: String, userId: String): AuResult<List<LockNotifications>> =
        result { api.getLockNotifications(lockId, userId) }

    /**
     * The notification type goes as its server text from serverValue below; an exception thrown
     * there happens inside the lambda and so becomes a Failure.
     */
    suspend fun setLockNotifications(lockId: String, userId: String, notificationType: LockNotificationType): AuResult<Unit> =
        successMessage { api.setLockNotifications(lockId, userId, notificationType.serverValue()) }

    private fun LockNotificationType.serverValue(): String =
        LockNotificationType::class.java.getField(name).getAnnotation(com.google.gson.annotations.SerializedName::class.java)?.value
            ?: name.lowercase(Locale.ROOT)

    suspend fun getLockPolicyResponseCoroutines(lockId: String): AuResult<LockPolicyResponse> =
        result { api.getLockPoliciesCoroutine(lockId) }

    suspend fun updateLockPolicyCoroutines(lockId: String, updateLockPolicyRequest: UpdateLockPolicyRequest): AuResult<SuccessResponse> =
        result { api.updateLockPoliciesCoroutine(lockId, updateLockPolicyRequest) }

    /**
     * properties goes as a plain map; only the status of the reply is checked.
     */
    suspend fun updateLockPolicyAsync(lockId: String, properties: Map<String, Any>): AuResult<Unit> =
        outcome { api.updateLockPoliciesAsync(lockId, properties) }

    /**
     * No wrapper: exceptions from the request reach the caller, and a null isNewCalibrationAssets
     * is passed on as null.
     */
    suspend fun getLockCalibrationAssets(lockId: String, isNewCalibrationAssets: Boolean?): CalibrationTypeResourcesModel =
        api.getLockCalibrationAssets(lockId, isNewCalibrationAssets)

    suspend fun getWifiOptions(lockId: String): AuResult<ChooseWifiOptionsModel> =
        result { api.getWifiOptions(lockId) }

    suspend fun getModuleCompatibleLocks(moduleSerialNumber: String): AuResult<List<CompatibleLocksModel>> =
        result { api.getModuleCompatibleLocks(moduleSerialNumber) }

    /**
     * lockId is this method's second parameter but the API's first.
     */
    suspend fun updateEntryCodeManagementSelection(
        entryCodeManagementSelection: ModuleEnrollmentRepository.EntryCodeManagementSelection,
        lockId: String
    ): ApiResponse<SuccessResponse> =
        apiResponse { api.updateEntryCodeManagementSelection(lockId, entryCodeManagementSelection) }

    suspend fun remoteFactoryReset(): ApiResponse<List<FactoryResetStatusResponse>> =
        apiResponse { api.remoteFactoryReset() }

    /**
     * With a Unit body type only what ApiResponse.create makes of the status matters.
     */
    suspend fun sendRemoteFactoryResetRequest(requestBody: JsonObject): ApiResponse<Unit> =
        apiResponse { api.sendRemoteFactoryResetRequest(requestBody) }

    // endregion

    // region users and access

    suspend fun addUserToLock(fullName: String, userId: String, lockId: String, accessLevel: String): ApiResponse<AddOwnersModel> =
        apiResponse { api.addUserToLockSuspended(userId, lockId, accessLevel, AddUserToLockBody(fullName)) }

    /** [asGuest] only tells the log what the call is for; the access level is [accessLevel]. */
    suspend fun addUserToLock(user: User, lock: Lock, accessLevel: String, asGuest: Boolean = false): ApiResponse<AddOwnersModel> {
        // Only logs the lock ID; asGuest changes nothing in the request.
        if (asGuest) LOG.debug("Adding a guest to lock {}", lock.id)
        // A user without bestIdentifier is sent with an empty user ID rather than rejected here.
        return addUserToLock(user.fullName(), user.bestIdentifier ?: "", lock.id, accessLevel)
    }

    /**
     * The name goes in a body map under "Name"; userId and doorbellId go to the API as separate
     * arguments.
     */
    suspend fun addUserToDoorbell(fullName: String, userId: String, doorbellId: String): ApiResponse<AddOwnersModel> =
        apiResponse { api.addCurrentUserToDoorbell(doorbellId, userId, mapOf("Name" to fullName)) }

    /**
     * requireNotNull runs inside the lambda, so a doorbell without ID becomes an ApiResponse built
     * from the IllegalArgumentException, not a thrown exception.
     */
    suspend fun addUserToDoorbell(doorbell: com.brabefen.luna.model.doorbell.Doorbell, user: User): ApiResponse<AddOwnersModel> =
        apiResponse { api.addCurrentUserToDoorbell(requireNotNull(doorbell.id) { "Doorbell has no ID" }, user.bestIdentifier ?: "", mapOf("Name" to user.fullName())) }

    suspend fun removeUserFromLock(userId: String, lockId: String): AuResult<Unit> =
        outcome { api.removeUserFromLockCoroutine(userId, lockId) }

    /**
     * The rule is turned into its request body with the user's name through toRuleRequest, which
     * waits on Rule.toBody.
     */
    suspend fun createRuleForLockUser(fullName: String, userId: String, lockId: String, rule: Rule): ApiResponse<RuleIdResponse> =
        apiResponse { api.createRuleForLockUserCoroutine(lockId, userId, rule.toRuleRequest(fullName)) }

    /**
     * Same as the overload above, with a missing bestIdentifier sent as an empty string.
     */
    suspend fun createRuleForLockUser(user: User, lockId: String, rule: Rule): ApiResponse<RuleIdResponse> =
        createRuleForLockUser(user.fullName(), user.bestIdentifier ?: "", lockId, rule)

    /** The rule's body as Rule.toBody writes it (UTC times, and the iCal schedule of a recurring rule). */
    private fun Rule.toRuleRequest(name: String): RuleRequest =
        GsonSingleton.get().fromJson(toBody(name).blockingGet(), RuleRequest::class.java)

    /** No rule means access at any time; otherwise the rule's times, and its schedule when it recurs. */
    private fun waSchedule(rule: Rule?): WAInvitationSchedule {
        // No rule gives an always schedule with no times and no recurrence.
        if (rule == null) return WAInvitationSchedule(ACCESS_ALWAYS)
        // The rule's own identifier, or "", is passed as toBody's name; blockingGet waits for the
        // body on the calling thread.
        val body = rule.toBody(rule.identifier ?: "").blockingGet()
        // Only RECURRING counts as recurring; every other rule type is sent as temporary.
        val recurring = rule.type == Rule.Type.RECURRING
        // startTime and endTime come from the body whatever the type, each null when missing, and
        // the schedule only for a recurring rule; e.g. a temporary rule gives (temporary, start,
        // end, null).
        return WAInvitationSchedule(
            if (recurring) ACCESS_RECURRING else ACCESS_TEMPORARY,
            body.get("startTime")?.asString,
            body.get("endTime")?.asString,
            if (recurring) body.get("schedule")?.asString else null
        )
    }

    suspend fun removeUserFromRule(ruleId: String, userId: String): AuResult<Unit> =
        outcome { api.removeUserFromRuleCoroutine(ruleId, userId) }

    /**
     * The API takes the user identifier before the resource ID, the reverse of this method's
     * order.
     */
    suspend fun addUserAccessToResource(
        resourceId: String,
        userIdentifier: String,
        body: AddUserAccessToResourcesRequest
    ): AuResult<UserAccessResponse> =
        result { api.addUserAccessToResource(userIdentifier, resourceId, body) }

    suspend fun updateUserAccessToResource(
        resourceId: String,
        userId: String,
        request: UpdateUserAccessToResourcesRequest,
        credentialId: String? = null
    ): AuResult<UserAccessResponse> {
        // credentialId only reaches the log; it is not part of the request.
        if (credentialId != null) LOG.debug("Updating access with credential {}", credentialId)
        return result { api.updateUserAccessToResource(userId, resourceId, request) }
    }

    suspend fun deleteUserAccessToResource(resourceId: String, userId: String): AuResult<MessageResponse> =
        result { api.deleteUserAccessToResource(userId, resourceId) }

    suspend fun updateUserRoleForDevice(deviceId: String, userId: String, type: String): AuResult<SuccessResponse> =
        result { api.updateUserRoleForDevice(deviceId, userId, type) }

    /**
     * The enum's level text goes through the String overload above.
     */
    suspend fun updateUserRoleForDevice(deviceId: String, userId: String, type: com.brabefen.luna.constants.UserAccessLevel): AuResult<SuccessResponse> =
        updateUserRoleForDevice(deviceId, userId, type.level)

    /**
     * The API takes resourceId and credentialsId before the body.
     */
    suspend fun updateAlarmUserCredentials(body: JsonObject, resourceId: String, credentialsId: String): AuResult<CredentialsResponse> =
        result { api.updateAlarmUserCredentials(resourceId, credentialsId, body) }

    suspend fun getCredentials(): ApiResponse<CredentialsData> =
        apiResponse { api.getCredentialsSuspended() }

    suspend fun getCredentialsByLock(lockId: String): AuResult<Map<EntryCodeState, List<Credential>>> =
        result { api.getCredentialsByLockCoroutine(lockId) }

    /** The type goes as its lower-case name, e.g. ASSOCIATED_PIN as "associated_pin". */
    suspend fun getCredentialsByLockAndType(lockId: String, type: CredentialType): AuResult<Map<EntryCodeState, List<Credential>>> =
        result { api.getCredentialsByLockAndTypeCoroutine(lockId, type.name.lowercase(Locale.ROOT)) }

    suspend fun getCredentialList(lockId: String, userId: String, credentialType: String): AuResult<CredentialListResponse> =
        result { api.getCredentialList(lockId, userId, credentialType) }

    /**
     * A 2xx reply is enough; the reply body is not read.
     */
    suspend fun updateCredentialSuspend(lockId: String, otherUserId: String, request: UpdateCredentialRequest): AuResult<Unit> =
        outcome { api.updateCredential(lockId, otherUserId, request) }

    /**
     * type here is already the server text; getCredentialSlotForUser builds it from a
     * CredentialType instead.
     */
    suspend fun checkCredentialSlotForUser(
        lockId: String,
        userId: String,
        type: String,
        supportMultiCredential: Boolean?
    ): AuResult<CreateUserSlotResponse> =
        result { api.getCredentialSlotCoroutine(lockId, userId, type, supportMultiCredential) }

    /**
     * Reserves (or finds) the slot of [userId] for [credentialType] on the lock. With [keepSlotCode]
     * false the pin the server suggests for the slot is left out of the result.
     */
    suspend fun getCredentialSlotForUser(
        lockId: String,
        userId: String,
        credentialType: CredentialType,
        supportMultiCredential: Boolean? = null,
        keepSlotCode: Boolean = true
    ): AuResult<CreateUserSlotResponse> =
        result({ api.getCredentialSlotCoroutine(lockId, userId, credentialType.serverValue(), supportMultiCredential) }) {
            // With keepSlotCode false the copy sets pin to null and keeps every other field of the
            // slot.
            if (keepSlotCode) it else it.copy(pin = null)
        }

    /**
     * Uses toString, not name, so an enum that overrides toString sends that text;
     * getCredentialsByLockAndType lower-cases name instead.
     */
    private fun CredentialType.serverValue(): String = toString().lowercase(Locale.ROOT)

    suspend fun putCredentialForUser(input: CredentialInput): AuResult<Map<EntryCodeState, List<Credential>>> =
        result {
            // The input is written by Gson and flattened into a map of strings: null, object and
            // array fields are dropped and numbers or booleans become text, e.g. slot 3 gives "3".
            // The lock and user IDs also name the path.
            api.putCredentialSlotCoroutine(
                input.lockId,
                input.otherUserID,
                GsonSingleton.get().toJsonTree(input).asJsonObject.entrySet()
                    .filter { !it.value.isJsonNull && !it.value.isJsonObject && !it.value.isJsonArray }
                    .associate { it.key to it.value.asString }
            )
        }

    suspend fun createUnverifiedUsersForCredential(
        type: CredentialType,
        currentUser: User,
        lockId: String
    ): AuResult<CreateUnverifiedUsersResponse> =
        result {
            // The map holds lockID and type always, and the current user's first and last name
            // only when present; e.g. a user with no last name sends three entries.
            api.createUnverifiedUsersForCredentialCoroutine(
                buildMap {
                    put("lockID", lockId)
                    put("type", type.serverValue())
                    currentUser.firstName?.let { put("firstName", it) }
                    currentUser.lastName?.let { put("lastName", it) }
                }
            )
        }

    /**
     * The same input names the path and forms the body.
     */
    suspend fun putCredentialScheduleSettings(input: CredentialScheduleInput): AuResult<ScheduleCredential> =
        result { api.putCredentialScheduleSettings(input.lockId, input.otherUserID, input) }

    /**
     * Deleting sends the whole input as the body, just as the put does.
     */
    suspend fun deleteCredentialScheduleSettings(input: CredentialScheduleInput): AuResult<SuccessResponse> =
        result { api.deleteCredentialScheduleSettings(input.lockId, input.otherUserID, input) }

    suspend fun getUserCredentialScheduleSettings(lockId: String, userId: String): AuResult<ScheduleCredential> =
        result { api.getUserCredentialScheduleSettings(lockId, userId) }

    suspend fun getPerUserScheduleByLock(lockId: String): AuResult<Map<EntryCodeState, List<ScheduleCredential>>> =
        result { api.getPerUserScheduleSettingsCoroutine(lockId) }

    suspend fun syncRemoteCredentialSettings(lockId: String): ApiResponse<SyncRequestResult> =
        apiResponse { api.syncRemoteCredentialSettings(lockId) }

    /**
     * hideActivityLog is wrapped in HideActivityBody as the request body.
     */
    suspend fun syncRemoteCredentials(deviceId: String, hideActivityLog: Boolean): ApiResponse<SyncRequestResult> =
        apiResponse { api.syncRemoteCredentials(deviceId, HideActivityBody(hideActivityLog)) }

    /**
     * Same request as syncRemoteCredentials, shaped as AuResult.
     */
    suspend fun syncRemoteCredentialsResult(lockId: String, hideActivityLog: Boolean): AuResult<SyncRequestResult> =
        result { api.syncRemoteCredentials(lockId, HideActivityBody(hideActivityLog)) }

    /** Sets the state of one credential of [lock], as BrabeFenAPIClient.updateEntryCodeState does. */
    suspend fun updateEntryCodeStates(
        lock: Lock,
        entryCode: Credential,
        state: StateCommand,
        action: StateCommandAction
    ): ApiResponse<Map<EntryCodeState, List<Credential>>> {
        // The body is a map of strings: a null pin goes as "", the type as its lower-cased
        // toString, slot as its decimal text, and state and action as their toString.
        val body = mutableMapOf(
            "pin" to (entryCode.pin ?: ""),
            "type" to entryCode.type.toString().lowercase(Locale.ROOT),
            "slot" to entryCode.slot.toString(),
            "state" to state.toString(),
            "action" to action.toString()
        )
        // externalCredentialID is added only when the credential has one.
        entryCode.externalCredentialID?.let { body["externalCredentialID"] = it }
        // Goes to the same endpoint as putCredentialForUser; the user in the path is the
        // credential's owner.
        return apiResponse { api.putCredentialSlotCoroutine(lock.id, entryCode.user.userId, body) }
    }

    /**
     * Each array element must be a JSON object; asJsonObject throws on any other element and the
     * transform turns that into a Failure.
     */
    suspend fun getSmartAlerts(deviceId: String): AuResult<List<SmartAlert>> =
        result({ api.getSmartAlertsSuspend(deviceId) }) { array -> array.map { SmartAlert.fromJson(it.asJsonObject) } }

    // endregion

    // region keypads

    suspend fun associateKeypadToLock(keypadSerialNumber: String, selectedLockId: String): AuResult<AssociateKeypadToLockModel> =
        result {
            // The body is built by hand with the keys serialNumber and lockID.
            api.associateKeypadToLockCoroutine(JsonObject().apply {
                addProperty("serialNumber", keypadSerialNumber)
                addProperty("lockID", selectedLockId)
            })
        }

    suspend fun deleteKeypad(keypadId: String): AuResult<Unit> =
        outcome { api.deleteKeypadSuspended(keypadId) }

    suspend fun getKeypadInfo(keypadId: String): AuResult<JsonObject> =
        result { api.getKeypadInfoCoroutine(keypadId) }

    suspend fun getKeypadSettings(keypadId: String): AuResult<KeypadSettings> =
        result { api.getKeypadSettings(keypadId) }

    suspend fun setKeypadSettings(keypadId: String, keypadSettings: KeypadSettings): AuResult<Unit> =
        outcome { api.setKeypadSettings(keypadId, keypadSettings) }

    suspend fun getKeypadResetCode(keypadId: String): AuResult<KeypadResetCode> =
        result { api.getResetCodeSuspended(keypadId) }

    suspend fun getKeypadHandshakeKey(keypadId: String, lockId: String): AuResult<KeypadHandshakeKeysResponse> =
        result { api.getKeypadKeysCoroutine(keypadId, lockId) }

    suspend fun checkKeypadFirmwareUpdates(keypadId: String, version: String): AuResult<KeypadFWUpdateResponse> =
        result { api.checkForFirmwareUpdatesCoroutine(keypadId, version) }

    /**
     * otherUserId and credentialType may be null and are passed on as null.
     */
    suspend fun getExternalAssociatedPins(
        keypadId: String,
        otherUserId: String?,
        credentialType: String?
    ): AuResult<List<PandoraExternalAssociatedPinsResponse>> =
        result { api.getExternalAssociatedPins(keypadId, otherUserId, credentialType) }

    suspend fun getPandoraExternalPin(
        keypadId: String,
        otherUserId: String?,
        requestBody: GetExternalPinRequestBody
    ): AuResult<PandoraExternalCredentialResponse> =
        result { api.getPandoraExternalPin(keypadId, otherUserId, requestBody) }

    suspend fun updatePandoraExternalPin(
        keypadId: String,
        otherUserId: String,
        requestBody: UpdatePandoraExternalCredentialInput
    ): AuResult<Unit> =
        outcome { api.updatePandoraExternalPin(keypadId, otherUserId, requestBody) }

    // endregion

    // region bridges and remote operation

    suspend fun createBridge(bridgeSN: String, lockId: String, model: BridgeModel): AuResult<CreateBridgeResponse> =
        result { api.createBridgeSuspended(CreateBridgeBody(bridgeSN, lockId, model.serverTypeAlias)) }

    suspend fun getBridgeInfo(bridgeId: String): AuResult<Bridge> =
        result { api.getBridgeInfoSuspended(bridgeId) }

    suspend fun getUserBridgesCoroutine(): AuResult<Map<String, Bridge>> =
        result { api.getUserBridgesCoroutine() }

    /**
     * Two disconnect endpoints exist: this one gives ApiResponse, disconnectBridgeSuspend below
     * gives AuResult.
     */
    suspend fun disconnectBridge(bridgeId: String): ApiResponse<Unit> =
        apiResponse { api.disconnectBridgeSuspended(bridgeId) }

    suspend fun disconnectBridgeSuspend(bridgeId: String): AuResult<Unit> =
        outcome { api.disconnectBridgeSuspend(bridgeId) }

    /**
     * The lock ID travels in an AddLockBridgeBody.
     */
    suspend fun addLockToBridge(bridgeId: String, lockId: String): AuResult<Unit> =
        outcome { api.addLockToBridge(bridgeId, AddLockBridgeBody(lockId)) }

    suspend fun deleteLockFromBridge(bridgeId: String, lockId: String): AuResult<Unit> =
        outcome { api.deleteLockFromBridge(bridgeId, lockId) }

    /** True when the bridge reports itself online in its info. */
    suspend fun isBridgeOnline(bridgeId: String): AuResult<Boolean> =
        result({ api.getBridgeInfoSuspended(bridgeId) }) { it.isOnline }

    suspend fun getBridgePublicKey(bridgeSerialNumber: String): ApiResponse<PublicKeyData> =
        apiResponse { api.getBridgePublicKey(bridgeSerialNumber) }

    /**
     * Same request as getBridgePublicKey, shaped as AuResult.
     */
    suspend fun getBridgePublicKeyResult(bridgeSerialNumber: String): AuResult<PublicKeyData> =
        result { api.getBridgePublicKey(bridgeSerialNumber) }

    suspend fun checkOfflineNotificationsEnabled(bridgeId: String): AuResult<List<BridgeNotification>> =
        result { api.checkOfflineNotificationsEnabledSuspended(bridgeId) }

    suspend fun updateOfflineNotifications(enabled: Boolean, bridgeId: String): AuResult<Unit> =
        outcome {
            // The endpoint is chosen inside the lambda, so both branches share outcome's status
            // check.
            if (enabled) api.enableOfflineNotificationsSuspended(bridgeId)
            else api.disableOfflineNotificationsSuspended(bridgeId)
        }

    /**
     * Sends a synchronous remote command to [lock] through its bridge and returns the lock's reply.
     * Throws when the lock has no remote-operate secret or the reply is not 2xx.
     */
    suspend fun sendRemoteCommandSync(
        lock: Lock,
        operation: Bridge.BridgeOperation,
        keepAlive: Boolean,
        isSetup: Boolean
    ): JsonObject {
        // A lock without secret fails with IllegalStateException before any request is built.
        val secret = lock.remoteOperateSecret ?: throw IllegalStateException("no key")
        // Extra parameters of the command; the map stays empty when the lock has no bridge and
        // isSetup is false.
        val params = HashMap<String, String>()
        // Serial and firmware version go as sn and v, each only when set and non-empty.
        lock.bridge?.let { bridge ->
            bridge.serial?.takeIf { it.isNotEmpty() }?.let { params["sn"] = it }
            bridge.firmVer?.takeIf { it.isNotEmpty() }?.let { params["v"] = it }
        }
        // A command sent during setup adds state=setup.
        if (isSetup) params["state"] = "setup"
        // Positional arguments: the operation's text, the mode "sync", "persistent" or null for
        // keepAlive, a null, the extras and a token made now from the secret.
        val response = api.sendRemoteCommandSuspended(
            lock.id,
            operation.toString(),
            "sync",
            if (keepAlive) "persistent" else null,
            null,
            params,
            remoteOperationToken(secret)
        )
        // Built straight from the response, so the message holds only the status and no error
        // text.
        if (!response.isSuccessful) throw HttpException(response)
        // A 2xx reply without body is read as "{}", giving an empty JsonObject.
        return GsonSingleton.get().fromJson(response.body()?.string() ?: "{}", JsonObject::class.java)
    }

    suspend fun sendRemoteDeviceCommandAsync(lockId: String, secret: String, operation: Bridge.BridgeOperation): AuResult<Unit> =
        outcome {
            // Async mode sends no extras and no keep-alive; the token is built inside the lambda,
            // so a token error becomes a Failure.
            api.sendRemoteCommandSuspended(lockId, operation.toString(), "async", null, null, emptyMap(), remoteOperationToken(secret))
        }

    /**
     * command is sent as text; the token is made from secret at the time of the call.
     */
    suspend fun sendRemoteOperation(lockId: String, command: String, secret: String): AuResult<Unit> =
        outcome { api.sendRemoteOperation(lockId, command, remoteOperationToken(secret)) }

    suspend fun getExtendedFunction(lockId: String, extendedFunctionRequest: ExtendedFunctionRequest): AuResult<ExtendedFunctionResponse> =
        result { api.getExtendedFunction(lockId, extendedFunctionRequest) }

    /**
     * The async variants check only the status of the reply.
     */
    suspend fun getExtendedFunctionAsync(lockId: String, extendedFunctionRequest: ExtendedFunctionRequest): AuResult<Unit> =
        outcome { api.getExtendedFunctionAsync(lockId, extendedFunctionRequest) }

    suspend fun updateExtendedFunction(lockId: String, extendedFunctionRequest: ExtendedFunctionRequest): AuResult<ExtendedFunctionResponse> =
        result { api.updateExtendedFunction(lockId, extendedFunctionRequest) }

    /**
     * keepConnectionAlive true sends "persistent", false sends null.
     */
    suspend fun updateExtendedFunctionAsync(
        lockId: String,
        keepConnectionAlive: Boolean,
        extendedFunctionRequest: ExtendedFunctionRequest
    ): AuResult<Unit> =
        outcome { api.updateExtendedFunctionAsync(lockId, if (keepConnectionAlive) "persistent" else null, extendedFunctionRequest) }

    // endregion

    // region device resources and capabilities

    /** Blocks the calling thread. */
    fun getDeviceCapabilities(input: CapabilitiesInput): ApiResponse<DeviceCapabilitiesResponse> =
        blockingApiResponse { api.getDeviceCapabilities(capabilitiesQuery(input)).blockingGet() }

    /**
     * Builds the query as the blocking variant does, including topLevelHost=true.
     */
    suspend fun getDeviceCapabilitiesSuspended(input: CapabilitiesInput): ApiResponse<DeviceCapabilitiesResponse> =
        apiResponse { api.getDeviceCapabilitiesSuspended(capabilitiesQuery(input)) }

    /**
     * The caller's query is sent as it is; nothing is filtered or added, not even topLevelHost.
     */
    suspend fun getDeviceCapabilitiesSuspendedV2(query: Map<String, String>): AuResult<DeviceCapabilitiesResponse> =
        result { api.getDeviceCapabilitiesSuspended(query) }

    /** Throws when the request fails; the repository caches only what it gets. */
    suspend fun getDeviceResources(
        universalDeviceId: String?,
        serialNumber: String?,
        hostHardwareId: String?,
        withRegistrationSteps: Boolean
    ): DeviceResourcesResponse =
        api.getDeviceRes(universalDeviceId, serialNumber, hostHardwareId, withRegistrationSteps)

    /**
     * A null withCalibrationSteps is passed on as null.
     */
    suspend fun getDeviceResources(serialNumber: String, withCalibrationSteps: Boolean?): AuResult<DeviceResourcesResponse> =
        result { api.getDeviceResWithSerialNumSuspended(serialNumber, withCalibrationSteps) }

    /**
     * Same endpoint with withCalibrationSteps always null.
     */
    suspend fun getDeviceResourcesWithSerialNumber(serialNumber: String): AuResult<DeviceResourcesResponse> =
        result { api.getDeviceResWithSerialNumSuspended(serialNumber, null) }

    suspend fun getSetupResources(deviceIdentifier: String): AuResult<SetupResourcesResponse> =
        result { api.getSetupResources(deviceIdentifier) }

    suspend fun getDeterminationData(questionnaireID: String): AuResult<DeterminationModel> =
        result { api.getDeterminationData(questionnaireID) }

    /** Throws when the request fails. */
    suspend fun getQuestionnaire(questionnaireId: String): JsonObject =
        api.getQuestionnaire(questionnaireId)

    suspend fun getDevicePickerData(): ApiResponse<AppDeviceResponse> =
        apiResponse { api.getDevicePickerData(PLATFORM, APP_VERSION) }

    /**
     * Only the language part of the default locale is sent, e.g. "en" for en-US, not the full tag.
     */
    suspend fun getTextOnlyDevicePicker(): ApiResponse<Map<String, DevicePickerDataModel>> =
        apiResponse { api.getTextOnlyDevicePicker2(PLATFORM, APP_VERSION, Locale.getDefault().language) }

    suspend fun getMatterCommissioningInfo(serialNumber: String): AuResult<MatterCommissioningResponse> =
        result { api.getMatterCommissioningInfo(serialNumber) }

    suspend fun getMatterInfo(serialNumber: String): AuResult<List<FabricInfo>> =
        result { api.getMatterInfo(serialNumber) }

    /**
     * platform here is the caller's value, not the PLATFORM constant.
     */
    suspend fun getXmConfig(platform: String, array: List<String>): AuResult<List<VendorinfosResponse>> =
        result { api.getXmConfigParams(platform, array) }

    /**
     * retryToken is passed on as given, null included.
     */
    suspend fun getXmWifikey(lockSerialNumber: String, wifiModuleSerialNumber: String, retryToken: String?): AuResult<XmWifiSetupResponse> =
        result { api.getXmWifiKey(lockSerialNumber, wifiModuleSerialNumber, retryToken) }

    // endregion

    // region door position sensors and dots

    suspend fun associateDoorPositionSensorWithDevice(
        lockId: String,
        serialNumber: String,
        houseId: String,
        location: String,
        settings: DoorPositionSensorSettings
    ): AuResult<DoorPositionSensorResponse> =
        result { api.associateDoorPositionSensorWithDevice(AssociateDoorPositionSensorWithDeviceRequest(lockId, serialNumber, houseId, location, settings)) }

    suspend fun getDoorPositionSensorInfo(dpsId: String): AuResult<DoorPositionSensorResponse> =
        result { api.getDoorPositionSensorInfo(dpsId) }

    suspend fun getDoorPositionSensorOfflineKey(dpsId: String): AuResult<DoorPositionSensorOfflineKeyResponse> =
        result { api.getDoorPositionSensorOfflineKey(dpsId) }

    suspend fun removeDoorPositionSensor(dpsId: String): AuResult<Unit> =
        outcome { api.removeDoorPositionSensor(dpsId) }

    suspend fun updateDoorPositionSensorMode(dpsId: String, settings: DoorPositionSensorSettings): AuResult<Unit> =
        outcome { api.updateDoorPositionSensorMode(dpsId, settings) }

    suspend fun checkForDoorPositionSensorFirmwareUpdate(dpsId: String, version: String): AuResult<DoorPositionSensorFirmwareUpdateResponse> =
        result { api.checkForDoorPositionSensorFirmwareUpdate(dpsId, version) }

    /**
     * The firmware image arrives as a raw ResponseBody the caller must read and close.
     */
    suspend fun getDoorPositionSensorFirmwareBinary(dpsId: String, version: String): AuResult<ResponseBody> =
        result { api.getDoorPositionSensorFirmwareBinary(dpsId, version) }

    suspend fun getDotsAssociatedToALock(lockId: String): AuResult<List<DotData>> =
        result { api.getDotsAssociatedToALock(lockId) }

    suspend fun getDotInfo(dotId: String): AuResult<DotData> =
        result { api.getDotInfo(dotId) }

    /**
     * Dot updates, deletes and associations need the "success" message in a 2xx reply.
     */
    suspend fun updateDotInfo(dotId: String, updateDotRequest: UpdateDotRequest): AuResult<Unit> =
        successMessage { api.updateDotInfo(dotId, updateDotRequest) }

    suspend fun deleteDot(dotId: String): AuResult<Unit> =
        successMessage { api.deleteDot(dotId) }

    suspend fun associateADotToDevice(requestData: AddDotRequest): AuResult<Unit> =
        successMessage { api.associateADotToDevice(requestData) }

    // endregion

    // region cameras and doorbells

    suspend fun getKVSCredentials(doorbellId: String): AuResult<AWSCredentialsResponse> =
        result { api.getKVSCredentials(doorbellId) }

    /**
     * The action's value is sent with the doorbell ID; body goes unchanged and the reply comes
     * back as JSON.
     */
    suspend fun makeCallRecord(doorbellId: String, action: VideoStreamCallRecord.CallRecordAction, body: JsonObject): AuResult<JsonObject> =
        result { api.avsession(doorbellId, action.value, body) }

    /** The reply to adding a doorbell to a house: the ID the server gave the doorbell. */
    data class AddDoorbellToHouseResponse(
        @SerializedName("doorbellID") val doorbellId: String
    )

    /**
     * AddDoorbellToHouseBody takes timeZone before signature, the reverse of this method's
     * parameters; locationId, signature and timeZone default to null.
     */
    suspend fun addDoorbellToHouse(
        serialNumber: String,
        name: String,
        houseId: String,
        locationId: String? = null,
        signature: String? = null,
        timeZone: String? = null
    ): ApiResponse<AddDoorbellToHouseResponse> =
        apiResponse { api.addDoorbellToHouse(houseId, AddDoorbellToHouseBody(serialNumber, name, locationId, timeZone, signature)) }

    suspend fun getDoorbell(doorbellId: String): ApiResponse<DoorbellDto> =
        apiResponse { api.getDoorbellSuspended(doorbellId) }

    /**
     * Same request as getDoorbell; the DTO is wrapped into a Doorbell only on success.
     */
    suspend fun getDoorbellAsAuResult(doorbellId: String): AuResult<Doorbell> =
        result({ api.getDoorbellSuspended(doorbellId) }) { Doorbell(it) }

    /** The user's doorbells (users/doorbells/mine). */
    suspend fun getDoorbells(): AuResult<Collection<Doorbell>> =
        result({ api.getDoorbells() }) { doorbells -> doorbells.values.map { Doorbell(it) } }

    /**
     * A null forceRemove is passed on as null.
     */
    suspend fun deleteDoorbell(doorbellId: String, forceRemove: Boolean?): ApiResponse<Unit> =
        apiResponse { api.deleteDoorbell(doorbellId, forceRemove) }

    suspend fun rebootDoorbell(doorbellId: String): AuResult<MessageResponse> =
        result { api.rebootDoorbellSuspended(doorbellId) }

    suspend fun sendTcpWakeUp(doorbellId: String): AuResult<SuccessResponse> =
        result { api.sendTcpWakeUp(doorbellId) }

    suspend fun pairCameraWithLock(doorbellId: String, lockId: String): AuResult<MessageResponse> =
        result { api.pairCameraWithLock(doorbellId, lockId) }

    suspend fun unpairCameraFromLock(doorbellId: String, lockId: String): AuResult<MessageResponse> =
        result { api.unpairCameraFromLock(doorbellId, lockId) }

    /**
     * Only the name is sent, as a one-field JSON object; updateEagleCameraLocation sends
     * locationID the same way.
     */
    suspend fun updateEagleCameraName(doorbellId: String, name: String): AuResult<MessageResponse> =
        result { api.updateDoorbellInfoSuspended(doorbellId, JsonObject().apply { addProperty("name", name) }) }

    suspend fun updateEagleCameraLocation(doorbellId: String, locationId: String): AuResult<MessageResponse> =
        result { api.updateDoorbellInfoSuspended(doorbellId, JsonObject().apply { addProperty("locationID", locationId) }) }

    /** Sends only the given part of the doorbell settings, e.g. {"device":{"enabled":false}}. */
    suspend fun putDoorbellPartialSetting(doorbellId: String, settings: JsonObject): AuResult<Unit> =
        outcome { api.updateEagleDoorbellSetting(doorbellId, settings) }

    suspend fun updateEagleDoorbellSettings(doorbellId: String, settings: EagleSettingsDto): AuResult<MessageResponse> =
        result { api.updateEagleDoorbellSettings(doorbellId, settings) }

    suspend fun updateEagleCameraUserSettings(doorbellId: String, settings: EagleSettingsDto.NotificationDto): AuResult<MessageResponse> =
        result { api.updateEagleUserSettings(doorbellId, settings) }

    suspend fun checkForFirmwareUpdate(doorbellId: String): ApiResponse<CameraFirmware> =
        apiResponse { api.checkForFirmwareUpdate(doorbellId) }

    /**
     * With a Unit body type only the status reaches ApiResponse.create.
     */
    suspend fun startFirmwareUpdate(doorbellId: String): ApiResponse<Unit> =
        apiResponse { api.startFirmwareUpdate(doorbellId) }

    suspend fun deleteVideoClip(doorbellId: String, eventId: String): AuResult<MessageResponse> =
        result { api.deleteVideoClip(doorbellId, eventId) }

    /**
     * Asks for the video of a recorded event; gives the transaction ID under which the video is
     * then fetched, and fails when the reply carries none.
     */
    suspend fun requestDVRVideo(doorbellId: String, eventId: String): AuResult<String> =
        result({ api.requestDVRVideoCoroutine(doorbellId, eventId) }) { reply ->
            reply.get("transactionID")?.asString ?: throw NoSuchElementException("No transactionID in the reply")
        }

    // endregion

    // region schedules

    suspend fun addScheduledLockAction(lockId: String, request: AddScheduledLockActionRequest): AuResult<ScheduledLockUnLockAction> =
        result { api.addScheduledLockAction(lockId, request) }

    /**
     * Confirming and deleting lock schedules need the "success" message; the alarm and camera
     * schedule calls below check only the status.
     */
    suspend fun confirmScheduledActionState(scheduleId: String, request: UpdateScheduledActionRequest): AuResult<Unit> =
        successMessage { api.confirmScheduledActionState(scheduleId, request) }

    suspend fun deleteScheduledActionByLockId(lockId: String): AuResult<Unit> =
        successMessage { api.deleteScheduledActionByLockId(lockId) }

    suspend fun deleteScheduledActionByScheduleId(scheduleId: String): AuResult<Unit> =
        successMessage { api.deleteScheduledActionByScheduleId(scheduleId) }

    suspend fun getScheduledActionByLockId(lockId: String): AuResult<List<ScheduledLockUnLockAction>> =
        result { api.getScheduledActionByLockId(lockId) }

    suspend fun getScheduledActionByScheduleId(scheduleId: String): AuResult<ScheduledLockUnLockAction> =
        result { api.getScheduledActionByScheduleId(scheduleId) }

    /**
     * These schedules are listed per house, unlike the per-lock actions above.
     */
    suspend fun getScheduledActions(houseId: String): AuResult<List<ScheduledAlarmCameraActionResponse>> =
        result { api.getScheduledActionsByHouseId(houseId) }

    suspend fun createScheduledAction(request: ScheduledActionRequest): AuResult<ScheduledActionCreatedResponse> =
        result { api.createScheduledAction(request) }

    /**
     * Updating and deleting check only the status; the reply body is not read.
     */
    suspend fun updateScheduledAction(scheduleId: String, request: ScheduledActionRequest): AuResult<Unit> =
        outcome { api.updateScheduledAction(scheduleId, request) }

    suspend fun deleteScheduledAction(scheduleId: String): AuResult<Unit> =
        outcome { api.deleteScheduledAction(scheduleId) }

    // endregion

    // region dual lock

    suspend fun getDualLockGroup(deviceId: String, deviceType: String, type: String): ApiResponse<DualLockGroups> =
        apiResponse { api.getDualLockGroup(deviceId, deviceType, type) }

    /**
     * The dual-lock calls all give ApiResponse, so their callers read the reply through
     * ApiResponse rather than AuResult.
     */
    suspend fun setDualLockGroup(groupInput: GroupSetInput): ApiResponse<DualLockGroup> =
        apiResponse { api.setDualLockGroup(groupInput) }

    suspend fun getDualLockDevicesByGroup(groupId: String): ApiResponse<DualLockDevices> =
        apiResponse { api.getDualLockDevicesByGroup(groupId) }

    suspend fun setDualLockDevices(groupId: String, devices: DevicesSetInput): ApiResponse<SuccessResponse> =
        apiResponse { api.setDualLockDevices(groupId, devices) }

    suspend fun deleteDualLockDevices(groupId: String): ApiResponse<SuccessResponse> =
        apiResponse { api.deleteDualLockDevices(groupId) }

    suspend fun getDualLockRulesByGroup(groupId: String): ApiResponse<DualLockRule> =
        apiResponse { api.getDualLockRulesByGroup(groupId) }

    suspend fun setDualLockRulesByGroup(groupId: String, rules: RulesSetInput): ApiResponse<DualLockRule> =
        apiResponse { api.setDualLockRules(groupId, rules) }

    suspend fun deleteDualLockRules(groupId: String, ruleId: String): ApiResponse<SuccessResponse> =
        apiResponse { api.deleteDualLockRules(groupId, ruleId) }

    // endregion

    // region orchestra

    suspend fun optInToOrchestra(userId: String): AuResult<Unit> =
        outcome { api.optInToOrchestraSuspended(userId) }

    /** Throws when the request fails. */
    suspend fun optOutOfOrchestra(userId: String) = api.optOutOfOrchestraSuspended(userId)

    /** Throws when the request fails. */
    suspend fun getOrchestraAccessRequests(): List<AccessRequest> = api.getOrchestraAccessRequestsSuspended()

    /**
     * Unlike getOrchestraAccessRequests above, this goes to the V2 endpoint and failures come back
     * inside the ApiResponse instead of being thrown.
     */
    suspend fun getOrchestraAccessRequestsV2(): ApiResponse<List<AccessRequest>> =
        apiResponse { api.getOrchestraAccessRequestsSuspendedV2() }

    suspend fun getOrchestraAccessRequest(accessRequestId: String): ApiResponse<AccessRequest> =
        apiResponse { api.getOrchestraAccessRequest(accessRequestId) }

    /** Throws when the request fails. */
    suspend fun grantProviderServiceAccessToLock(accessRequestId: String, lockId: String, lockDescription: String?) =
        api.answerAccessRequestSuspended(AccessAnswer(true, lockId, lockDescription), accessRequestId)

    /** Throws when the request fails. */
    suspend fun denyProviderServiceAccessToLock(accessRequestId: String) =
        api.answerAccessRequestSuspended(AccessAnswer(false, null, null), accessRequestId)

    /** Throws when the request fails. */
    suspend fun revokeAccessRequest(accessRequestId: String) = api.revokeAccessRequestSuspended(accessRequestId)

    /**
     * The answer sent for an access request: a grant carries the lock and its description, a
     * denial sends false with both null.
     */
    private data class AccessAnswer(
        override val granted: Boolean,
        override val lockId: String?,
        override val lockDescription: String?
    ) : AccessRequestCommand

    suspend fun putLockDescription(lockId: String, description: LockDescriptionModel): AuResult<SuccessResponse> =
        result { api.putLockDescription(lockId, description) }

    suspend fun getLockDescription(lockId: String): AuResult<LockDescriptionModel> =
        result { api.getLockDescription(lockId) }

    suspend fun deleteLockDescription(lockId: String): AuResult<SuccessResponse> =
        result { api.deleteLockDescription(lockId) }

    // endregion

    // region partners

    suspend fun getBrabeFenAccessPartners(): ApiResponse<List<BrabeFenAccessPartner>> =
        apiResponse { api.getBrabeFenAccessPartnersSuspended() }

    suspend fun getBrabeFenAccessPartnerTags(): ApiResponse<List<BrabeFenAPIClient.PartnerTagResponse>> =
        apiResponse { api.getBrabeFenAccessPartnerTagsSuspended() }

    suspend fun getMyApps(): ApiResponse<List<BrabeFenAPIClient.MyAppsResponse>> =
        apiResponse { api.getMyAppsSuspended() }

    suspend fun getBrabeFenAccessPartnerAuthToken(partnerTokenName: String): ApiResponse<Token> =
        apiResponse { api.getBrabeFenAccessPartnerAuthTokenSuspended(partnerTokenName) }

    /**
     * The platform goes as the PLATFORM constant.
     */
    suspend fun getPartnerOAuthUrl(partnerId: String): ApiResponse<PartnersOAuthData> =
        apiResponse { api.getOAuthURLSuspended(partnerId, PLATFORM) }

    suspend fun getAlexaLinkedStatus(): AuResult<AlexaData> =
        result { api.getAlexaLinkedStatus() }

    /**
     * The auth code is sent as given; a 2xx reply is enough.
     */
    suspend fun linkToAlexa(amazonAuthCode: String): AuResult<Unit> =
        outcome { api.linkToAlexa(amazonAuthCode) }

    suspend fun unlinkAlexa(): AuResult<AlexaData> =
        result { api.unlinkAlexa() }

    // endregion

    // region subscriptions and purchases

    suspend fun getSubscriptionAuthToken(): AuResult<String> =
        when (val r = result { api.getSubscriptionAuthTokenSuspended() }) {
            is AuResult.Success ->
                r.value.get("token")?.takeIf { !it.isJsonNull }?.let { AuResult.Success(it.asString) }
                    ?: AuResult.Failure(NoSuchElementException("No subscription token"))
            is AuResult.Failure -> AuResult.Failure(r.error)
        }

    /**
     * A null serialNumber, the default, is passed on as null.
     */
    suspend fun getSubscriptionsAvailability(serialNumber: String? = null): AuResult<SubscriptionsAvailability> =
        result { api.getSubscriptionsAvailability(serialNumber) }

    /**
     * Every purchase call here takes language from its caller.
     */
    suspend fun getSubscriptionList(language: String, deviceId: String, productCode: List<String>): ApiResponse<SubscriptionResponse> =
        apiResponse { api.getSubscriptionList(language, deviceId, productCode) }

    suspend fun cancelOrder(language: String, orderId: String, userId: String): ApiResponse<SubscriptionCancelOrderResponse> =
        apiResponse { api.cancelOrder(language, orderId, userId) }

    suspend fun createOrder(language: String, request: SubscriptionCreateOrderRequest): ApiResponse<SubscriptionCreateOrderResponse> =
        apiResponse { api.createOrder(language, request) }

    suspend fun aliPayment(language: String, request: PaymentRequest): ApiResponse<AliPayResponse> =
        apiResponse { api.aliPayment(language, request) }

    suspend fun wechatPayment(language: String, request: PaymentRequest): ApiResponse<WeChatPayResponse> =
        apiResponse { api.wechatPayment(language, request) }

    suspend fun getTradeInfoByInventoryCode(language: String, request: TradeInfoRequest): ApiResponse<TradeInfoResponse> =
        apiResponse { api.getTradeInfoByInventoryCode(language, request) }

    suspend fun getTradeInfoByTradeNo(language: String, request: TradeInfoByTradeNoRequest): ApiResponse<TradeInfoResponse> =
        apiResponse { api.getTradeInfoByTradeNo(language, request) }

    suspend fun reservations(request: SubscriptionReservationsRequest): AuResult<SubscriptionReservationsResponse> =
        result { api.reservations(request) }

    suspend fun getLatestInventory(lockId: String): AuResult<LatestInventoryResponse> =
        result { api.getLatestInventory(lockId) }

    suspend fun getLockSubscriptionProducts(houseId: String, lockId: String): AuResult<SubscriptionProducts> =
        result { api.getLockSubscriptionProducts(houseId, lockId) }

    suspend fun getSubscriptionStatus(houseId: String, lockId: String, status: String?): AuResult<SubscriptionStatus> =
        result { api.getSubscriptionStatus(houseId, lockId, status) }

    suspend fun getSubscriptionsExpiring(houseId: String, dayToExpire: Int): AuResult<SubscriptionExpiringResponse> =
        result { api.getSubscriptionsExpiring(houseId, dayToExpire) }

    /**
     * Both ends of the range may be null and are passed on as null.
     */
    suspend fun getCloudStorageLogs(houseId: String, startDateTime: String?, endDateTime: String?): AuResult<CloudStorageLogsResponse> =
        result { api.getCloudStorageLogs(houseId, startDateTime, endDateTime) }

    suspend fun getVideoLink(path: String): AuResult<VideoLinkResponse> =
        result { api.getVideoLink(path) }

    suspend fun deleteAirbnbAuthTokenSuspended(): AuResult<Unit> =
        outcome { api.deleteAirbnbAuthTokenSuspended() }

    // endregion

    // region window actuators

    suspend fun getWaSystems(): AuResult<List<WASystemData>> =
        result { api.getWaSystems() }

    suspend fun getWaSystemInfo(systemId: String): AuResult<WindowActuatorSystemResponse> =
        result { api.getWaSystemInfo(systemId) }

    /**
     * A null deviceType, the default, is passed on as null.
     */
    suspend fun getWindowActuatorDevices(systemId: String, deviceType: String? = null): AuResult<WindowActuatorDevicesResponse> =
        result { api.getWindowActuatorDevices(systemId, deviceType) }

    suspend fun findWADevice(systemId: String): AuResult<RegistrableDevicesInfo> =
        result { api.findWADevice(systemId) }

    suspend fun getHubProvisionInfo(systemId: String, serialNumber: String): AuResult<WAHubProvisionData> =
        result { api.getHubProvisionInfo(systemId, serialNumber) }

    /**
     * The API takes the request before houseId.
     */
    suspend fun registerWaHub(request: WAHubRegistrationRequest, houseId: String): AuResult<WAHubRegistrationData> =
        result { api.registerWaHub(request, houseId) }

    suspend fun operateWADevices(systemId: String, operationRequest: WAOperationRequest): AuResult<WAOperationResult> =
        result { api.operateWADevices(systemId, operationRequest) }

    /**
     * The API takes systemId first, the reverse of this method's parameters;
     * disconnectLockToSystem does the same.
     */
    suspend fun connectLockToSystem(lockId: String, systemId: String): AuResult<Unit> =
        outcome { api.connectLockToSystem(systemId, lockId) }

    suspend fun disconnectLockToSystem(lockId: String, systemId: String): AuResult<Unit> =
        outcome { api.disconnectLockToSystem(systemId, lockId) }

    /** Success when the hub is not registered yet, as DeviceRegisteredCheck reads the reply. */
    suspend fun checkDeviceRegistration(serialNumber: String): AuResult<Unit> =
        when (val r = result { api.getDeviceSetupBySerialNumber(serialNumber) }) {
            is AuResult.Success ->
                if (!r.value.exists) AuResult.Success(Unit) else AuResult.Failure(Throwable("device registered"))
            is AuResult.Failure -> AuResult.Failure(r.error)
        }

    suspend fun getLocationsInHouse(houseId: String): AuResult<List<UniversalDeviceLocation>> =
        result { api.getLocationsInHouse(houseId) }

    /**
     * The request comes before houseId in the API call.
     */
    suspend fun createLocationInHouse(request: AddHouseLocationRequest, houseId: String): AuResult<UniversalDeviceLocation> =
        result { api.createNewHouseLocation(request, houseId) }

    /**
     * The rule becomes the invitation's schedule through waSchedule, so a null rule invites with
     * always access.
     */
    suspend fun inviteUserToWindowSystem(
        systemId: String,
        rule: Rule?,
        fullName: String,
        userId: String,
        userType: String
    ): AuResult<Unit> =
        outcome { api.inviteUserToWindowSystem(WAInvitationRequest(fullName, userType, waSchedule(rule)), systemId, userId) }

    /**
     * The user's userID names the user in the path; a null rule again means always.
     */
    suspend fun updateUserScheduleForDevice(user: User, deviceId: String, rule: Rule?): AuResult<Unit> =
        outcome { api.updateUserScheduleForDevice(WAUpdateScheduleRequest(waSchedule(rule)), deviceId, user.userID) }

    suspend fun deleteUserInWindowSystem(systemId: String, userId: String): AuResult<SuccessResponse> =
        result { api.deleteUserInWindowSystem(systemId, userId) }

    /**
     * Group creation, update and deletion need the "success" message in a 2xx reply.
     */
    suspend fun createWindowActuatorGroups(systemId: String, groupName: String?, actuatorList: List<String>?): AuResult<Unit> =
        successMessage { api.createWindowActuatorGroups(systemId, CreateWindowActuatorGroupRequest(groupName, actuatorList)) }

    suspend fun updateWindowActuatorSystemGroup(
        systemId: String,
        groupId: String,
        groupName: String?,
        actuatorList: List<String>?
    ): AuResult<Unit> =
        successMessage { api.updateWindowActuatorSystemGroup(systemId, groupId, CreateWindowActuatorGroupRequest(groupName, actuatorList)) }

    suspend fun deleteWindowActuatorSystemGroup(systemId: String, groupId: String): AuResult<Unit> =
        successMessage { api.deleteWindowActuatorSystemGroup(systemId, groupId) }

    suspend fun getWindowActuatorSystemGroupById(systemId: String, groupId: String): AuResult<WindowActuatorGroupResponse> =
        result { api.getWindowActuatorSystemGroupById(systemId, groupId) }

    suspend fun getWindowActuatorSystemGroups(systemId: String, groupType: String): AuResult<WindowActuatorGroupsResponse> =
        result { api.getWindowActuatorSystemGroups(systemId, groupType) }

    /**
     * The API takes remoteId and remoteGroupId before groupId.
     */
    suspend fun linkGroupToRemote(systemId: String, groupId: String, remoteId: String, remoteGroupId: String): AuResult<Unit> =
        outcome { api.linkGroupToRemote(systemId, remoteId, remoteGroupId, groupId) }

    suspend fun unlinkGroupToRemote(systemId: String, groupId: String, remoteId: String): AuResult<Unit> =
        outcome { api.unlinkGroupToRemote(systemId, remoteId, groupId) }

    /**
     * deviceId goes before deviceType in the API call, the reverse of this method's order; the
     * notification and hub-setting calls below do the same.
     */
    suspend fun getWindowActuatorSettings(systemId: String, deviceType: String, deviceId: String): AuResult<WindowActuatorSettingsResponse> =
        result { api.getWindowActuatorSettings(systemId, deviceId, deviceType) }

    suspend fun checkWindowActuatorNotifications(systemId: String, deviceType: String, deviceId: String): AuResult<List<WindowActuatorNotification>> =
        result { api.checkWindowActuatorNotifications(systemId, deviceId, deviceType) }

    suspend fun disableWindowActuatorNotifications(systemId: String, deviceType: String, deviceId: String, events: List<String>): AuResult<SuccessResponse> =
        result { api.disableWindowActuatorNotifications(systemId, deviceId, deviceType, events) }

    suspend fun enableWindowActuatorNotifications(systemId: String, deviceType: String, deviceId: String, events: List<String>): AuResult<SuccessResponse> =
        result { api.enableWindowActuatorNotifications(systemId, deviceId, deviceType, events) }

    suspend fun waUpdateHubSetting(data: WAHubUpdateRequest, systemId: String, deviceType: String, deviceId: String): AuResult<Unit> =
        outcome { api.waUpdateHubSetting(data, systemId, deviceId, deviceType) }

    // endregion

    // region alarm and window-actuator firmware pass-throughs

    suspend fun getUserAlarms(): AuResult<List<AlarmHubDto>> =
        result { api.getUserAlarms() }

    suspend fun getAlarmHubDetails(alarmId: String, forceFresh: Boolean): AuResult<AlarmDevice> =
        result { api.getAlarmHubDetails(alarmId, forceFresh) }

    suspend fun createAlarmHub(data: CreateAlarmHubRequest): AuResult<AlarmDevice> =
        result { api.createAlarmHub(data) }

    suspend fun deleteAlarmHub(alarmId: String): AuResult<MessageResponse> =
        result { api.deleteAlarmHub(alarmId) }

    /**
     * updatedProperties is sent as the raw JSON body.
     */
    suspend fun updateAlarmHub(alarmId: String, updatedProperties: JsonObject): AuResult<AlarmDevice> =
        result { api.updateAlarmHub(alarmId, updatedProperties) }

    /**
     * The API takes the body before alarmId.
     */
    suspend fun activateAlarm(data: ActionRequestDto, alarmId: String): AuResult<MessageResponse> =
        result { api.activateAlarm(data, alarmId) }

    /**
     * Both the state and the UpdateAlarmStateRequest are sent.
     */
    suspend fun updateAlarmArmState(alarmId: String, state: ArmStateRequest, updateAlarmStateRequest: UpdateAlarmStateRequest): AuResult<ArmStateResponse> =
        result { api.updateAlarmArmState(alarmId, state, updateAlarmStateRequest) }

    suspend fun getAlarmNetworkInformation(alarmId: String): AuResult<NetworkInformationResponse> =
        result { api.getAlarmNetworkInformation(alarmId) }

    suspend fun checkFirmwareUpdate(alarmId: String): AuResult<com.brabefen.luna.alarms.data.dto.FirmwareUpdateResponse> =
        result { api.checkFirmwareUpdate(alarmId) }

    suspend fun triggerFirmwareUpdate(alarmId: String): AuResult<MessageResponse> =
        result { api.triggerFirmwareUpdate(alarmId) }

    suspend fun getDynamicBannerMessages(alarmId: String): AuResult<DynamicBannerMessages> =
        result { api.getDynamicBannerMessages(alarmId) }

    suspend fun setAlarmHubTestMode(data: AlarmHubTestModeDto, alarmId: String): AuResult<AlarmHubTestModeDto> =
        result { api.setAlarmHubTestMode(data, alarmId) }

    /**
     * The same request that checkDeviceRegistration reads, here handed back whole.
     */
    suspend fun getDeviceSetupBySerialNumber(serialNumber: String): AuResult<DeviceSetupResponse> =
        result { api.getDeviceSetupBySerialNumber(serialNumber) }

    /**
     * The BLE request body goes before the serial number in the API call.
     */
    suspend fun initiateBLECommunication(data: InitiateBLECommunicationRequest, serialNumber: String): AuResult<InitiateBLECommunicationResponse> =
        result { api.initiateBLECommunication(data, serialNumber) }

    suspend fun getSessionKey(data: SessionKeyRequest, serialNumber: String): AuResult<SessionKeyResponse> =
        result { api.getSessionKey(data, serialNumber) }

    suspend fun getAllAlarmDevices(alarmId: String): AuResult<List<AlarmDevice>> =
        result { api.getAllAlarmDevices(alarmId) }

    suspend fun addDeviceToHouse(data: AddDeviceToAlarmRequest, alarmId: String): AuResult<AlarmDevice> =
        result { api.addDeviceToHouse(data, alarmId) }

    suspend fun getAlarmDeviceDetails(alarmId: String, deviceId: String, forceFresh: Boolean): AuResult<AlarmDevice> =
        result { api.getAlarmDeviceDetails(alarmId, deviceId, forceFresh) }

    suspend fun testAlarmDevice(data: TestAlarmDeviceRequest, alarmId: String, deviceId: String): AuResult<MessageResponse> =
        result { api.testAlarmDevice(data, alarmId, deviceId) }

    suspend fun deleteAlarmDevice(alarmId: String, deviceId: String): AuResult<MessageResponse> =
        result { api.deleteAlarmDevice(alarmId, deviceId) }

    suspend fun updateAlarmDevice(alarmId: String, deviceId: String, updatedProperties: JsonObject): AuResult<AlarmDevice> =
        result { api.updateAlarmDevice(alarmId, deviceId, updatedProperties) }

    suspend fun getAlarmHubSecurityAreas(alarmId: String): AuResult<List<SecurityAreaDto>> =
        result { api.getAlarmHubSecurityAreas(alarmId) }

    suspend fun addAlarmSecurityArea(alarmId: String, addAlarmSecurityAreaRequest: AddAlarmSecurityAreaRequest): AuResult<SecurityAreaDto> =
        result { api.addAlarmSecurityArea(alarmId, addAlarmSecurityAreaRequest) }

    suspend fun getAlarmSecurityArea(alarmId: String, areaId: String): AuResult<SecurityAreaDto> =
        result { api.getAlarmSecurityArea(alarmId, areaId) }

    suspend fun updateAlarmSecurityArea(alarmId: String, areaId: String, updatedProperties: JsonObject): AuResult<SecurityAreaDto> =
        result { api.updateAlarmSecurityArea(alarmId, areaId, updatedProperties) }

    suspend fun deleteAlarmSecurityArea(alarmId: String, areaId: String): AuResult<MessageResponse> =
        result { api.deleteAlarmSecurityArea(alarmId, areaId) }

    suspend fun getAlarmUserCredentials(alarmId: String, userId: String): AuResult<CredentialsResponse> =
        result { api.getAlarmUserCredentials(alarmId, userId) }

    /**
     * The credentials JSON goes before alarmId.
     */
    suspend fun addAlarmUserCredentials(credentialsRequest: JsonObject, alarmId: String): AuResult<CredentialsResponse> =
        result { api.addAlarmUserCredentials(credentialsRequest, alarmId) }

    /**
     * credentialsType is sent beside the credential ID.
     */
    suspend fun deleteAlarmUserCredentials(alarmId: String, credentialsId: String, credentialsType: String): AuResult<MessageResponse> =
        result { api.deleteAlarmUserCredentials(alarmId, credentialsId, credentialsType) }

    suspend fun getRandomCredentialByAlarmId(alarmId: String, userId: String): AuResult<RandomCredentialResponse> =
        result { api.getRandomCredentialByAlarmId(alarmId, userId) }

    suspend fun inviteUserToAResource(invitationRequest: InviteUserToResourcesRequest): AuResult<MessageResponse> =
        result { api.inviteUserToAResource(invitationRequest) }

    suspend fun addUnVerifiedUser(addUnverifiedUserAccess: AddUnverifiedUserRequest): AuResult<AddUnverifiedUserResponse> =
        result { api.addUnVerifiedUser(addUnverifiedUserAccess) }

    suspend fun getHouseInfoSuspended(houseId: String): AuResult<UserHouseInfoDto> =
        result { api.getHouseInfoSuspended(houseId) }

    suspend fun getHouseState(houseId: String): AuResult<HouseStateDto> =
        result { api.getHouseState(houseId) }

    suspend fun getIntegrations(houseId: String): AuResult<List<IntegrationsDto>> =
        result { api.getIntegrations(houseId) }

    suspend fun createIntegration(houseId: String, integrationRequest: IntegrationRequest): AuResult<IntegrationsDto> =
        result { api.createIntegration(houseId, integrationRequest) }

    suspend fun updateIntegration(houseId: String, integrationId: String, integrationRequest: IntegrationRequest): AuResult<MessageResponse> =
        result { api.updateIntegration(houseId, integrationId, integrationRequest) }

    /**
     * The reply is parsed as a number; a 2xx reply with no body fails as in result.
     */
    suspend fun deleteIntegration(houseId: String, integrationId: String): AuResult<Int> =
        result { api.deleteIntegration(houseId, integrationId) }

    suspend fun getWaOtaDevices(systemId: String): AuResult<OtaDeviceList> =
        result { api.getWaOtaDevices(systemId) }

    suspend fun waOtaUpgrade(systemId: String): AuResult<SuccessResponse> =
        result { api.waOtaUpgrade(systemId) }

    suspend fun getWaOtaStatus(systemId: String): AuResult<OtaStatus> =
        result { api.getWaOtaStatus(systemId) }

    // endregion
}
