/*
 * Drives a form where a phone number, region and optional email are collected and then submitted
 * as a signup using the identifier type SOCIAL, with the identifier, credential and step token
 * taken from the navigation route. uiStateFlow holds the form fields, country lists, dialog flags
 * and the processing indicator, and every UI callback changes it through copy-based updates.
 * Continuing runs signup. On success it either requests a phone verification code or, if one was
 * sent to the same number under 60 seconds ago, raises a frequent-operation notice instead.
 * Results that should move the user on go to navigateFlow, which reset returns to its default
 * value.
 */
package com.brabefen.luna.onboard.third.party.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brabefen.luna.R
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.PhoneStatus
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.onboard.registration.vm.CreateAccountBannerState
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewModel
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartySecurityInfo
import com.brabefen.luna.onboard.usecase.FetchAllCountriesUseCase
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.phone.AppFlowType
import com.brabefen.luna.utils.phone.CountryBean
import com.brabefen.luna.utils.phone.CountryCodeUtils
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.CheckboxState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@HiltViewModel
class ThirdPartySecurityInfoViewModel @Inject constructor(
    application: Application,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    val userSettingRepository: UserSettingRepository,
    private val recaptchaHelper: RecaptchaHelper,
    savedStateHandle: SavedStateHandle,
    private val fetchAllCountriesUseCase: FetchAllCountriesUseCase,
) : ViewModel() {

    /**
     * Each of these three lines decodes the same ThirdPartySecurityInfo route from the saved state
     * and keeps one field, so all three values come from the same navigation arguments.
     */
    private val identifier = savedStateHandle.toRoute<ThirdPartySecurityInfo>().identifier
    private val credential = savedStateHandle.toRoute<ThirdPartySecurityInfo>().credential
    private val stepToken = savedStateHandle.toRoute<ThirdPartySecurityInfo>().stepToken

    /**
     * Starts with empty country lists and empty region values; the init block fills them right
     * after construction.
     */
    private val uiStateFlow = MutableStateFlow(createInitialState())
    /**
     * Read-only view of uiStateFlow; callers change the state only through this class's methods.
     */
    var uiState: StateFlow<ThirdPartySecurityInfoUiState> = uiStateFlow.asStateFlow()

    /**
     * Holds the latest signup or verification outcome: step token, the whitespace-free phone
     * number, whether reCAPTCHA is required and whether to show the frequent-operation notice.
     */
    private val navigateFlow = MutableStateFlow(PhoneVerificationSent())

    var navigateUiState: StateFlow<PhoneVerificationSent> = navigateFlow.asStateFlow()

    /**
     * Only the application context is kept. It supplies string resources, the locale default
     * country and the country fetch.
     */
    @SuppressLint("StaticFieldLeak")
    private val context: Context = application.applicationContext

    /**
     * Replaced by getAllCountries once the fetch succeeds. signup reads it to turn the selected
     * region name into a country code, so a region picked before the fetch finishes finds no
     * match.
     */
    var countries: List<CountryBean> = emptyList()
    /**
     * Comes from the device locale and is used only for the first region values set in init;
     * getAllCountries later overwrites them with the default country it fetches.
     */
    private val defaultCountry: CountryBean = CountryCodeUtils.getLocaleDefaultCountry(context)

    init {
        // Must run before any countdown read or write, because getElapsedTime and
        // saveCountdownTime go straight to CountdownEncryptSharedPreferences.
        CountdownEncryptSharedPreferences.init(application)
        // default countries options
        uiStateFlow.update {
            // Here countries is still the empty list from its declaration, so both lists built
            // from it are empty until the fetch completes.
            val regionToCodeList = countries.map { country ->
                country.name to country.dialCode
            }

            val regionList = countries.map { country ->
                country.name
            }

            ThirdPartySecurityInfoUiState(
                regionCodePairList = regionToCodeList,
                countryList = countries,
                regionList = regionList,
                regionNameValue = defaultCountry.name,
                regionCodeValue = defaultCountry.dialCode,
                phoneNumberHint = context.getString(R.string.setup_create_account_phone_number_placeholder),
            )
        }
        // Starts the asynchronous country fetch, which replaces the lists and region values set
        // just above.
        getAllCountries()
    }

    /**
     * One key per phone number. For example, "+15551234567" gives "countdown_key_+15551234567", so
     * each number keeps its own 60-second window.
     */
    private fun countdownKey(phoneNum: String): String {
        return "countdown_key_$phoneNum"
    }

    /**
     * Converts the millisecond value from the preferences helper to whole seconds, dropping the
     * remainder: 59,999 ms becomes 59, which still counts as under the 60-second limit in signup.
     */
    private fun getElapsedTime(phoneNum: String): Long {
        return TimeUnit.MILLISECONDS.toSeconds(CountdownEncryptSharedPreferences.getElapsedTime(countdownKey(phoneNum)))
    }

    /**
     * Stores the boot-relative clock (SystemClock.elapsedRealtime) under the number's key. It is
     * called only after a verification send succeeds, so failed sends do not start a countdown.
     */
    private fun saveCountdownTime(phoneNum: String) {
        CountdownEncryptSharedPreferences.saveElapsedRealtime(countdownKey(phoneNum), SystemClock.elapsedRealtime())
    }

    fun dismissCountryCodeSelector() {
        uiStateFlow.update {
            it.copy(showCountryCodeAlerts = false)
        }
    }

    fun dismissRegionSelector() {
        uiStateFlow.update {
            it.copy(showCountryAlerts = false)
        }
    }

    /**
     * Runs on the injected IO dispatcher and shows the processing indicator for the whole fetch.
     */
    fun getAllCountries() {
        viewModelScope.launch(dispatcher) {
            uiStateFlow.update {
                it.copy(isProcessing = true)
            }
            val updateResult = fetchAllCountriesUseCase.invoke(context, AppFlowType.SIGN_UP)
            // Both the country list and the default country are required; if either is missing,
            // nothing is replaced and the generic failure alert is shown.
            if (updateResult.first == null || updateResult.second == null) {
                SetupCreateAccountViewModel.LOG.error("get all countries error")
                uiStateFlow.update {
                    it.copy(isProcessing = false, showOperationFailedAlerts = true)
                }
            } else {
                countries = updateResult.first!!
                // This local default from the fetch shadows the locale-based defaultCountry
                // property and is also stored in the state.
                val defaultCountry = updateResult.second!!

                uiStateFlow.update {
                    val regionToCodeList = countries.map { country ->
                        country.name to country.dialCode
                    }

                    val regionList = countries.map { country ->
                        country.name
                    }

                    it.copy(
                        regionCodePairList = regionToCodeList,
                        countryList = countries,
                        regionList = regionList,
                        regionNameValue = defaultCountry.name,
                        regionCodeValue = defaultCountry.dialCode,
                        defaultCountry = defaultCountry,
                        isProcessing = false,
                    )
                }
            }
        }
    }

    /**
     * If an email has been typed but the opt-in box is unchecked, the email-request dialog is
     * shown and signup waits. Otherwise signup starts at once.
     */
    fun handleContinueButtonClick(phoneState: PhoneState) {
        val uiState = uiStateFlow.value
        if (uiState.emailValue.isNotEmpty() && uiState.receiveEmailCheckState == CheckboxState.UNCHECKED) {
            uiStateFlow.update {
                it.copy(
                    isEmailRequestDialogShown = true,
                )
            }
        } else {
            signup(phoneState)
        }
    }

    fun hideOperationFailedAlert() {
        uiStateFlow.update {
            it.copy(showOperationFailedAlerts = false)
        }
    }

    /**
     * With the opt-in checked, Continue needs a non-empty email. In every other checkbox state it
     * is enabled.
     */
    fun onContinueEnabled(): Boolean {
        return when (uiStateFlow.value.receiveEmailCheckState) {
            CheckboxState.CHECKED -> uiStateFlow.value.emailValue.isNotEmpty()
            else -> true
        }
    }

    fun onEmailValueChange(newValue: String) {
        uiStateFlow.update {
            it.copy(
                emailValue = newValue,
            )
        }
    }

    /**
     * The hint shown while the field has focus differs from the placeholder shown when it does
     * not.
     */
    fun onPhoneNumberHintChange(isFocused: Boolean) {
        if (isFocused) {
            uiStateFlow.update {
                it.copy(
                    phoneNumberHint = context.getString(R.string.default_phone_number_no_country_hint),
                )
            }
        } else {
            uiStateFlow.update {
                it.copy(
                    phoneNumberHint = context.getString(R.string.setup_create_account_phone_number_placeholder),
                )
            }
        }
    }

    /**
     * Toggles from the state the caller passes in, not the stored one: UNCHECKED becomes CHECKED,
     * and any other value becomes UNCHECKED.
     */
    fun onReceiveEmailCheckStateChange(currentState: CheckboxState) {
        uiStateFlow.update {
            if (currentState == CheckboxState.UNCHECKED) {
                it.copy(receiveEmailCheckState = CheckboxState.CHECKED)
            } else {
                it.copy(receiveEmailCheckState = CheckboxState.UNCHECKED)
            }
        }
    }

    /**
     * Sets the region name and dial code together, as chosen in the country-code selector.
     */
    fun onRegionCodeValueChange(selectedRegion: String, selectedCode: String) {
        uiStateFlow.update {
            it.copy(
                regionNameValue = selectedRegion,
                regionCodeValue = selectedCode,
            )
        }
    }

    /**
     * Changes only the region name. The dial code stays as it was, and signup uses the name only
     * to look up the country code.
     */
    fun onRegionValueChange(selectedRegion: String) {
        uiStateFlow.update {
            it.copy(
                regionNameValue = selectedRegion,
            )
        }
    }

    /**
     * Restores navigateFlow to a fresh PhoneVerificationSent, clearing the token, number and
     * notice flags from the last result.
     */
    fun reset() {
        navigateFlow.update { PhoneVerificationSent() }
    }

    fun showRegionCodeSelector() {
        uiStateFlow.update {
            it.copy(showCountryCodeAlerts = true)
        }
    }

    fun showRegionSelector() {
        uiStateFlow.update {
            it.copy(showCountryAlerts = true)
        }
    }

    /**
     * Hides the email-request dialog and shows the processing indicator before any network work.
     */
    fun signup(phoneState: PhoneState) {
        uiStateFlow.update {
            it.copy(isProcessing = true, isEmailRequestDialogShown = false)
        }

        val currentCountryCode = uiStateFlow.value.regionCodeValue
        // The dial code and typed number are joined and all whitespace is removed; for example
        // "+1" and "555 123 4567" become "+15551234567". This string is both sent to signup and
        // used as the countdown key.
        val phoneNumber = "$currentCountryCode${phoneState.phoneNumber}".filterNot {
            it.isWhitespace()
        }

        viewModelScope.launch(dispatcher) {
            val deviceUUID = Prefs.getInstallID()
            // Finds the country whose name matches the selected region; with no match the country
            // code sent is an empty string.
            val countryCode = countries.firstOrNull {
                it.name == uiStateFlow.value.regionNameValue
            }?.code ?: ""
            // The email is sent only when the opt-in box is checked. An email typed with the box
            // unchecked is sent as null.
            val info = if (uiStateFlow.value.receiveEmailCheckState == CheckboxState.CHECKED) {
                uiStateFlow.value.emailValue
            } else {
                null
            }

            val signupRsp = userSettingRepository.signup(
                stepToken,
                IdentifierType.SOCIAL.type,
                identifier,
                credential,
                deviceUUID!!,
                countryCode,
                phoneNumber,
                info,
                "ND83fRplcC3",
            )

            val operation = OperationType.EVENT
            try {
                when (signupRsp) {
                    is AuResult.Success -> {
                        val rsp = signupRsp.value
                        // Seconds since the last successful verification send to this exact
                        // number.
                        val interval = getElapsedTime(phoneNumber)
                        // TimeUnit.SECONDS.toSeconds(60) is just 60, so a number can be sent a
                        // code at most once per 60 seconds from here.
                        if (interval >= TimeUnit.SECONDS.toSeconds(60)) {
                            // 如果倒计时已结束，发送手机验证码
                            sendPhoneVerification(rsp.stepToken, phoneNumber, rsp.requireReCaptcha ?: false)
                        } else {
                            // 如果倒计时未结束，直接弹出提示
                            uiStateFlow.update {
                                // The frequent-operation branch still publishes the new step
                                // token, the number and the reCAPTCHA flag, so the next screen can
                                // go on without sending a new code.
                                it.copy(isProcessing = false)
                            }

                            navigateFlow.update {
                                it.copy(
                                    stepToken = rsp.stepToken,
                                    identifier = phoneNumber,
                                    showFrequentOperation = true,
                                    requireRecaptcha = rsp.requireReCaptcha ?: false,
                                )
                            }
                        }
                        // The ViewModelResult built in each branch is not kept; the outcome
                        // reaches the UI only through the two state flows.
                        ViewModelResult.Success(operation, Unit, null)
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operation,
                            signupRsp.error,
                            DefaultSupplementalErrorCodeMapper(signupRsp.error),
                            null,
                        )
                        SetupCreateAccountViewModel.LOG.error("sign up error:$exception")
                        // The HTTP status is read from the wrapped cause. Only an HttpException
                        // cause goes to handleHttpError; any other failure shows the generic
                        // alert.
                        val httpErrorCode = exception.cause
                        if (httpErrorCode is HttpException) {
                            handleHttpError(httpErrorCode)
                        } else {
                            uiStateFlow.update {
                                it.copy(isProcessing = false, showOperationFailedAlerts = true)
                            }
                        }
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                // Handles exceptions thrown while processing the response, using the same logging
                // and status handling as the Failure branch.
                val exception = ViewModelException(operation, e, DefaultSupplementalErrorCodeMapper(e), null)
                SetupCreateAccountViewModel.LOG.error("sign up error:$exception")
                val httpErrorCode = exception.cause
                if (httpErrorCode is HttpException) {
                    handleHttpError(httpErrorCode)
                } else {
                    uiStateFlow.update {
                        it.copy(isProcessing = false, showOperationFailedAlerts = true)
                    }
                }
                ViewModelResult.Failure(exception)
            }
        }
    }

    fun updateEmailStatus(invalid: Boolean) {
        uiStateFlow.update {
            it.copy(
                emailInvalid = invalid,
            )
        }
    }

    fun updatePhoneNumberStatus(invalid: Boolean) {
        uiStateFlow.update {
            it.copy(
                phoneNumberInvalid = invalid,
            )
        }
    }

    /**
     * The phone check runs first, so an invalid phone banner takes priority over an invalid email
     * banner, and only one banner is set per call.
     */
    fun validatePhoneAndEmail(phoneState: PhoneState): Boolean {
        val isValid: Boolean = true

        if (phoneState.phoneStatus() == PhoneStatus.NotValid) {
            uiStateFlow.update {
                it.copy(createAccountBannerState = CreateAccountBannerState.INVALID_PHONE_NUMBER)
            }
            return false
        }

        if (hasInvalidEmail(uiStateFlow.value.emailValue)) {
            uiStateFlow.update {
                it.copy(createAccountBannerState = CreateAccountBannerState.INVALID_EMAIL)
            }
            return false
        }

        return isValid
    }

    /**
     * Gives empty lists and empty region strings so the flow has a value before init fills it.
     */
    fun createInitialState() : ThirdPartySecurityInfoUiState {
        return ThirdPartySecurityInfoUiState(
            countryList = emptyList(),
            regionCodeValue = "",
            regionNameValue = "",
            regionList = emptyList(),
            regionCodePairList = emptyList(),
        )
    }

    private fun handleHttpError(httpErrorCode: HttpException) {
        // Status 479 from signup sets navigateAccountExist. Every other status shows the generic
        // failure alert.
        if (httpErrorCode.code() == 479) {
            uiStateFlow.update {
                it.copy(
                    isProcessing = false,
                    navigateAccountExist = true,
                )
            }
        } else {
            uiStateFlow.update {
                it.copy(isProcessing = false, showOperationFailedAlerts = true)
            }
        }
    }

    /**
     * The address is checked only when the opt-in box is checked or the email field is non-empty;
     * with the box unchecked and the field empty it always counts as valid.
     */
    private fun hasInvalidEmail(email: String): Boolean {
        return (uiStateFlow.value.receiveEmailCheckState == CheckboxState.CHECKED || uiStateFlow.value.emailValue.isNotEmpty()) && !BrabeFenUtils.isValidEmail(email)
    }

    /**
     * Takes the step token from the signup response and the same whitespace-free number used as
     * the countdown key. Both flows are updated only after the repository call returns.
     */
    private fun sendPhoneVerification(stepToken: String, identifier: String, requireRecaptcha:Boolean) {
        viewModelScope.launch(dispatcher) {
            val operator = OperationType.EVENT
            val result = userSettingRepository.phoneValidation(
                stepToken = stepToken,
                identifier = identifier,
                recaptchaHelper = recaptchaHelper,
                useRecaptcha = requireRecaptcha,
            )
            try {
                when (result) {
                    is AuResult.Success -> {
                        val rsp = result.value
                        // Saving the time only here means signup skips another send for this
                        // number during the next 60 seconds.
                        saveCountdownTime(identifier)

                        uiStateFlow.update {
                            it.copy(isProcessing = false)
                        }

                        navigateFlow.update {
                            // Success does not set showFrequentOperation; it publishes the new
                            // step token for the next step.
                            it.copy(stepToken = rsp.stepToken, identifier = identifier, requireRecaptcha = requireRecaptcha)
                        }

                        ViewModelResult.Success(operator, Unit, null)
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operator,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null,
                        )
                        SetupCreateAccountViewModel.LOG.error("send validation api error:$exception")
                        val httpErrorCode = exception.cause
                        // Status 429 is treated as a rate limit. It shows the frequent-operation
                        // notice with the step token passed into this method, not a new one. Any
                        // other status shows the generic alert.
                        if (httpErrorCode is HttpException && httpErrorCode.code() == 429) {
                            uiStateFlow.update {
                                it.copy(isProcessing = false)
                            }
                            navigateFlow.update {
                                it.copy(
                                    stepToken = stepToken,
                                    identifier = identifier,
                                    showFrequentOperation = true,
                                )
                            }
                        } else {
                            uiStateFlow.update {
                                it.copy(isProcessing = false, showOperationFailedAlerts = true)
                            }
                        }
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(operator, e, DefaultSupplementalErrorCodeMapper(e), null)
                SetupCreateAccountViewModel.LOG.error("send validation api error:$exception")
                val httpErrorCode = exception.cause
                // Same 429 handling as the Failure branch, applied to exceptions thrown while
                // processing the result.
                if (httpErrorCode is HttpException && httpErrorCode.code() == 429) {
                    uiStateFlow.update {
                        it.copy(isProcessing = false)
                    }
                    navigateFlow.update {
                        it.copy(
                            stepToken = stepToken,
                            identifier = identifier,
                            showFrequentOperation = true,
                        )
                    }
                } else {
                    uiStateFlow.update {
                        it.copy(isProcessing = false, showOperationFailedAlerts = true)
                    }
                }
                ViewModelResult.Failure(exception)
            }
        }
    }
}
