/*
 * Models the login screen as one data class of display fields: country data, phone hint, error
 * flags, login-option logos, privacy checkbox and text, and a busy flag. A nested sealed interface
 * lists the separate view states the screen can be put in.
 */
package com.brabefen.luna.onboard.login.vm

import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import com.brabefen.luna.R
import com.brabefen.luna.utils.phone.CountryBean
import com.pelnetro.design.composables.CheckboxState

/**
 * Defaults describe a screen with nothing loaded: null country lists, empty hint and privacy text,
 * unchecked checkbox, and every flag false.
 */
data class LoginScreenUIState(
    var showCountryCodeAlerts: Boolean = false,
    val regionCodePairList: List<Pair<String, String>>? = null,
    val countryList: List<CountryBean>? = null,
    val defaultCountry: CountryBean? = null,
    val phoneNumberHint: String = "",
    val showCommonError:Boolean = false,
    val isShowFrequentOperation:Boolean = false,
    val isShowAttemptsReachLimit : Boolean = false,
    val showWechatLogo:Boolean = false,
    val showGoogleLogo:Boolean = false,
    val privacyCheckState:CheckboxState = CheckboxState.UNCHECKED,
    val privacyMessage:AnnotatedString = AnnotatedString(""),
    val isWechatInstalled: Boolean = false,
    val isPerformingAction:Boolean = false
) {
    /**
     * Being sealed, a `when` over ViewState can cover every case without an else branch.
     */
    sealed interface ViewState {
        data object NONE : ViewState

        data object AuthFailure : ViewState

        data object Failure : ViewState

        /**
         * The message is a string resource id, not text, and defaults to the account-processing
         * string.
         */
        data class Loading( val isShowed : Boolean, @StringRes val message: Int = R.string.setup_login_account_processing) : ViewState

        data object LoginSuccess : ViewState

        /**
         * requireRecaptcha has no default, so every caller must set it; showFrequentOperation
         * defaults to false.
         */
        data class NeedVerify(
            val stepToken: String,
            val identifier: String,
            val showFrequentOperation:Boolean = false,
            val requireRecaptcha: Boolean,
        ) : ViewState

        data class NavigateThirdParty(
            val identifier: String,
            val credential : String,
            val stepToken: String
        ) : ViewState

        data class PrivacyClick(
            val privacyUrl:String
        ) : ViewState
    }
}
