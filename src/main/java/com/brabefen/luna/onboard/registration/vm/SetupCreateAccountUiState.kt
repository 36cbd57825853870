/*
 * Holds, as one immutable value, everything an account-creation screen shows: the phone, password
 * and email inputs, the chosen region, checkbox states, alert and banner flags, and processing and
 * navigation flags. Being a data class, it gets structural equality and copy, so one field can
 * change while the rest are kept.
 */
package com.brabefen.luna.onboard.registration.vm

import androidx.compose.ui.text.AnnotatedString
import com.google.i18n.phonenumbers.Phonenumber
import com.pelnetro.design.composables.CheckboxState

/**
 * Only the region name, region code and both privacy texts lack defaults and must be supplied. The
 * privacy-policy alert starts shown while every other alert flag starts hidden. The region lists
 * start null.
 */
data class SetupCreateAccountUiState(
    val phoneNumberValue: String = "",
    val passwordValue: String = "",
    val emailValue: String = "",
    val regionNameValue: String,
    val regionCodeValue: String,
    val showRegionAlerts: Boolean = false,
    val showRegionCodeAlerts: Boolean = false,
    val showPrivacyPolicyAlerts: Boolean = true,
    val showCreateAccountFailedAlerts: Boolean = false,
    val showAccountAlreadyExistAlerts: Boolean = false,
    val showOperationFailedAlerts: Boolean = false,
    val privacyCheckState: CheckboxState = CheckboxState.UNCHECKED,
    val receiveEmailCheckState: CheckboxState = CheckboxState.UNCHECKED,
    val regionList: List<String>? = null,
    val regionCodePairList: List<Pair<String, String>>? = null,
    val privacyMessage: AnnotatedString,
    val privacyMessageAlert: AnnotatedString,
    val passwordFocused: Boolean = false,
    val continueEnabled: Boolean = false,
    val parsePhoneNumber: Pair<Phonenumber.PhoneNumber?, String?> = Pair(Phonenumber.PhoneNumber(), ""),
    val createAccountBannerState: CreateAccountBannerState = CreateAccountBannerState.NONE,
    val isProcessing: Boolean = false,
    val phoneNumberHint: String = "",
    val isShowFrequentOperation: Boolean = false,
    val isEmailRequestDialogShown: Boolean = false,
    val showWechatLogo: Boolean = false,
    val showGoogleLogo: Boolean = false,
    val navigateThirdParty: Boolean = false,
    val isWechatInstalled: Boolean = false
)
