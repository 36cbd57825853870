/*
 * Phone-number step of a forgotten-password flow, built with Compose. The stateful
 * ForgotMyPwdEnterPhoneScreen collects the view model's uiState and its one-time events, turns
 * those events into a local loading flag and a navigation call, and passes the view model's
 * methods as callbacks to ForgotMyPwdEnterPhoneStatelessScreen. The stateless screen keeps only
 * local UI state (phone field state, banner, focus requester) and decides which dialogs to draw
 * from flags in uiState. That split lets the two previews render it from
 * ForgotMyPwdUiState.initState() with no view model.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.PhoneStatus
import com.brabefen.luna.onboard.common.rememberPhoneState
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdUiState
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdViewModel
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionRegionPopup
import com.pelnetro.design.theme.MainTheme

@Composable
fun ForgotMyPwdEnterPhoneScreen(
    model: ForgotMyPwdViewModel = hiltViewModel(),
    navigateToVerify: (identifier: String, stepToken: String, showFrequentOperation: Boolean, requireRecaptcha: Boolean) -> Unit = { _, _, _, _ -> },
    onQuit: () -> Unit = { },
    onNavigateToSupport: () -> Unit = {},
) {
    // Collected with the lifecycle, so updates stop while the screen is below STARTED and resume
    // with the latest state.
    val uiState = model.uiState.collectAsStateWithLifecycle()

    // Loading is driven only by the view model's events, not by uiState. Plain remember means it
    // starts false again after the activity is recreated.
    val isLoading = remember { mutableStateOf(false) }
    // Keyed on Unit, so one collector runs for as long as this composable stays in composition and
    // is not restarted on recomposition. The block therefore keeps the navigateToVerify captured
    // at first composition.
    LaunchedEffect(Unit) {
        model.eventFlow.collect { value ->
            when (value) {
                is ForgotMyPwdViewModel.OneTimeEvent.PhoneVerificationSent -> {
                    // The spinner is cleared before navigating, so the loading flag is not left
                    // true when the verify step opens.
                    isLoading.value = false
                    navigateToVerify(value.identifier, value.stepToken, value.showFrequentOperation, value.requireRecaptcha)
                }
                // Loading spinner
                is ForgotMyPwdViewModel.OneTimeEvent.PhoneVerificationProcessing -> isLoading.value = true
                is ForgotMyPwdViewModel.OneTimeEvent.PhoneVerificationFailure -> isLoading.value = false
                is ForgotMyPwdViewModel.OneTimeEvent.FetchCountriesLoading -> isLoading.value = value.isShowed
                // Ignored event
                else -> { }
            }
        }
    }

    // Every action in the stateless screen ends in the view model, except Back, which calls
    // onQuit, and the alert's second button, which goes to onNavigateToSupport.
    ForgotMyPwdEnterPhoneStatelessScreen(
        uiState = uiState.value,
        isLoading = isLoading.value,
        onBack = onQuit,
        onSendCode = { phone ->
            model.sendPhoneVerificationCode(phone)
        },
        onBannerDismiss = model::onBannerDismiss,
        onShowBanner = {
            model.setBannerState(true)
        },
        onShowRegionCodeSelector = model::showRegionCodeSelector,
        onDismissRegionCodeSelector = model::dismissRegionCodeSelector,
        onRequestAlertRetry = onNavigateToSupport,
        onDismissRequestAlert = model::dismissRequestAlert,
        onDismissCommonError = model::dismissCommonError,
        onDismissNotFoundPhone = model::onDismissNotFoundPhone,
        onPhoneHintChange = model::onPhoneNumberHintChange,
        onFrequentOperationOk = model::resetFrequentOperation,
        onGetAllCountries = model::getAllCountries
    )
}

@Composable
@Preview
fun ForgotMyPwdEnterPhoneStatelessScreenPreview() {
    // onPhoneHintChange is the one parameter with no default, so even a preview must supply it.
    ForgotMyPwdEnterPhoneStatelessScreen(
        uiState = ForgotMyPwdUiState.initState(),
        isLoading = false,
        onPhoneHintChange = {}
    )
}

@Composable
@Preview
fun ForgotMyPwdEnterPhoneStatelessScreenCommonErrorPreview() {
    // Starting from the initial state with showCommonError set to true renders the "operation
    // failed" alert on top of the form.
    ForgotMyPwdEnterPhoneStatelessScreen(
        uiState = ForgotMyPwdUiState.initState().copy(showCommonError = true),
        isLoading = false,
        onPhoneHintChange = {}
    )
}

/**
 * Draws the form and its dialogs only from uiState and isLoading, and reports user actions through
 * callbacks. Most callbacks default to no-ops. onBannerDismiss and onShowBanner are nullable and
 * are only called through ?.invoke.
 */
