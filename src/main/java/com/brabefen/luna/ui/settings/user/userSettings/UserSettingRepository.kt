package com.brabefen.luna.ui.settings.user.userSettings

import android.net.Uri
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.model.captcha.RecaptchaFunctionException
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.network.http.RequestUserInfo
import com.brabefen.luna.network.http.RequestValidate
import com.brabefen.luna.network.http.SendValidationEmail
import com.brabefen.luna.network.http.SendValidationPhone
import com.brabefen.luna.onboard.dto.OnboardResendType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BrabeFenUtils
import java.io.File
import kotlinx.coroutines.rx2.await
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

import javax.inject.Inject

class UserSettingRepository @Inject constructor(
    private val api: BrabeFenAPIClientWrapper
) {

    /**
     * Update user's email.
     * @param email New email
     */
    suspend fun updateUserEmail(email: String) = api.updateUserInfo(RequestUserInfo(null, null, email))

    /**
     * Update user's region.
     * @param region Code Region
     */
    suspend fun updateUserRegion(region: String) = api.updateUserInfo(RequestUserInfo(null, null, null, region))

    /**
     * Update user's name and last name.
     * @param firstName New user's name
     * @param lastName New user's last name
     */
    suspend fun updateUserName(firstName: String, lastName: String) = api.updateUserInfo(RequestUserInfo(firstName, lastName))

    /**
     * Delete user's picture.
     * @param userID id of the user
     */
    suspend fun deleteUserPicture(userID: String) = api.deleteUserPicture(userID)

    /**
     * Upload the current user's profile picture.
     * @param fileUri file uri of the PNG to upload; the file is kept after the upload
     */
    suspend fun uploadProfilePicture(fileUri: Uri): AuResult<Response<ResponseBody>> = try {
        val requestBody = File(requireNotNull(fileUri.path)).asRequestBody("image/png".toMediaTypeOrNull())
        AuResult.Success(BrabeFenAPIClient.uploadUserImageRequest(User.currentUser().userID, requestBody).await())
    } catch (e: Exception) {
        AuResult.Failure(e)
    }

    /**
     * Send email validation code.
     * @param email Email to validate
     */
    suspend fun sendEmailValidation(email: String) = api.sendEmailValidation(
        SendValidationEmail(email, "ND83fRplcC3", BrabeFenUtils.emailAutoVerfication())
    )

    /**
     * Sends an phone validation to the user
     * @param phoneNumber Actual user's phone number
     */
    @Throws(RecaptchaFunctionException::class)
    suspend fun sendPhoneValidation(
        phoneNumber: String,
        recaptchaHelper: RecaptchaHelper
    ) = api.sendPhoneValidation(
        SendValidationPhone(phoneNumber, "ND83fRplcC3"),
        recaptchaHelper
    )

    /**
     * Validate email code.
     * @param email email's user
     * @param code email's validation code
     */
    suspend fun validateEmailCode(email: String, code: String) = api.validateEmailCode(RequestValidate(email, null, code))

    /**
     * Validate phone code.
     * @param phoneNumber phone's user
     * @param code phone's validation code
     */
    suspend fun validatePhoneCode(phoneNumber: String, code: String) = api.validatePhoneCode(RequestValidate(null, phoneNumber, code))

    /**
     * Login user
     * @param identifierType "EMAIL" || "PHONE"
     * @param identifier email or phone number
     * @param credential password
     * @param installID id of Installation
     * @param smsHashString used in SMS for security to re-send sms automatically
     * @return LoginResponse object
     */
    suspend fun login(
        identifierType: String,
        identifier: String,
        credential: String,
        installID: String,
        smsHashString: String? = null
    ) = api.login(
        identifierType,
        identifier,
        credential,
        installID,
        smsHashString
    )

    /**
     * Calling signup endpoint
     * @param stepToken step token of the current flow
     * @param identifierType "EMAIL" || "PHONE"
     * @param identifier email or phone number
     * @param credential pass
     * @param installID id of Installation
     * @param region Code Region
     * @param phone phone number
     * @param email optional email; when present the email flag is sent as true
     * @param smsHashString used in SMS for security to re-send sms automatically
     * @return SignupResponse object
     */
    suspend fun signup(
        stepToken: String? = null,
        identifierType: String,
        identifier: String,
        credential: String,
        installID: String,
        region: String,
        phone: String? = null,
        email: String? = null,
        smsHashString: String? = null
    ) = api.signup(
        stepToken,
        identifierType,
        identifier,
        credential,
        installID,
        region,
        phone,
        email,
        if (email != null) true else null,
        smsHashString
    )

    /**
     * Do the phone validation for the given identifier
     *
     * @param stepToken step token to get information
     * @param identifier phone/email user identifier
     * @param useRecaptcha boolean to check to use recaptcha for the endpoint for phone validation
     * @param captchaAction action handler for validation action
     * @param onboardResendType use for resend action to verify the resendcount value
     * @return StepTokenResponse Object
     */
    suspend fun phoneValidation(
        stepToken: String,
        identifier: String,
        recaptchaHelper: RecaptchaHelper,
        useRecaptcha: Boolean = false,
        captchaAction: RecaptchaExecuteAction = RecaptchaExecuteAction.SIGNUP,
        onboardResendType: OnboardResendType = OnboardResendType.SMS
    ) = api.phoneValidation(stepToken, identifier, recaptchaHelper, useRecaptcha, captchaAction, onboardResendType)

    /**
     * Do the user identifier validation
     *
     * @param idType String for the identifier type, could be EMAIL or PHONE
     * @param stepToken step token to get information
     * @param identifier phone/email user identifier
     * @param useRecaptcha boolean to check to use recaptcha for the endpoint
     * @param captchaAction action handler for validation action
     * @return UserIdentifierValidationResponse Object
     */
    suspend fun validationUserIdentifier(
        idType: String,
        stepToken: String,
        identifier: String,
        recaptchaHelper: RecaptchaHelper,
        useRecaptcha: Boolean = false,
        captchaAction: RecaptchaExecuteAction = RecaptchaExecuteAction.UPDATE_IDENTIFIER
    ) = api.validationUserIdentifier(stepToken, idType, identifier, recaptchaHelper, useRecaptcha, captchaAction)

    /**
     * Validate the user identifier with stepToken and verification code
     * @param idType String for the identifier type, could be EMAIL or PHONE
     * @param stepToken token passed on the validation get call for email or phone
     * @param code verification token code for validation
     * @param identifier previus phone user identifier for validation
     * @param password used for the password update if is required
     */
    suspend fun validateUserIdentifier(
        idType: String,
        stepToken: String,
        code: String? = null,
        identifier: String? = null,
        password: String? = null
    ) = api.validateUserIdentifier(idType, stepToken, code, identifier, password)

    /**
     * Do the the phone Number validation for the current step token
     *
     * @param stepToken step token valid from validation
     * @param identifier user phone number
     * @param code verification code
     * @return StepTokenResponse Object
     */
    suspend fun phoneValidate(
        stepToken: String,
        identifier: String,
        code: String
    ) = api.phoneValidate(stepToken, code, identifier)

    /**
     * Do the the password validation for the current step token
     *
     * @param stepToken step token valid from validation
     * @param password user password
     * @return StepTokenResponse Object
     */
    suspend fun passwordValidate(
        stepToken: String,
        password: String
    ) = api.passwordValidate(stepToken, password)

    /**
     * Do the the update password for the current step token
     *
     * @param stepToken step token valid from validation
     * @param password new password that user wants to update
     * @param confirm confirmation password to do the verfication field
     */
    suspend fun updatePassword(
        stepToken: String,
        password: String,
        confirm: String
    ) = api.updatePassword(stepToken, password, confirm)

    /**
     * Exchange the access token for a step token
     * @param accessToken user's access token
     * @param identifier - user's identifier could be EMAIL || PHONE
     * @param identifierType user identifier type could be "EMAIL" for now
     * @param captchaAction action handler for the exchange
     * @return ExchangeStepTokenResponse object for the step token info
     */
    suspend fun exchangeStepToken(
        accessToken: String,
        identifier: String? = null,
        identifierType: String,
        captchaAction: RecaptchaExecuteAction = RecaptchaExecuteAction.UPDATE_IDENTIFIER
    ) = api.exchangeStepToken(
        captchaAction,
        accessToken,
        identifierType,
        identifier
    )

    /**
     * Make the forgot password call to the backend with two param
     * @param identifierType user identifier type could be "EMAIL" | "PHONE"
     * @param identifier - user's identifier could be EMAIL || PHONE
     * @return ReCaptchaResponse object
     */
    suspend fun forgotPasswordSession(
        identifierType: String,
        identifier: String
    ) = api.forgotPasswordSession(identifierType, identifier)

    /**
     * Get a list of countries from an endpoint
     * @param url The base path to the list of countries
     * @return Response Object
     */
    suspend fun getCountriesByUrl(url: String) = api.getCountriesByUrl(url)
}
