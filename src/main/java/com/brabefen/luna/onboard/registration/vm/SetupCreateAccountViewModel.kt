/*
 * Drives a sign-up screen that creates an account from a phone number and password, or signs in
 * through Google or another third-party login, and then sends the user to phone verification or
 * straight into the app. Form fields, alert flags and a busy flag live in one MutableStateFlow
 * that every handler changes through update and copy. One-off results such as navigation and
 * privacy-link clicks go out through a Channel exposed as eventFlow. The country list fetched at
 * construction fills both region pickers and serves the country lookups in signup and
 * onContinueChecked. Verification codes are rate-limited per phone number: a successful send
 * records a timestamp, and any later attempt within 60 seconds goes to the verification screen
 * without requesting a new code.
 */
package com.brabefen.luna.onboard.registration.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.onboard.common.usecase.LoginGoogleCancellationException
import com.brabefen.luna.onboard.common.usecase.PrivacyMessageUseCase
import com.brabefen.luna.onboard.common.usecase.PrivacyPolicyAnnotatedType
import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.onboard.dto.VerifyType
import com.brabefen.luna.onboard.usecase.FetchAllCountriesUseCase
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.password.PasswordUtils
import com.brabefen.luna.utils.phone.AppFlowType
import com.brabefen.luna.utils.phone.CountryBean
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.banner.BannerType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/**
 * Hilt supplies every dependency. The country fetch, signup and phone-verification requests run on
 * the injected IO dispatcher, while loginWithGoogle, onContinueSubmitWithThirdParty and the plain
 * event sends run on viewModelScope's default dispatcher.
 */
