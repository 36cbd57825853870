/*
 * Collects a third-party sign-up user's phone and email details by wiring a view model's state
 * flows and handlers into a stateless content composable. ThirdPartySecurityInfoScreen observes
 * the view model's UI and navigation state and keeps the phone entry state itself. It moves on to
 * OTP verification once a step token and an identifier are both present, and resets the view model
 * when it leaves composition. ThirdPartySecurityInfoContent fills in the region code from the
 * default country and sends back presses through analytics and a banner check. It then hands every
 * callback to ContentRenderer inside a banner scaffold.
 */
package com.brabefen.luna.onboard.third.party.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.rememberPhoneState
import com.brabefen.luna.onboard.third.party.vm.PhoneVerificationSent
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoUiState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoViewModel
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

@Composable
fun ThirdPartySecurityInfoScreen(
    viewModel: ThirdPartySecurityInfoViewModel,
    onNavigateOTPVerify: (
        stepToken: String,
        identifier: String,
        frequentOperation: Boolean,
        requireRecaptcha: Boolean
    ) -> Unit,
    onPressBack: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes when it returns, so flow updates are not consumed while the screen is in the
    // background.
    val thirdPartySecurityInfoUiState by viewModel.uiState.collectAsStateWithLifecycle()
    val navigateUiState: PhoneVerificationSent by viewModel.navigateUiState.collectAsStateWithLifecycle()
    // The phone entry lives here rather than in the view model, so its current value must be
    // passed explicitly to validation and signup at the moment they run.
    val phoneState: MutableState<PhoneState> = rememberPhoneState()
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(
            statusBarColor = MainTheme.colors.backgroundPrimary,
        )
    )

    // The effect restarts whenever a navigation state that differs by equality is emitted. Because
    // of the emptiness check, a state with stepToken "" or identifier "" does not navigate, so the
    // initial state causes no navigation.
    LaunchedEffect(navigateUiState) {
        navigateUiState.let {
            if (it.stepToken.isNotEmpty() && it.identifier.isNotEmpty()) {
                onNavigateOTPVerify(
                    it.stepToken,
                    it.identifier,
                    it.showFrequentOperation,
                    it.requireRecaptcha
                )
            }
        }
    }

    // With the key Unit, nothing reruns on recomposition; reset is called only once, when the
    // screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.reset()
        }
    }

    ThirdPartySecurityInfoContent(
        phone = phoneState.value,
        uiState = thirdPartySecurityInfoUiState,
        bannerState = bannerState,
        onDismissCountryCodeSelector = viewModel::dismissCountryCodeSelector,
        onShowRegionSelector = viewModel::showRegionSelector,
        onDismissRegionSelector = viewModel::dismissRegionSelector,
        onRegionCodeValueChange = viewModel::onRegionCodeValueChange,
        onRegionValueChange = viewModel::onRegionValueChange,
        onEmailValueChange = viewModel::onEmailValueChange,
        onReceiveEmailCheckStateChange = viewModel::onReceiveEmailCheckStateChange,
        onPhoneNumberHintChange = viewModel::onPhoneNumberHintChange,
        onShowRegionCodeSelector = viewModel::showRegionCodeSelector,
        hasContinueEnabled = viewModel::onContinueEnabled,
        onContinueClick = {
            if (viewModel.validatePhoneAndEmail(phoneState.value)) {
                // The click handler reads phoneState.value when the click happens, and the
                // continue action runs only if validation of that same value returns true.
                viewModel.handleContinueButtonClick(phoneState.value)
            }
        },
        onPressBack = onPressBack,
        onHideOperationFailed = viewModel::hideOperationFailedAlert,
        onPhoneNumberStatusChange = viewModel::updatePhoneNumberStatus,
        onEmailStatusChange = viewModel::updateEmailStatus,
        onEmailOptInChange = { status ->
            if (status) {
                // The incoming status is inverted: true sets the checkbox to UNCHECKED and false
                // sets it to CHECKED. Signup then runs in either case with the current phone
                // value.
                viewModel.onReceiveEmailCheckStateChange(CheckboxState.UNCHECKED)
            } else {
                viewModel.onReceiveEmailCheckStateChange(CheckboxState.CHECKED)
            }
            viewModel.signup(phoneState.value)
        },
        onGetAllCountries = viewModel::getAllCountries
    )
}