@Composable
fun ForgotMyPwdEnterPhoneStatelessScreen(
    uiState: ForgotMyPwdUiState,
    isLoading: Boolean,
    onBack: () -> Unit = { },
    onSendCode: (phone: String) -> Unit = { },
    onBannerDismiss: (() -> Unit)? = null,
    onShowBanner: (() -> Unit)? = null,
    onShowRegionCodeSelector: () -> Unit = { },
    onDismissRegionCodeSelector: () -> Unit = { },
    onRequestAlertRetry: () -> Unit = {},
    onDismissRequestAlert: () -> Unit = {},
    onDismissCommonError: () -> Unit = {},
    onDismissNotFoundPhone: () -> Unit = {},
    onPhoneHintChange: (withDefaultRegion: Boolean) -> Unit,
    onFrequentOperationOk: () -> Unit = {},
    onGetAllCountries: () -> Unit = doNothing0
) {
    val focusManager = LocalFocusManager.current
    // Strings are resolved here because stringResource can only be called during composition, not
    // inside the focus and click callbacks that use them later.
    val validPhoneMsg = stringResource(id = R.string.enter_valid_phone)
    val phoneNotRegistered = stringResource(id = R.string.identifierfragment_phone_not_registered)

    val paddingSpacing = MainTheme.dimens.spacing4

    val bannerConfig: BannerConfig = BannerConfig.defaults(
        statusBarColor = MainTheme.colors.backgroundPrimary
    )

    val banner: BannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = bannerConfig
    )

    // Back only navigates when no banner, dialog or loading spinner is shown
    BackHandler {
        // If a banner, the region popup, the request alert, the common error or the spinner is
        // showing, the press does not call onBack.
        if (!uiState.isBannerShown && !uiState.showRegionCodeAlerts && !uiState.showRequestAlert &&
            !uiState.showCommonError && !isLoading
        ) {
            onBack()
        }
    }
    val view = LocalView.current

    // Also runs on first composition. Each time isBannerShown is false, the banner is hidden and
    // the status bar is set back to its light appearance.
    LaunchedEffect(uiState.isBannerShown) {
        if (uiState.isBannerShown.not()) {
            banner.hide()
            // In edit mode, such as a preview, the view's context is not an Activity, so the
            // window cast is skipped.
            if (!view.isInEditMode) {
                WindowCompat.getInsetsController(
                    (view.context as Activity).window,
                    view,
                ).isAppearanceLightStatusBars = true
            }
        }
    }

    val phoneState: MutableState<PhoneState> = rememberPhoneState()

    val focusRequester = remember { FocusRequester() }

    // The region is filled only while it is still empty, so a region the user already picked is
    // never overwritten.
    LaunchedEffect(Unit) {
        if (phoneState.value.regionCode.isEmpty()) {
            phoneState.value.updateRegionCode(uiState.defaultCountry?.code ?: "")
        }
    }

    // Covers a defaultCountry that arrives after the first frame. For example, if defaultCountry
    // is null at start, the region is set to "" and stays empty; when a country with code "X"
    // arrives, this effect runs again and sets "X".
    LaunchedEffect(key1 = uiState.defaultCountry, block = {
        if (phoneState.value.regionCode.isEmpty()) {
            phoneState.value.updateRegionCode(uiState.defaultCountry?.code ?: "")
        }
    })

    // The not-found banner follows the flag both ways: true shows the negative banner with a close
    // button, false hides it.
    LaunchedEffect(uiState.showNotFoundPhone) {
        if (uiState.showNotFoundPhone) {
            banner.showBanner(
                content = phoneNotRegistered,
                bannerType = BannerType.NEGATIVE_BANNER,
                showRightIconButton = true
            )
        } else {
            banner.hide()
        }
    }

    Surface() {
        // Dismissing the banner clears both the shared banner flag and the not-found flag. Without
        // the second call, the not-found banner would not stay hidden once showNotFoundPhone is
        // set true again.
        PelneTroBannerScaffold(
            modifier = Modifier.safeDrawingPadding(),
            bannerState = banner,
            onBannerDismiss = {
                onBannerDismiss?.invoke()
                onDismissNotFoundPhone()
            },
            topBar = { PhoneTopBar(onBack = onBack)() }
        ) { padding ->
            // The phone field (region selector, number, clear) and Continue. An invalid number is
            // refused with the banner; a valid one is sent with its region's dial code.
            PhoneContentLambda(
                topPadding = paddingSpacing,
                onFocusChanged = { focused ->
                    if (focused) {
                        // reset banner state
                        onShowBanner?.invoke()
                    } else {
                        // When the field loses focus, the view model is told whether the current
                        // number is valid.
                        onPhoneHintChange.invoke(phoneState.value.phoneStatus() == PhoneStatus.Valid)
                    }
                },
                focusRequester = focusRequester,
                uiState = uiState,
                onCountryClick = onShowRegionCodeSelector,
                phoneState = phoneState,
                isSubmitting = isLoading,
                focusManager = focusManager,
                bannerState = banner,
                screenTag = validPhoneMsg,
                onPrimaryAction = { onShowBanner?.invoke() },
                onContinueClick = { phone -> onSendCode.invoke(phone) },
            )(padding)
        }

        // Region Code Alert Dialog
        if (uiState.showRegionCodeAlerts) {
            val title = stringResource(R.string.setup_create_account_select_region_code_title)
            val placeholder = stringResource(R.string.universal_search)
            // Only countries marked supported are offered. A null countryList gives null
            // pairItems.
            val supportedCountries = uiState.countryList?.filter { it.supported }?.map {
                Pair(it.name, it.dialCode)
            }
            PelneTroSelectionRegionPopup(
                title = title,
                header = { RegionPopupContent(uiState, onGetAllCountries) },
                placeholder = placeholder,
                pairItems = supportedCountries,
                onPairSelected = { name, dialCode ->
                    onDismissRegionCodeSelector.invoke()
                    val selected = uiState.countryList?.firstOrNull {
                        // The popup returns only a name and dial code, so the country is found
                        // again by both, limited to supported entries. If nothing matches, the
                        // region code becomes "", as it was before any default was applied.
                        it.supported && it.name == name && it.dialCode == dialCode
                    }
                    phoneState.value.updateRegionCode(selected?.code ?: "")
                },
                onDismiss = onDismissRegionCodeSelector
            )
        }

        // Request error alert (try again / contact us)
        if (uiState.showRequestAlert) {
            val titleErrorMsg = stringResource(R.string.setup_forgot_my_pwd_request_error_title)
            val messageErrorMsg = stringResource(id = R.string.setup_forgot_my_pwd_request_error_content)
            val cancelBtnMsg = stringResource(id = R.string.all_try_again)
            val primaryBtnMsg = stringResource(id = R.string.all_contact_us)

            // The first button ("try again") closes the alert and puts focus back on the phone
            // field. The second button ("contact us") calls onRequestAlertRetry, which the
            // stateful screen wires to support navigation.
            PelneTroAlert(
                title = titleErrorMsg,
                text = messageErrorMsg,
                firstButtonText = cancelBtnMsg,
                secondButtonText = primaryBtnMsg,
                onSecondButtonClick = onRequestAlertRetry,
                onFirstButtonClick = remember(onDismissRequestAlert) { {
                    onDismissRequestAlert.invoke()
                    // Refocusing also fires the field's focus callback, which calls onShowBanner
                    // again.
                    focusRequester.requestFocus()
                } },
                onDismissRequest = onDismissRequestAlert,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        // This alert can only be closed with its OK button, because back press and outside clicks
        // are turned off.
        if (uiState.showCommonError) {
            PelneTroAlert(
                title = stringResource(id = R.string.all_operation_failed),
                text = stringResource(id = R.string.universal_common_error_content),
                firstButtonText = stringResource(id = R.string.all_ok),
                onFirstButtonClick = onDismissCommonError,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        // OK resets the frequent-operation flag. This alert does not set dismissOnBackPress or
        // dismissOnClickOutside, so it keeps PelneTroAlert's defaults for both.
        if (uiState.isShowFrequentOperation) {
            PelneTroAlert(
                title = stringResource(id = R.string.frequent_operation_title_dialog),
                text = stringResource(id = R.string.frequent_operation_content_dialog),
                firstButtonText = stringResource(id = R.string.all_ok),
                onFirstButtonClick = onFrequentOperationOk,
            )
        }

        // Enter phone loading screen (Wait & Loading UI)
        if (isLoading) {
            // The spinner depends on the event-driven isLoading, not on uiState. While it is
            // shown, Back is also swallowed.
            PelneTroProgressSpinnerModal(text = stringResource(id = R.string.sending_text))
        }
    }
}