@HiltViewModel
class SetupCreateAccountViewModel @Inject constructor(
    application: Application,
    private val brandedUrlCreator: BrandedUrlCreator,
    @param:IODispatcher val dispatcher: CoroutineDispatcher,
    private val userSettingRepository: UserSettingRepository,
    private val userRepository: UserRepository,
    private val signInWithGoogleDelegate: SignInWithGoogleDelegate,
    private val recaptchaHelper: RecaptchaHelper,
    private val phoneUtil: PhoneNumberUtil,
    private val privacyMessageUseCase: PrivacyMessageUseCase,
    private val thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper,
    private val fetchAllCountriesUseCase: FetchAllCountriesUseCase
) : ViewModel() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(SetupCreateAccountViewModel::class.java)
    }

    /**
     * The single source of screen state. It is seeded by initialUiState during property
     * initialisation, before init fills in the privacy messages, phone hint and logo flag.
     */
    private val mutableUiState = MutableStateFlow(initialUiState())
    var uiState: StateFlow<SetupCreateAccountUiState> = mutableUiState.asStateFlow()

    /**
     * A Channel created with no capacity argument is a rendezvous channel, so each send suspends
     * until the screen collects it. receiveAsFlow hands each event to one collector exactly once,
     * which suits navigation and link clicks that must not replay.
     */
    private val eventChannel = Channel<SetupCreateAccountViewState>()
    val eventFlow: Flow<SetupCreateAccountViewState> = eventChannel.receiveAsFlow()
    /**
     * Only the application context is kept, not an Activity. It is used for string resources and
     * for the country fetch.
     */
    @SuppressLint("StaticFieldLeak")
    private val context = application.applicationContext

    /**
     * Empty until getAllCountries succeeds. Until then, the lookups in onContinueChecked and
     * signup find nothing and fall back to an empty country code.
     */
    var countries: List<CountryBean> = emptyList()

    init {
        // The countdown store must be initialised before getElapsedTime or saveCountdownTime read
        // or write it.
        CountdownEncryptSharedPreferences.init(application)
        // Both privacy messages get a click callback that turns a tapped link URL into a
        // PrivacyClick event. The second one is built with the ALERTS annotated type.
        mutableUiState.update { state ->
            state.copy(
                privacyMessage = privacyMessageUseCase {
                    sendPrivacyClick(it)
                },
                privacyMessageAlert = privacyMessageUseCase(annotatedType = PrivacyPolicyAnnotatedType.ALERTS) {
                    sendPrivacyClick(it)
                },
                phoneNumberHint = context.getString(
                    R.string.setup_create_account_phone_number_placeholder
                ),
                showWechatLogo = thirdPartyAccountAuthHelper.isThirdPartyAppInstalled(application)
            )
        }
        // Starts the country fetch as soon as the ViewModel exists, so the region pickers are
        // ready when the form appears.
        getAllCountries()
    }

    /**
     * Builds one key per phone number, so each number has its own countdown. For example,
     * "+15550100" maps to "countdown_key_+15550100".
     */
    private fun countdownKey(phoneNum : String) = "countdown_key_$phoneNum"

    /**
     * Any score from PasswordUtils below 4 counts as weak and blocks onContinueChecked with the
     * INVALID_PASSWORD banner.
     */
    private fun isPasswordWeak(password: String) =
        PasswordUtils.passwordStrength(password) < 4

    /**
     * Sending happens in a coroutine because the rendezvous channel suspends until the screen
     * collects the event, and the privacy callback is not a suspend function.
     */
    private fun sendPrivacyClick(privacyUrl: String) {
        viewModelScope.launch {
            eventChannel.send(
                SetupCreateAccountViewState.PrivacyClick(privacyUrl)
            )
        }
    }

    /**
     * Reads the stored millisecond value for this number's key and converts it to whole seconds.
     * TimeUnit.convert truncates, so 59,999 ms becomes 59, which still counts as under the
     * 60-second limit checked by its callers.
     */
    private fun getElapsedTime(phoneNum: String): Long {
        return TimeUnit.SECONDS.convert(CountdownEncryptSharedPreferences.getElapsedTime(countdownKey(phoneNum)), TimeUnit.MILLISECONDS)
    }

    private fun saveCountdownTime(phoneNum : String) {
        // Stamps the number with SystemClock.elapsedRealtime, which counts from boot and keeps
        // running in sleep, so changes to the wall clock do not move the countdown.
        CountdownEncryptSharedPreferences.saveElapsedRealtime(countdownKey(phoneNum), SystemClock.elapsedRealtime())
    }

    /**
     * Maps an HTTP failure onto one of three UI flags and always clears isProcessing. Code 429
     * raises the frequent-operation flag, code 479 raises the create-account-failed alert, and any
     * other code raises the generic operation-failed alert.
     */
    fun handleHttpException(exception: HttpException) {
        if (exception.code() == 429) {
            mutableUiState.update {
                it.copy(
                    isShowFrequentOperation = true,
                    isProcessing = false
                )
            }
        } else if (exception.code() == 479) {
            mutableUiState.update {
                it.copy(
                    showCreateAccountFailedAlerts = true,
                    isProcessing = false
                )
            }
        } else {
            mutableUiState.update {
                it.copy(
                    showOperationFailedAlerts = true,
                    isProcessing = false
                )
            }
        }
    }

    /**
     * Only the region fields and privacy messages are set here. Every other field keeps the
     * default declared in SetupCreateAccountUiState.
     */
    fun initialUiState(): SetupCreateAccountUiState {
        return SetupCreateAccountUiState(
            regionNameValue = "",
            regionCodeValue = "",
            privacyMessage = AnnotatedString(""),
            privacyMessageAlert = AnnotatedString("")
        )
    }

    fun isEmailInvalid(email: String): Boolean {
        // The email is validated only when the user asked for email alerts or typed something. A
        // blank email with the box unchecked returns false, so it passes as valid.
        return if (mutableUiState.value.receiveEmailCheckState == CheckboxState.CHECKED || mutableUiState.value.emailValue.isNotEmpty()) {
            !(BrabeFenUtils.isValidEmail(email))
        } else {
            false
        }
    }

    fun dismissRegionCodeSelector() {
        mutableUiState.update {
            it.copy(
                showRegionCodeAlerts = false
            )
        }
    }

    fun dismissRegionSelector() {
        mutableUiState.update {
            it.copy(
                showRegionAlerts = false
            )
        }
    }

    /**
     * Parses the number against the given region and asks libphonenumber whether it is valid. A
     * parse that throws is caught and also returns false, so this method never throws to its
     * caller.
     */
    fun isValidPhoneNumber(
        phone: String,
        regionCode: String
    ): Boolean {
        return try {
            phoneUtil.parse(phone, regionCode).let { phone ->
                if (phoneUtil.isValidNumber(phone)) {
                    LOG.debug("Phone is valid")
                    return true
                }
                LOG.error("Phone is not valid")
                false
            }
        } catch (e: Exception) {
            LOG.error("Phone is not valid with exception: ", e)
            return false
        }
    }

    fun getAllCountries() {
        // Runs on the IO dispatcher and keeps isProcessing true for the whole fetch.
        viewModelScope.launch(dispatcher) {
            mutableUiState.update {
                it.copy(
                    isProcessing = true
                )
            }
            val getAllCountriesResult =
                fetchAllCountriesUseCase(context, AppFlowType.SIGN_UP)
            // Success needs both halves of the pair. first is the country list, and second is the
            // country whose name and dial code preselect the two pickers.
            if (getAllCountriesResult.first != null && getAllCountriesResult.second != null) {
                mutableUiState.update {
                    it.copy(
                        isProcessing = false
                    )
                }
                // countries is assigned before the state update that follows, so by the time
                // regionList and regionCodePairList appear, lookups already work against the same
                // list.
                countries = getAllCountriesResult.first ?: emptyList()
                val getCountriesSuccessData = getAllCountriesResult.second
                mutableUiState.update {
                    it.copy(
                        regionNameValue = getCountriesSuccessData?.name ?: "",
                        regionCodeValue = getCountriesSuccessData?.dialCode ?: "",
                        regionList = countries.map { bean -> bean.name },
                        regionCodePairList = countries.map { bean -> (bean.name to bean.dialCode) }
                    )
                }
            } else {
                // If either half is null, the screen shows the generic alert and the region fields
                // keep their previous values.
                LOG.error("get all countries error")
                mutableUiState.update {
                    it.copy(
                        showOperationFailedAlerts = true,
                        isProcessing = false
                    )
                }
            }
        }
    }

    fun getContactUsIntent(): Intent {
        return brandedUrlCreator.getBrandedIntent(Urls.SUPPORT_CONTACT)
    }

    /**
     * Requests a verification code for identifier. Callers set isProcessing beforehand, and every
     * path below clears it. On success it saves the countdown under the same identifier that the
     * callers pass to getElapsedTime, so the 60-second check applies to this number on later
     * attempts.
     */
    fun sendPhoneVerification(
        stepToken: String,
        identifier: String,
        requireReCaptcha: Boolean
    ) {
        viewModelScope.launch(dispatcher) {
            val responseResult = userSettingRepository.phoneValidation(
                stepToken = stepToken,
                identifier = identifier,
                recaptchaHelper = recaptchaHelper,
                useRecaptcha = requireReCaptcha
            )
            val operationType = OperationType.EVENT
            // Turns a throwable into a supplemental error code that is stored in the
            // ViewModelException together with the cause.
            val errorCodeMapper: (Throwable) -> Int = DefaultSupplementalErrorCodeMapper

            // HTTP 429 still navigates to the verification page, with the original step token and
            // showFrequentOperation set to true. No countdown is saved in that case. Any other failure
            // shows the generic alert.
            suspend fun handleFailure(exception: ViewModelException) {
                LOG.error("send validation api error:$exception")
                // Only an HttpException cause with code 429 takes the navigate branch. Any other
                // cause, including other HTTP codes, shows the generic alert.
                if (exception.cause is HttpException && (exception.cause as HttpException).code() == 429) {
                    //Can send after reach the start page of verification
                    mutableUiState.update { state ->
                        state.copy(
                            isProcessing = false
                        )
                    }
                    eventChannel.send(
                        SetupCreateAccountViewState.PhoneVerificationSent(
                            stepToken = stepToken,
                            identifier = identifier,
                            showFrequentOperation = true
                        )
                    )
                } else {
                    mutableUiState.update { state ->
                        state.copy(
                            showOperationFailedAlerts = true,
                            isProcessing = false
                        )
                    }
                }
            }

            try {
                when (responseResult) {
                    is AuResult.Success -> {
                        val response = responseResult.value
                        // The timestamp is saved only on success, so a failed or rate-limited
                        // request does not restart the 60-second countdown.
                        saveCountdownTime(identifier)
                        mutableUiState.update {
                            it.copy(
                                isProcessing = false
                            )
                        }
                        // Navigation uses the step token from the verification response, not the
                        // one passed in, and carries through the caller's recaptcha requirement.
                        eventChannel.send(
                            SetupCreateAccountViewState.PhoneVerificationSent(
                                stepToken = response.stepToken,
                                identifier = identifier,
                                requireRecaptcha = requireReCaptcha
                            )
                        )
                        ViewModelResult.Success(operationType, Unit, null)
                    }

                    is AuResult.Failure -> {
                        // A Failure result and a thrown exception end up in the same handleFailure
                        // path through a ViewModelException.
                        val exception = ViewModelException(
                            operationType,
                            responseResult.error,
                            errorCodeMapper(responseResult.error)
                        )
                        handleFailure(exception)
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(operationType, e, errorCodeMapper(e))
                handleFailure(exception)
                ViewModelResult.Failure(exception)
            }
        }
    }

    fun hideAccountAlreadyExistAlert() {
        mutableUiState.update {
            it.copy(
                showAccountAlreadyExistAlerts = false
            )
        }
    }

    fun hideCreateAccountFailedAlert() {
        mutableUiState.update {
            it.copy(
                showCreateAccountFailedAlerts = false
            )
        }
    }

    fun hideOperationFailedAlert() {
        mutableUiState.update {
            it.copy(
                showOperationFailedAlerts = false
            )
        }
    }

    fun loginWithGoogle(mContext: Context) {
        // Runs on the default dispatcher because the Google sign-in is handed mContext, the
        // caller's context.
        viewModelScope.launch {
            signInWithGoogleDelegate.signIn(mContext).apply {
                when (this) {
                    is AuResult.Success -> {
                        // The Google credential is sent as a SOCIAL identifier type with the
                        // Google login name as identifier, so it goes through the same login path
                        // as other third-party sign-ins.
                        onContinueSubmitWithThirdParty(
                            identifierType = IdentifierType.SOCIAL.type,
                            identifier = LoginType.GOOGLE.value,
                            credential = value
                        )
                    }

                    is AuResult.Failure -> {
                        // A user cancellation shows nothing and leaves isProcessing as it was. Any
                        // other failure shows the generic alert.
                        if (error !is LoginGoogleCancellationException) {
                            mutableUiState.update {
                                it.copy(
                                    showOperationFailedAlerts = true,
                                    isProcessing = false
                                )
                            }
                        }
                        // Handle cancel case, no need to show error banner to UI here
                    }
                }
            }
        }
    }

    fun onAuthError() {
        mutableUiState.update {
            it.copy(
                createAccountBannerState = CreateAccountBannerState.AUTH_FAILED
            )
        }
    }

    /**
     * bannerType is not read. Any dismissal resets the banner to NONE.
     */
    fun onBannerDismiss(bannerType: BannerType) {
        mutableUiState.update {
            it.copy(
                createAccountBannerState = CreateAccountBannerState.NONE
            )
        }
    }

    override fun onCleared() {
        // Expired countdown entries are removed when the screen's ViewModel is destroyed, before
        // the superclass cleanup runs.
        CountdownEncryptSharedPreferences.clearExpiredData()
        super.onCleared()
    }

    /**
     * Returns true only when all three checks pass. Otherwise it sets one banner and returns
     * false. Checks run in order (phone, password, email) and the first failure wins, so a bad
     * phone and a weak password together show only INVALID_PHONE_NUMBER.
     */
    fun onContinueChecked(): Boolean {
        val phoneNum = mutableUiState.value.phoneNumberValue.let {
            it
        }
        // The country is matched by dial code here, whereas signup matches it by region name. If
        // no country matches, the empty code is passed to the phone parser.
        val countryCode = countries.find {
            it.dialCode == mutableUiState.value.regionCodeValue
        }.let {
            it?.code ?: ""
        }

        if (!isValidPhoneNumber(phoneNum, countryCode)) {
            mutableUiState.update {
                it.copy(
                    createAccountBannerState = CreateAccountBannerState.INVALID_PHONE_NUMBER
                )
            }
        } else if (isPasswordWeak(mutableUiState.value.passwordValue)) {
            mutableUiState.update {
                it.copy(
                    createAccountBannerState = CreateAccountBannerState.INVALID_PASSWORD
                )
            }
        } else if (isEmailInvalid(mutableUiState.value.emailValue)) {
            mutableUiState.update {
                it.copy(
                    createAccountBannerState = CreateAccountBannerState.INVALID_EMAIL
                )
            }
        } else {
            return true
        }
        return false
    }

    fun onContinueEnabled(): Boolean {
        // Email is required only when the receive-email box is checked. Any other checkbox state
        // counts as satisfied.
        val receiveEmailCheckState = mutableUiState.value.receiveEmailCheckState.let {
            when (it) {
                CheckboxState.CHECKED -> {
                    mutableUiState.value.emailValue.isNotEmpty()
                }

                else -> {
                    true
                }
            }
        }
        // This only checks that fields are filled. Format and strength checks happen later in
        // onContinueChecked.
        return mutableUiState.value.phoneNumberValue.isNotEmpty() &&
                mutableUiState.value.passwordValue.isNotEmpty() &&
                mutableUiState.value.privacyCheckState == CheckboxState.CHECKED &&
                receiveEmailCheckState
    }

    /**
     * Logs in with a third-party credential and branches on the response. The order of checks
     * matters: needIdentifier wins over needVerify, and only when neither is set is the account
     * signed in.
     */
    fun onContinueSubmitWithThirdParty(
        identifierType: String,
        identifier: String,
        credential: String
    ) {
        viewModelScope.launch {
            // Also closes the email request dialog, since signup and this flow share the same
            // dialog flag.
            mutableUiState.update {
                it.copy(
                    isProcessing = true,
                    isEmailRequestDialogShown = false
                )
            }
            val responseResult = userSettingRepository.login(
                identifierType = identifierType,
                identifier = identifier,
                credential = credential,
                installID = Prefs.getInstallID()
            )
            when (responseResult) {
                is AuResult.Success -> {
                    val response = responseResult.value
                    when {
                        // An identifier is still needed: continue in the third-party flow
                        response.needIdentifier -> {
                            mutableUiState.update {
                                it.copy(
                                    isProcessing = false
                                )
                            }
                            // isProcessing is cleared before the event is sent because send
                            // suspends until the screen collects it.
                            eventChannel.send(
                                SetupCreateAccountViewState.NavigateThirdParty(
                                    identifier = identifier,
                                    credential = credential,
                                    stepToken = response.stepToken
                                )
                            )
                        }
                        // Verification is needed: send the verification code to the phone
                        response.needVerify -> {
                            // Takes the first value of the PHONE verify type. If there is no PHONE
                            // entry, phoneNumber becomes empty and the countdown is checked under
                            // that key.
                            val phoneNumber = response.verifyTypes.find {
                                it.type == VerifyType.PHONE.type
                            }?.value?.first() ?: ""

                            // With 60 or more seconds since the last send for this number, a new
                            // code is requested, and sendPhoneVerification clears isProcessing
                            // when it finishes. Otherwise the user goes to verification with the
                            // frequent-operation flag and no new request is made.
                            if (getElapsedTime(phoneNumber) >= 60) {
                                sendPhoneVerification(
                                    response.stepToken,
                                    phoneNumber,
                                    response.requireReCaptcha
                                )
                            } else {
                                mutableUiState.update { state ->
                                    state.copy(
                                        isProcessing = false
                                    )
                                }
                                eventChannel.send(
                                    SetupCreateAccountViewState.PhoneVerificationSent(
                                        stepToken = response.stepToken,
                                        identifier = phoneNumber,
                                        showFrequentOperation = true,
                                        requireRecaptcha = response.requireReCaptcha
                                    )
                                )
                            }
                        }

                        else -> {
                            // The access token is stored in the shared config before the user info
                            // is fetched. The user is then written to the database, made current
                            // and marked fully validated, all before LoginSuccess is emitted.
                            LunaConfig.getConfig().accessToken = response.accessToken

                            val user = userRepository.updateAndGetUserInfo()
                            if (user != null) {
                                // Save user to db
                                user.writeToDB()

                                // Save user to memory
                                User.setCurrentUser(user)
                                // BrabeFenUtils to set status
                                BrabeFenUtils.fullyValidated()
                                mutableUiState.update {
                                    it.copy(
                                        isProcessing = false
                                    )
                                }
                                eventChannel.send(
                                    SetupCreateAccountViewState.LoginSuccess
                                )
                            } else {
                                // A null user leaves the token in the config but shows the generic
                                // alert instead of navigating.
                                mutableUiState.update {
                                    it.copy(
                                        showOperationFailedAlerts = true,
                                        isProcessing = false
                                    )
                                }
                            }
                        }
                    }
                }

                is AuResult.Failure -> {
                    val error = responseResult.error
                    // HTTP failures go through the same code-to-flag mapping as signup. Other
                    // errors show the generic alert.
                    if (error is HttpException) {
                        handleHttpException(error)
                    } else {
                        mutableUiState.update {
                            it.copy(
                                showOperationFailedAlerts = true,
                                isProcessing = false
                            )
                        }
                    }
                }
            }
        }
    }

    fun onEmailValueChange(newValue: String) {
        mutableUiState.update {
            it.copy(
                emailValue = newValue
            )
        }
    }

    fun onPasswordFocusChanged(focused: Boolean) {
        mutableUiState.update {
            it.copy(
                passwordFocused = focused
            )
        }
    }

    fun onPasswordValueChange(newValue: String) {
        mutableUiState.update {
            it.copy(
                passwordValue = newValue
            )
        }
    }

    fun onPhoneNumberClear() {
        mutableUiState.update {
            it.copy(
                phoneNumberValue = ""
            )
        }
    }

    fun onPhoneNumberHintChange(isFocused: Boolean) {
        // A focused field shows the hint without a country. An unfocused field shows the
        // placeholder that init set up.
        if (isFocused) {
            mutableUiState.update {
                it.copy(
                    phoneNumberHint =
                    context.getString(R.string.default_phone_number_no_country_hint)
                )
            }
        } else {
            mutableUiState.update {
                it.copy(
                    phoneNumberHint =
                    context.getString(R.string.setup_create_account_phone_number_placeholder)
                )
            }
        }
    }

    fun onPhoneNumberValueChange(phoneNumber: String) {
        mutableUiState.update {
            it.copy(
                phoneNumberValue = phoneNumber
            )
        }
    }

    /**
     * Takes the state shown before the tap and flips it. Unchecking raises the privacy-policy
     * alert and checking hides it. Any state other than UNCHECKED becomes UNCHECKED.
     */
    fun onPrivacyCheckStateChange(currentState: CheckboxState) {
        mutableUiState.update {
            if (currentState == CheckboxState.UNCHECKED)
                it.copy(
                    privacyCheckState = CheckboxState.CHECKED,
                    showPrivacyPolicyAlerts = false
                )
            else
                it.copy(
                    privacyCheckState = CheckboxState.UNCHECKED,
                    showPrivacyPolicyAlerts = true
                )
        }
    }

    fun onPrivacyPolicyAlertsDismiss() {
        mutableUiState.update {
            it.copy(
                showPrivacyPolicyAlerts = false
            )
        }
    }

    fun onReceiveEmailCheckStateChange(currentState: CheckboxState) {
        mutableUiState.update {
            // The same flip as the privacy box, with no alert. onContinueEnabled, isEmailInvalid
            // and prepareSignup all read this state.
            if (currentState == CheckboxState.UNCHECKED)
                it.copy(
                    receiveEmailCheckState = CheckboxState.CHECKED
                )
            else
                it.copy(
                    receiveEmailCheckState = CheckboxState.UNCHECKED
                )
        }
    }

    /**
     * Sets the name and the dial code together, so the name lookup in signup and the dial-code
     * lookup in onContinueChecked point at the same country.
     */
    fun onRegionCodeValueChange(selectedRegion: String, selectedCode: String) {
        mutableUiState.update {
            it.copy(
                regionNameValue = selectedRegion,
                regionCodeValue = selectedCode
            )
        }
    }

    /**
     * Changes only the name. The dial code stays as it was, so the two lookups can resolve to
     * different countries.
     */
    fun onRegionValueChange(newValue: String) {
        mutableUiState.update {
            it.copy(
                regionNameValue = newValue
            )
        }
    }

    /**
     * If email exist and user check to receive alerts
     * If email not exist and user uncheck to receive no alerts
     * continue signup
     * Else show alerts
     */
    fun prepareSignup() {
        // For example, an email that is typed in while the box is unchecked, or a checked box with
        // no email, falls to the last branch and opens the dialog instead of signing up.
        if (mutableUiState.value.emailValue.isNotEmpty() &&
            mutableUiState.value.receiveEmailCheckState == CheckboxState.CHECKED
        ) {
            signup(true)
        } else if (mutableUiState.value.emailValue.isEmpty() &&
            mutableUiState.value.receiveEmailCheckState == CheckboxState.UNCHECKED
        ) {
            signup(false)
        } else {
            mutableUiState.update {
                it.copy(
                    isEmailRequestDialogShown = true
                )
            }
        }
    }

    /**
     * Removes a leading 0 from the phone number.
     */
    @VisibleForTesting
    fun removeZeroPrefix(phoneNumber: String) =
        phoneNumber.removePrefix("0")

    fun reset() {
        // Sends NONE so the screen can move past the last event it handled.
        viewModelScope.launch {
            eventChannel.send(
                SetupCreateAccountViewState.NONE
            )
        }
    }

    /**
     * Clears the flag that handleHttpException sets on HTTP 429.
     */
    fun resetFrequentOperation() {
        mutableUiState.update {
            it.copy(
                isShowFrequentOperation = false
            )
        }
    }

    fun showRegionCodeSelector() {
        mutableUiState.update {
            it.copy(
                showRegionCodeAlerts = true
            )
        }
    }

    fun showRegionSelector() {
        mutableUiState.update {
            it.copy(
                showRegionAlerts = true
            )
        }
    }

    /**
     * Sign up with phone number and email
     * @param withEmail allows signup with and without email value and receive email promote alerts
     */
    fun signup(withEmail: Boolean) {
        // The busy flag is set on the caller's thread before the coroutine starts, so the UI
        // changes at once. The form values themselves are read inside the coroutine.
        mutableUiState.update {
            it.copy(
                isProcessing = true,
                isEmailRequestDialogShown = false
            )
        }
        viewModelScope.launch(dispatcher) {
            // Drops one leading "0", prefixes the region's dial code, then strips all whitespace.
            // For example, "0 555 0100" with code "+1" becomes " 555 0100", then "+1 555 0100",
            // then "+15550100". "007" loses only one zero and becomes "07".
            val phoneNum = removeZeroPrefix(mutableUiState.value.phoneNumberValue).let {
                mutableUiState.value.regionCodeValue.plus(it).filterNot { char -> char.isWhitespace() }
            }
            // Looks up the country by the selected region name. If it is not found, an empty
            // region is sent with the signup.
            val countryCode = countries.find {
                it.name == mutableUiState.value.regionNameValue
            }.let {
                it?.code ?: ""
            }
            val signupResponseResult = userSettingRepository.signup(
                identifierType = IdentifierType.PHONE.type,
                identifier = phoneNum,
                credential = mutableUiState.value.passwordValue,
                installID = Prefs.getInstallID(),
                region = countryCode,
                email = if (withEmail) mutableUiState.value.emailValue else null,
            )
            val operationType = OperationType.EVENT
            val errorCodeMapper: (Throwable) -> Int = DefaultSupplementalErrorCodeMapper

            // Not a suspend function because it only updates state. Any HTTP cause goes through
            // handleHttpException's three-way mapping, and other causes show the generic alert.
            fun handleFailure(exception: ViewModelException) {
                LOG.error("sign up error:$exception")
                if (exception.cause is HttpException) {
                    handleHttpException(exception.cause as HttpException)
                } else {
                    mutableUiState.update { state ->
                        state.copy(
                            showOperationFailedAlerts = true,
                            isProcessing = false
                        )
                    }
                }
            }

            try {
                when (signupResponseResult) {
                    is AuResult.Success -> {
                        val signupResponse = signupResponseResult.value

                        // Applies the same 60-second rule as the third-party flow, keyed on the
                        // built phone number. A null requireReCaptcha from the server is treated
                        // as false on both branches.
                        if (getElapsedTime(phoneNum) >= 60) {
                            sendPhoneVerification(
                                signupResponse.stepToken,
                                phoneNum,
                                signupResponse.requireReCaptcha ?: false
                            )
                        } else {
                            mutableUiState.update { state ->
                                state.copy(
                                    isProcessing = false
                                )
                            }
                            eventChannel.send(
                                SetupCreateAccountViewState.PhoneVerificationSent(
                                    stepToken = signupResponse.stepToken,
                                    identifier = phoneNum,
                                    showFrequentOperation = true,
                                    requireRecaptcha = signupResponse.requireReCaptcha ?: false
                                )
                            )
                        }
                        ViewModelResult.Success(operationType, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType,
                            signupResponseResult.error,
                            errorCodeMapper(signupResponseResult.error)
                        )
                        handleFailure(exception)
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(operationType, e, errorCodeMapper(e))
                handleFailure(exception)
                ViewModelResult.Failure(exception)
            }
        }
    }
}
