/*
 * Drives the user settings screen: most public methods check their input, post a Processing marker
 * where needed, call UserSettingRepository or the current User inside viewModelScope, and turn the
 * AuResult or exception into a ViewModelResult on one LiveData stream. Successful changes are
 * copied into the local User and followed by a DatabaseSyncProxy.performSync call. Phone code
 * requests have a cooldown, based on timestamps kept in CountdownEncryptSharedPreferences, and
 * expired entries are cleared when the ViewModel is cleared. Email code calls are dropped while
 * the last delivered result is Processing.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.database.PersistentUserData
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.phone.Country
import com.brabefen.luna.utils.phone.CountryPicker
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Built through UserSettingViewModelFactory, so showRegion is supplied by the caller at creation
 * while the other constructor arguments come from Hilt; showRegion only affects the first UserInfo
 * state posted from init.
 */
@HiltViewModel(assistedFactory = UserSettingViewModelFactory::class)
class UserSettingViewModel @AssistedInject constructor(
    application: Application,
    @Assisted private val showRegion: Boolean,
    val brandedUrlCreator: BrandedUrlCreator,
    private val userSettingRepository: UserSettingRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    private val recaptchaHelper: RecaptchaHelper
) : AndroidViewModel(application) {
    companion object {
        private val logger = LoggerFactory.getLogger(UserSettingViewModel::class.java)
    }

    /**
     * This enum class defines the custom exception type.
     */
    enum class UserSettingException {
        /**
         * Each value is passed as the tag of a ViewModelResult.Failure, so observers can tell
         * failures apart without reading the message text.
         */
        USER_IS_NULL,
        UPDATE_USER_NAME_IS_EMPTY,
        USER_EMAIL_IS_INVALID,
        SEND_USER_EMAIL_VALIDATION_CODE_ERROR,
        /**
         * Also used by submitPhoneNumber when a non-null number fails the validity check, not only
         * when it is null.
         */
        USER_PHONE_IS_EMPTY,
        SEND_USER_PHONE_VALIDATION_CODE_ERROR,
        UPLOAD_PHOTO_ERROR,
        DELETE_PHOTO_ERROR
    }

    /**
     * This enum class defines the custom processing type
     */
    enum class UserSettingProcessing {
        /**
         * Posted as the payload of Processing results by deletePicture, uploadUri and
         * validateEmailCode; sendUserEmailValidationCode and submitPhoneNumber put a ViewState
         * inside Processing instead.
         */
        UPLOAD_PHOTO,
        VALIDATING_EMAIL_CODE,
        DELETE_PHOTO
    }

    /**
     * Define the view state
     */
    sealed class ViewState {
        /**
         * Posted by dismissAccountMissionInfoDialog to replace the missing-info dialog state.
         */
        data object Nothing : ViewState()
        /**
         * Posted twice by init: first with the showRegion argument and the cached user, then with
         * showRegion false after a successful database sync.
         */
        data class UserInfo(
            val user: User,
            val showRegion: Boolean,
            val userRegionEnabled: Boolean,
            val completeCredentialEnabled: Boolean
        ) : ViewState()
        /**
         * Posted only when complete-credential is enabled and the synced user lacks a phone
         * number, an email, a verified email or a password.
         */
        data class ShowAccountMissingInfoDialog(val user: User): ViewState()
        data class UpdateUserNameSuccess(val fullName: String): ViewState()
        /**
         * UpdatedUserRegion is posted only when the picked country code equals the previous one;
         * every other successful region update, including one whose sync throws, ends in
         * UpdatedUserRegionRestart.
         */
        data class UpdatedUserRegion(val country: Country, val picker: CountryPicker): ViewState()
        data class UpdatedUserRegionRestart(val country: Country, val picker: CountryPicker): ViewState()

        /**
         * url holds the string form of a local URI (the resized file in uploadUri, the picked URI
         * in uploadProfilePicture), not a server address.
         */
        data class UploadPictureSuccess(val url: String) : ViewState()
        data object DeletePictureSuccess : ViewState()
        data class SendingEmailCode(
            val email: String
        ) : ViewState()

        data class SendEmailCodeSuccess(
            val email: String
        ) : ViewState()

        data class ValidateEmailCodeSuccess(
            val email: String
        ) : ViewState()

        /**
         * Posted as a Success result, not a Failure, both when the server answers without
         * confirming the email and when the call fails; it keeps the entered code.
         * ValidatePhoneCodeError follows the same rule for phones.
         */
        data class ValidateEmailCodeError(
            val email: String,
            val code: String
        ) : ViewState()

        /**
         * Posted as the payload of a Processing result by submitPhoneNumber and holds the E.164
         * form of the number.
         */
        data class SendingPhoneCode(
            val phoneNumber: String
        ) : ViewState()

        /**
         * elapsedTime is seconds since the last code for this number; retryWithinExpiredTime true
         * means no new code was sent by this call, as in the cooldown branch of submitPhoneNumber
         * or after an HTTP 429.
         */
        data class SendPhoneCodeSuccess(
            val phoneNumber: String,
            val elapsedTime: Long,
            val retryWithinExpiredTime: Boolean
        ) : ViewState()

        data class ValidatePhoneCodeSuccess(
            val phoneNumber: String
        ) : ViewState()

        data class ValidatePhoneCodeError(
            val phoneNumber: String,
            val code: String
        ) : ViewState()

        /**
         * Posted by both navigateScreen overloads and by forceUserLogout; the intent is either
         * built here or passed in by the caller.
         */
        data class NavigateScreen(val intent: Intent): ViewState()

        data object NavigateCreatePasswordScreen: ViewState()
        data object NavigateChangePasswordOldScreen: ViewState()
        data object NavigateVerifyPasswordScreen: ViewState()

        object LogoutAndGoOnboard: ViewState()

        object LogoutFailure: ViewState()
    }
    /**
     * Single stream for every outcome of this ViewModel: view states, Processing markers and
     * tagged failures. It is written with postValue, which may be called from any thread, because
     * most writers run inside coroutines on the injected dispatcher. As a result, value shows only
     * posts that have already been delivered to the main thread.
     */
    private var viewStateLiveData = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateLiveData

    /**
     * Set to true on every failed phone code request, next to the view state that the failure
     * posts; no shown code sets it back to false.
     */
    private val sendErrorMutable = MutableLiveData<Boolean>()
    val sendErrorLiveData: LiveData<Boolean> = sendErrorMutable

    init {
        // Runs once per ViewModel instance: it shows the cached user at once, then refreshes it
        // from a database sync.
        viewModelScope.launch(dispatcher) {
            val user = User.currentUser()
            // Without a current user nothing else is loaded; observers get a USER_IS_NULL failure.
            if (user == null) {
                postUserNullFailure()
                return@launch
            }

            val completeCredentialEnabled = AppFeaturesModel.enableCompleteCredential()
            viewStateLiveData.postValue(
                ViewModelResult.Success.forEvent(
                    ViewState.UserInfo(
                        user,
                        showRegion,
                        true,
                        completeCredentialEnabled
                    )
                )
            )

            try {
                // await suspends until the Rx2 sync result arrives. A false result leaves the
                // first UserInfo as the last state, and a thrown error is only logged.
                val syncSuccess = DatabaseSyncProxy.performSync(application, 64).await()
                if (syncSuccess) {
                    // The user is read again after the sync, so the second UserInfo carries what
                    // is stored after it.
                    val publicUser = User.currentUser()
                    if (publicUser != null) {
                        viewStateLiveData.postValue(
                            ViewModelResult.Success.forEvent(
                                ViewState.UserInfo(
                                    publicUser,
                                    false,
                                    true,
                                    AppFeaturesModel.enableCompleteCredential()
                                )
                            )
                        )

                        if(AppFeaturesModel.enableCompleteCredential()) {
                            // Any one missing item is enough: a user with phone, email and
                            // password but an unverified email still gets the dialog. The dialog
                            // state is posted after UserInfo, so it becomes the latest value.
                            if (publicUser.phoneNumber.isNullOrEmpty() || publicUser.email.isNullOrEmpty() || !publicUser.checkEmailVerified() || !publicUser.hasPassword()) {
                                postMissingInfoDialog(publicUser)
                            }
                        }
                    } else {
                        postUserNullFailure()
                    }
                }
            } catch (exception : Exception) {
                logger.error("sync user database error $exception")
            }
        }
    }

    /**
     * get the elapsed time between current time and the saved time based on user phone number as key
     * @param phoneNum phone number
     * @return the elapsed time in seconds
     */
    fun getElapsedTime(phoneNum: String) : Long {
        // Uses the same key as saveCountdownTime and converts the stored millisecond span to whole
        // seconds by truncation: 59999 ms gives 59, which submitPhoneNumber still treats as inside
        // the 60 second cooldown.
        return TimeUnit.MILLISECONDS.toSeconds(CountdownEncryptSharedPreferences.getElapsedTime(buildCountdownKey(phoneNum)))
    }

    /**
     * Save the current time based on the phone number as key
     * @param phoneNum phone number
     */
    private fun saveCountdownTime(phoneNum: String) {
        // elapsedRealtime counts from device boot and ignores wall clock changes, so editing the
        // device time does not shift the saved start point.
        val elapsedRealTime = SystemClock.elapsedRealtime()
        CountdownEncryptSharedPreferences.saveElapsedRealtime(buildCountdownKey(phoneNum), elapsedRealTime)
    }

    /**
     * build the key for countdown
     * @param phoneNum phone number
     */
    fun buildCountdownKey(phoneNum: String) : String {
        // Keys are per phone string: "+14155550100" maps to "countdown_key_+14155550100".
        // Differently formatted text for the same number gets a separate cooldown.
        return "countdown_key_$phoneNum"
    }

    /**
     * post that user is null
     */
    fun postUserNullFailure() {
        viewStateLiveData.postValue(
            ViewModelResult.Failure.forEvent(
                "user is null",
                tag = UserSettingException.USER_IS_NULL
            )
        )
    }

    /**
     * Called from init once the synced user is missing required account data;
     * dismissAccountMissionInfoDialog clears it again.
     */
    fun postMissingInfoDialog(user: User) {
        viewStateLiveData.postValue(
            ViewModelResult.Success.forEvent(
                ViewState.ShowAccountMissingInfoDialog(user)
            )
        )
    }

    fun deletePicture() {
        // The Processing marker is posted before the coroutine starts, so observers see
        // DELETE_PHOTO before any result.
        viewStateLiveData.postValue(ViewModelResult.Processing.forEvent(UserSettingProcessing.DELETE_PHOTO))

        viewModelScope.launch(dispatcher) {
            when (val deleteResult = userSettingRepository.deleteUserPicture(User.currentUser().userID)) {
                is AuResult.Success -> {
                    logger.debug("Successfully delete profile picture.")
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.DeletePictureSuccess))
                    // The success state is posted before this sync call, so the screen update does
                    // not wait on it; a failed delete posts DELETE_PHOTO_ERROR and starts no sync.
                    DatabaseSyncProxy.performSync(getApplication(), 64)
                }
                is AuResult.Failure -> {
                    logger.error("Error deleting profile picture")
                    viewStateLiveData.postValue(
                        ViewModelResult.Failure.forEvent(
                            "delete photo error",
                            tag = UserSettingException.DELETE_PHOTO_ERROR
                        )
                    )
                }
            }
        }
    }

    /**
     * set current view state as nothing
     */
    fun dismissAccountMissionInfoDialog() {
        // Posting Nothing means the dialog state is no longer the latest value on the stream.
        viewStateLiveData.postValue(
            ViewModelResult.Success.forEvent(
                ViewState.Nothing
            )
        )
    }

    /**
     * force user required logout
     * @param intent the intent to navigate to after logout
     */
    fun forceUserLogout(intent: Intent) {
        viewModelScope.launch(dispatcher) {
            // Navigation follows in both outcomes: a false result is logged as a warning, an
            // exception is caught and logged, and both still post NavigateScreen with the caller's
            // intent.
            try {
                // Passes true as the second logoutRx argument, while logout passes false.
                val logoutResult = User.currentUser().logoutRx(getApplication(), true).await()
                if (!logoutResult) {
                    logger.warn("user logout error")
                }

                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.NavigateScreen(
                            intent
                        )
                    )
                )
            } catch (exception: Exception) {
                logger.warn("user logout error: $exception")

                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.NavigateScreen(
                            intent
                        )
                    )
                )
            }
        }
    }

    /**
     * logout
     */
    fun logout() {
        viewModelScope.launch(dispatcher) {
            // check if auto unlock is set before the user logout and set use auto unlock data
            if (DeviceLocation.isAutoUnlockSetUpForAnyDevice()) {
                val userID = User.currentUser()?.userID
                if (userID != null) {
                    // The flag is saved before logoutRx is called, under the ID read here; with no
                    // current user this step is skipped.
                    val persistentUserData = PersistentUserData(userID)
                    persistentUserData.useAutoUnlock = true
                    persistentUserData.save()
                }
            }

            try {
                // A true result posts LogoutAndGoOnboard; a false result or any exception posts
                // LogoutFailure, so these two states come only from here.
                val logoutResult = User.currentUser().logoutRx(getApplication(), false).await()
                if (logoutResult) {
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                        ViewState.LogoutAndGoOnboard
                    ))
                } else {
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                        ViewState.LogoutFailure
                    ))
                }
            } catch (exception: Exception) {
                viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                    ViewState.LogoutFailure
                ))
            }
        }
    }

    /**
     * navigate to the branded uri of the given url
     * @param manageAccount the url to open
     */
    fun navigateScreen(manageAccount: Urls) {
        // brandedUrlCreator turns the Urls value into the Uri that the ACTION_VIEW intent opens.
        viewStateLiveData.postValue(
            ViewModelResult.Success.forEvent(
                ViewState.NavigateScreen(
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        brandedUrlCreator.getBrandedUri(manageAccount)
                    )
                )
            )
        )
    }

    /**
     * navigate edit password screen depends on user whether set up the password or not
     */
    fun navigateToEditPassword() {
        // Outcome table: feature off gives NavigateChangePasswordOldScreen. Feature on with a
        // password gives NavigateVerifyPasswordScreen. Feature on with no password, or with no
        // current user, gives NavigateCreatePasswordScreen. It runs on the caller's thread with no
        // coroutine.
        if (AppFeaturesModel.isEnableNewCreatePassword()) {
            val user = User.currentUser()
            if (user != null) {
                if (user.hasPassword()) {
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                        ViewState.NavigateVerifyPasswordScreen
                    ))
                } else {
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                        ViewState.NavigateCreatePasswordScreen
                    ))
                }
            } else {
                viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                    ViewState.NavigateCreatePasswordScreen
                ))
            }
        } else {
            viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                ViewState.NavigateChangePasswordOldScreen
            ))
        }
    }

    override fun onCleared() {
        // Expired countdown entries are removed before super.onCleared runs.
        CountdownEncryptSharedPreferences.clearExpiredData()
        super.onCleared()
    }
    /**
     * submit the phone number to the viewModel
     * @param userPhoneNum the phone number
     */
    fun sendPhoneValidationCode(userPhoneNum: Phonenumber.PhoneNumber?) {
        viewModelScope.launch(dispatcher) {
            val phone = userPhoneNum
            // A null number posts SEND_USER_PHONE_VALIDATION_CODE_ERROR without any network call.
            if (phone == null) {
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "submit phone verification code error",
                        tag = UserSettingException.SEND_USER_PHONE_VALIDATION_CODE_ERROR
                    )
                )
            } else {
                // The region code is used, not the numeric country code: country code 1 with
                // national number 4155550100 becomes "US 4155550100". The String overload also
                // uses this text for the countdown key.
                val countryCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phone.countryCode)
                val nationalNumber = phone.nationalNumber.toString()
                val formatNumber = "$countryCode $nationalNumber"

                // This starts a second coroutine through the String overload; the outer coroutine
                // ends right after.
                sendPhoneValidationCode(formatNumber)
            }
        }

    }

    /**
     * submit phone number to get phone validation code
     * @param phoneNumber phone number
     */
    fun sendPhoneValidationCode(phoneNumber: String) {
        viewModelScope.launch(dispatcher) {
            try {
                // Exceptions thrown while sending are caught below and posted with
                // SEND_USER_PHONE_VALIDATION_CODE_ERROR, the same tag that non-HTTP failures get.
                when (val sendVerificationCode = userSettingRepository.sendPhoneValidation(phoneNumber, recaptchaHelper)) {
                    is AuResult.Success -> {
                        logger.debug("send phone validation successfully")
                        // The timestamp is saved only after a successful send, so failed attempts
                        // do not start the cooldown that getElapsedTime reads.
                        saveCountdownTime(phoneNumber)
                        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                            ViewState.SendPhoneCodeSuccess(
                                phoneNumber,
                                retryWithinExpiredTime = false,
                                elapsedTime = 0
                            )
                        ))
                    }

                    is AuResult.Failure -> {
                        val error = sendVerificationCode.error
                        logger.debug("send phone validation error $error")
                        // Raised before the status code is checked, so it is set for 429 and 401
                        // too.
                        sendErrorMutable.postValue(true)
                        // HTTP 429 is shown as SendPhoneCodeSuccess with retryWithinExpiredTime
                        // true and elapsedTime 60, and no timestamp is saved. 401 is only logged
                        // and posts no view state. Any other failure posts a tagged Failure.
                        if (error is HttpException && error.code() == 429) {
                            viewStateLiveData.postValue(
                                ViewModelResult.Success.forEvent(
                                    ViewState.SendPhoneCodeSuccess(
                                        phoneNumber,
                                        retryWithinExpiredTime = true,
                                        elapsedTime = 60L
                                    )
                                )
                            )
                        } else if (error is HttpException && error.code() == 401) {
                            logger.debug("send phone validation with 401 error code")
                        } else {
                            viewStateLiveData.postValue(
                                ViewModelResult.Failure.forEvent(
                                    "send phone validation error",
                                    tag = UserSettingException.SEND_USER_PHONE_VALIDATION_CODE_ERROR
                                )
                            )
                        }
                    }
                }
            } catch (exception: Exception) {
                logger.error("send phone validation error:$exception")

                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "send phone validation error",
                        tag = UserSettingException.SEND_USER_PHONE_VALIDATION_CODE_ERROR
                    )
                )
            }
        }

    }

    /**
     * validate phone code
     * @param phoneNumber phone number
     * @param code the code the user received by sms
     */
    fun validatePhoneCode(phoneNumber: String, code: String) {
        viewModelScope.launch(dispatcher) {
            // The Success branch still checks vPhone, because a successful response can carry an
            // unconfirmed phone.
            when(val validatePhoneCode = userSettingRepository.validatePhoneCode(phoneNumber, code)) {
                is AuResult.Success -> {
                    if(validatePhoneCode.value.vPhone) {
                        logger.debug("Phone Verified successfully. Add to user.")
                        // update user phone number
                        User.currentUser()?.phoneNumber = phoneNumber

                        // The local user's phone is set first, then success is posted, then a sync
                        // is started; with no current user only the local update is skipped.
                        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                                ViewState.ValidatePhoneCodeSuccess(phoneNumber = phoneNumber)
                            )
                        )

                        DatabaseSyncProxy.performSync(getApplication(), 64)

                    } else {
                        logger.debug("Got an OK response, but phone was not validated")
                        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                                ViewState.ValidatePhoneCodeError(
                                    phoneNumber = phoneNumber,
                                    code = code
                                )
                            )
                        )
                    }
                }
                is AuResult.Failure -> {
                    logger.error("Error validating phone: ${validatePhoneCode.error}")
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                            ViewState.ValidatePhoneCodeError(
                                phoneNumber = phoneNumber,
                                code = code
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * send user email validation code
     * @param email user email
     */
    fun sendUserEmailValidationCode(email: String) {
        // Invalid addresses are rejected before the Processing check, so this failure is posted
        // even while another call is running.
        if (!BrabeFenUtils.isValidEmail(email)) {
           viewStateLiveData.postValue(
               ViewModelResult.Failure.forEvent(
                   "email is invalid",
                   tag = UserSettingException.USER_EMAIL_IS_INVALID
               )
           )

            return
        }

        // Any later non-Processing post, such as a success or a tagged failure, lets the next call
        // through once it has been delivered.
        if (viewStateLiveData.value is ViewModelResult.Processing) {
            logger.debug("other api is calling, ignore send email code")
            return
        }

        // The Processing payload here is the SendingEmailCode view state with the address;
        // validateEmailCode posts a UserSettingProcessing value instead.
        viewStateLiveData.postValue(ViewModelResult.Processing.forEvent(ViewState.SendingEmailCode(email)))

        viewModelScope.launch(dispatcher) {
            when(val sendEmailValidationCode = userSettingRepository.sendEmailValidation(email)) {
                is AuResult.Success -> {
                    logger.debug("Success sending validation code to email")
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.SendEmailCodeSuccess(email = email)))
                }
                is AuResult.Failure -> {
                    val error = sendEmailValidationCode.error
                    logger.error("Error sending validation code to email: $error")

                    // A 401 is only logged and posts no result; every other failure posts
                    // SEND_USER_EMAIL_VALIDATION_CODE_ERROR.
                    if (error is HttpException && error.code() == 401) {
                        logger.debug("send email validation code with 401 error code")
                    } else {
                        viewStateLiveData.postValue(
                            ViewModelResult.Failure.forEvent(
                                "send email validation code error",
                                tag = UserSettingException.SEND_USER_EMAIL_VALIDATION_CODE_ERROR
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * validate email code
     * @param email email
     * @param code the code sent to the email
     */
    fun validateEmailCode(email: String, code: String) {
        // Calls are dropped, not queued, while the last delivered result is Processing; an empty
        // code is also dropped and posts no state.
        if (viewStateLiveData.value is ViewModelResult.Processing) {
            logger.debug("other api is calling, ignore validate email")
            return
        }

        if (code.isEmpty()) {
            logger.debug("code is empty, ignore")
            return
        }

        // Posted before the launch, so a second call made after this is delivered is stopped by
        // the check above.
        viewStateLiveData.postValue(ViewModelResult.Processing.forEvent(UserSettingProcessing.VALIDATING_EMAIL_CODE))

        viewModelScope.launch(dispatcher) {
            when(val validateEmail = userSettingRepository.validateEmailCode(email, code)) {
                is AuResult.Success -> {
                    // vEmail false on a successful response and any Failure both post
                    // ValidateEmailCodeError with the entered email and code.
                    if(validateEmail.value.vEmail) {
                        logger.debug("Email Verified successfully. Add to user.")

                        // update user email
                        User.currentUser()?.email = email

                        // The local email is set first, then success is posted, then a sync is
                        // started.
                        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                            ViewState.ValidateEmailCodeSuccess(email = email)
                        ))

                        DatabaseSyncProxy.performSync(getApplication(), 64)
                    } else {
                        logger.debug("Email Verified error. Add to user.")
                        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                                ViewState.ValidateEmailCodeError(
                                    email = email,
                                    code = code
                                )
                            )
                        )
                    }
                }

                is AuResult.Failure -> {
                    logger.error("Error validating email: ${validateEmail.error}")
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(
                            ViewState.ValidateEmailCodeError(
                                email = email,
                                code = code
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * update user region
     * @param country the country user picked
     * @param picker whose picker send the request
     * @param currentCountry the country before the change, if known
     */
    fun updateUserRegion(country: Country, picker: CountryPicker, currentCountry: Country?) {
        viewModelScope.launch(dispatcher) {
            // country.code is sent to the repository, and only a true result updates the local
            // region. A false result or a Failure is only logged and posts no view state.
            when(val updateUserRegion = userSettingRepository.updateUserRegion(country.code)) {
                is AuResult.Success -> {
                    if (updateUserRegion.value) {
                        logger.debug("Successfully changed the user's region")
                        User.currentUser()?.region = country.code

                        try {
                            // Only here is the sync awaited, so the region state is posted after
                            // it completes; an exception posts UpdatedUserRegionRestart and ends
                            // the coroutine.
                            DatabaseSyncProxy.performSync(getApplication(), 64).await()
                        } catch (exception: Exception) {
                            logger.error("user region sync error $exception")
                            viewStateLiveData.postValue(
                                ViewModelResult.Success.forEvent(
                                    ViewState.UpdatedUserRegionRestart(
                                        country,
                                        picker
                                    )
                                )
                            )
                            return@launch
                        }


                        try {
                            // Example: previous country US and picked US gives UpdatedUserRegion;
                            // picked DE, or an unknown previous country (null), gives
                            // UpdatedUserRegionRestart.
                            if (currentCountry != null && currentCountry.code == country.code) {
                                viewStateLiveData.postValue(
                                    ViewModelResult.Success.forEvent(
                                        ViewState.UpdatedUserRegion(
                                            country,
                                            picker
                                        )
                                    )
                                )
                            } else {
                                viewStateLiveData.postValue(
                                    ViewModelResult.Success.forEvent(
                                        ViewState.UpdatedUserRegionRestart(
                                            country,
                                            picker
                                        )
                                    )
                                )
                            }

                        } catch (exception: Exception) {
                            logger.error("user region sync error $exception")
                            viewStateLiveData.postValue(
                                ViewModelResult.Success.forEvent(
                                    ViewState.UpdatedUserRegionRestart(
                                        country,
                                        picker
                                    )
                                )
                            )
                        }

                    } else {
                        logger.debug("Failed to change user's region")
                    }
                }
                is AuResult.Failure -> {
                    logger.error("Error updating user region: ${updateUserRegion.error}")
                }
            }
        }
    }

    /**
     * update user name
     * @param firstName user given name
     * @param lastName user surname
     */
    fun updateUserName(firstName: String?, lastName: String?) {
        // A null name part returns without posting anything; blank parts such as "  " post
        // UPDATE_USER_NAME_IS_EMPTY.
        if (firstName == null || lastName == null) {
            return
        }

        if (firstName.isBlank() || lastName.isBlank()) {
            viewStateLiveData.postValue(
                ViewModelResult.Failure.forEvent(
                    "firstName or lastName is empty",
                    tag = UserSettingException.UPDATE_USER_NAME_IS_EMPTY
                )
            )

            return
        }

        viewModelScope.launch(dispatcher) {
            when(val updateUserName = userSettingRepository.updateUserName(firstName, lastName)) {
                is AuResult.Success -> {
                    // Only a true result updates the local user and posts success; false or a
                    // Failure is logged and nothing is posted.
                    if (updateUserName.value) {
                        logger.debug("Successfully changed the user's name")
                        User.currentUser()?.firstName = firstName
                        User.currentUser()?.lastName = lastName

                        // fullName joins the two parts with one space: "Jane" and "Doe" give "Jane
                        // Doe".
                        viewStateLiveData.postValue(
                            ViewModelResult.Success.forEvent(
                                ViewState.UpdateUserNameSuccess(
                                    fullName = "$firstName $lastName"
                                )
                            )
                        )
                        DatabaseSyncProxy.performSync(getApplication(), 64)
                    } else {
                        logger.debug("Failed to change user's name")
                    }
                }

                is AuResult.Failure -> {
                    logger.error("Error updating user name: ${updateUserName.error}")
                }
            }
        }
    }

    /**
     * upload profile picture
     * @param uri the picture uri which user selected
     */
    fun uploadUri(context: Context, uri: Uri) {
        // UPLOAD_PHOTO is posted before the image work, which then runs on the injected
        // dispatcher.
        viewStateLiveData.postValue(ViewModelResult.Processing.forEvent(UserSettingProcessing.UPLOAD_PHOTO))
        viewModelScope.launch(dispatcher) {
            // resize the selected picture before uploading it
            val resizePath = UserProfileImageUtil.imageToPNG(context, uri, null, 800, 800)
            // The file URI is built from the path that imageToPNG returns, and this URI, not the
            // original uri, is uploaded.
            val fileUri = Uri.fromFile(File(resizePath))

            when(val uploadPic = userSettingRepository.uploadProfilePicture(fileUri)) {
                is AuResult.Success -> {
                    logger.debug("Successfully uploaded profile picture")
                    // The success state carries this local file URI string and is posted before
                    // the sync call.
                    viewStateLiveData.postValue(
                        ViewModelResult.Success.forEvent(
                            ViewState.UploadPictureSuccess(
                                fileUri.toString()
                            )
                        )
                    )
                    DatabaseSyncProxy.performSync(getApplication(), 64)
                }
                is AuResult.Failure -> {
                    logger.error("Upload failed: ${uploadPic.error}")
                    viewStateLiveData.postValue(
                        ViewModelResult.Failure.forEvent(
                            "upload photo error",
                            tag = UserSettingException.UPLOAD_PHOTO_ERROR
                        )
                    )
                }
            }
        }
    }

    /**
     * navigate to the screen of the given intent
     * @param intent navigate the destination intent
     */
    fun navigateScreen(intent: Intent) {
        // Posts the caller's intent as it is; the Urls overload builds its own intent from a
        // branded Uri.
        viewStateLiveData.postValue(
            ViewModelResult.Success.forEvent(
                ViewState.NavigateScreen(
                    intent
                )
            )
        )
    }




    internal fun submitPhoneNumber(phoneNumber: Phonenumber.PhoneNumber?) {
        // launch without a dispatcher uses viewModelScope's default main dispatcher;
        // sendPhoneValidationCode starts the actual request on the injected dispatcher.
        viewModelScope.launch {
            if (phoneNumber == null) {
                logger.debug("user phone number is null")
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "user phone number is null",
                        tag = UserSettingException.USER_PHONE_IS_EMPTY
                    )
                )
                return@launch
            }

            // A null number and a number rejected by isLikelyValidPhoneNumber both post the
            // USER_PHONE_IS_EMPTY tag.
            if (!BrabeFenUtils.isLikelyValidPhoneNumber(phoneNumber)) {
                logger.debug("user phone number is invalid")
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "user phone number is invalid",
                        tag = UserSettingException.USER_PHONE_IS_EMPTY
                    )
                )
                return@launch
            }

            logger.debug("User wants to set their phone number")
            // Builds E.164 text from the parsed parts: country code 44 and national number
            // 2071234567 give "+442071234567". This string is both the countdown key and the
            // number sent.
            val e164formattedNumber = "+${phoneNumber.countryCode}${phoneNumber.nationalNumber}"

            // SendingPhoneCode is posted as Processing before the cooldown check, so it appears in
            // both branches.
            viewStateLiveData.postValue(
                ViewModelResult.Processing.forEvent(
                    ViewState.SendingPhoneCode(e164formattedNumber)
                )
            )
            val lastSent = getElapsedTime(e164formattedNumber)

            // TimeUnit.SECONDS.toSeconds(60) is just 60. With lastSent 75 a new code is requested;
            // with lastSent 25 no request is made and SendPhoneCodeSuccess(number, 25, true) is
            // posted.
            if (lastSent >= TimeUnit.SECONDS.toSeconds(60)) {
                sendPhoneValidationCode(e164formattedNumber)
            } else {
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.SendPhoneCodeSuccess(e164formattedNumber, lastSent, true)
                    )
                )
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal fun uploadProfilePicture(context: Context, uri: Uri) {
        // Runs on the main dispatcher; await suspends until the Rx result of updatePicture
        // arrives.
        viewModelScope.launch {
            try {
                // The let branch runs only for a non-null result; a missing current user, a null
                // from updatePicture or a null awaited value goes to the run branch and posts
                // UPLOAD_PHOTO_ERROR.
                User.currentUser()?.updatePicture(context, uri)?.await()?.let {
                    logger.debug("Successfully updated profile picture.")
                    viewStateLiveData.postValue(
                        ViewModelResult.Success.forEvent(
                            ViewState.UploadPictureSuccess(uri.toString())
                        )
                    )
                    DatabaseSyncProxy.performSync(getApplication<Application>(), 64)
                } ?: run {
                    logger.error("Error updating profile picture")
                    viewStateLiveData.postValue(
                        ViewModelResult.Failure.forEvent(
                            "upload photo error",
                            tag = UserSettingException.UPLOAD_PHOTO_ERROR
                        )
                    )
                }
            } catch (e: Exception) {
                logger.error("Error updating profile picture: $e")

                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "upload photo error",
                        tag = UserSettingException.UPLOAD_PHOTO_ERROR
                    )
                )
            }
        }
    }
}