val ContentWidth = 158.dp

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ThirdPartySecurityInfoContent(
    phone: PhoneState,
    uiState: ThirdPartySecurityInfoUiState,
    bannerState: BannerState,
    onDismissCountryCodeSelector: () -> Unit,
    onShowRegionSelector: () -> Unit,
    onDismissRegionSelector: () -> Unit,
    onRegionCodeValueChange: (String, String) -> Unit,
    onRegionValueChange: (String) -> Unit,
    onEmailValueChange: (String) -> Unit,
    onReceiveEmailCheckStateChange: (CheckboxState) -> Unit,
    onPhoneNumberHintChange: (Boolean) -> Unit,
    onShowRegionCodeSelector: () -> Unit,
    hasContinueEnabled: () -> Boolean,
    onContinueClick: () -> Unit,
    onPressBack: () -> Unit,
    onHideOperationFailed: () -> Unit,
    onPhoneNumberStatusChange: (Boolean) -> Unit,
    onEmailStatusChange: (Boolean) -> Unit,
    onEmailOptInChange: (Boolean) -> Unit,
    onGetAllCountries: () -> Unit = doNothing0
) {
    // The error strings are resolved here because stringResource is composable and cannot be
    // called from the non-composable callbacks that display the errors.
    val focusManager = LocalFocusManager.current
    val focusRequester = FocusRequester()
    val invalidPhoneErrorMessage = stringResource(id = R.string.enter_valid_phone)
    val invalidEmailErrorMessage = stringResource(
        id = R.string.login_enter_valid_email_address
    )

    // Fill in the default region code once on entry and again whenever the default country changes.
    LaunchedEffect(Unit) {
        // The code is filled in only while the region code is empty, so a region the user already
        // picked is never overwritten. A null default country writes "".
        if (phone.regionCode.isEmpty()) {
            phone.updateRegionCode(
                uiState.defaultCountry?.code ?: ""
            )
        }
    }

    // Keying on defaultCountry covers a default that arrives after the first composition, for
    // example null at first and loaded later, as long as no region has been set yet.
    LaunchedEffect(uiState.defaultCountry) {
        if (phone.regionCode.isEmpty()) {
            phone.updateRegionCode(
                uiState.defaultCountry?.code ?: ""
            )
        }
    }

    // Remembered with both keys, so the lambda is rebuilt only when the banner state or the back
    // callback changes. The click is logged on every back press, but onPressBack runs only when no
    // banner is showing. A back press while the banner is visible is therefore recorded without
    // leaving the screen.
    val onPressBackClick = remember(bannerState, onPressBack) {
        {
            RegistrationPageTracking.COMPLETE_INFO.logEventButtonClicked(
                eventId = RegistrationEventId.COMPLETE_INFO_PAGE_CLICK_BACK,
                buttonName = ButtonName.BACK.value,
                scenario = SCENARIO.THIRD_PARTY.value
            )
            if (!bannerState.isShowing()) {
                onPressBack()
            }
        }
    }

    // System back presses go through the same logging and banner check as onPressBackClick.
    BackHandler(onBack = onPressBackClick)

    DisposableEffectWithLifecycle(
        onResume = PageExposureTracker
    )

    Surface {
        // The system-bar inset padding keeps content clear of the status and navigation bars. The
        // phone and email status callbacks are handed to the banner dismiss action. The top bar's
        // back button calls onPressBack directly, so it skips the analytics event and the banner
        // check that system back applies.
        PelneTroBannerScaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            bannerState = bannerState,
            onBannerDismiss = BannerDismissAction(
                onEmailDialogShown = onPhoneNumberStatusChange,
                onAgreeShown = onEmailStatusChange,
                bannerState = bannerState
            ),
            topBar = { TopBarContent(onBack = onPressBack).Content() },
        ) { paddingValues ->
            ContentRenderer(
                uiState,
                onDismissCountryCodeSelector,
                onDismissRegionSelector,
                onRegionValueChange,
                onHideOperationFailed,
                onEmailOptInChange,
                focusRequester,
                onPhoneNumberHintChange,
                phone,
                onShowRegionCodeSelector,
                onEmailValueChange,
                focusManager,
                onShowRegionSelector,
                hasContinueEnabled,
                onReceiveEmailCheckStateChange,
                onPhoneNumberStatusChange,
                bannerState,
                invalidPhoneErrorMessage,
                onEmailStatusChange,
                invalidEmailErrorMessage,
                onContinueClick,
                onRegionCodeValueChange,
                onGetAllCountries
            ).RenderContent(paddingValues)
        }
    }
}
