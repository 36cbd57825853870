/*
 * Draws the account-creation form and routes every user action into SetupCreateAccountViewModel.
 * SetupCreateAccountScreen collects the view model's uiState and its one-time eventFlow, resolves
 * the error strings, and hands values plus view-model callbacks to SetupCreateAccountUI, which
 * never touches the view model itself. In SetupCreateAccountUI the banner state in uiState drives
 * the negative banner and its analytics, the view state drives navigation, and separate uiState
 * flags each show a popup, an alert or the progress spinner. The Continue button runs the view
 * model's check and prepares sign-up only when that check passes, and the docker holding it hides
 * while the soft keyboard is up. Leaving composition resets the view model.
 */
package com.brabefen.luna.onboard.registration.ui

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.CreateAccountPageEvents
import com.brabefen.luna.analytics.registration.model.eventPage.ThirdPartyCreateAccountPageEvents
import com.brabefen.luna.onboard.common.ui.PrivacyMessageRow
import com.brabefen.luna.onboard.registration.vm.CreateAccountBannerState
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountUiState
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewModel
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewState
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.Checkbox
import com.pelnetro.design.composables.PelneTroHorizontalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer64
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionRegionPopup
import com.pelnetro.design.theme.MainTheme

/**
 * Binds the view model to the stateless SetupCreateAccountUI. Every argument in that call is
 * positional, so the order of the values and lambdas below must match the parameter list of
 * SetupCreateAccountUI exactly. Swapping two callbacks of the same type, such as the two region
 * dismissers, would still compile.
 */
@Composable
fun SetupCreateAccountScreen(
    viewModel: SetupCreateAccountViewModel,
    onPrivacyPolicy: (String) -> Unit,
    navigateToVerify: (email: String, phone: String, isFromBadEmailRecords: Boolean, isFromDeactivation: Boolean) -> Unit,
    navigateToWeb: (intent: Intent) -> Unit,
    onAccountExistLogin: () -> Unit = {},
    onBack: () -> Unit = {},
    onTopBarAction: () -> Unit = {},
    onRegionAction: () -> Unit = {},
    onFooterAction: () -> Unit = {},
    onNavigateThirdParty: (String, String, String) -> Unit
) {

    // Read through a State delegate, so a change in the IME inset recomposes the screen and shows
    // or hides the docker under the form.
    val isKeyboardShown by keyboardAsState()

    // Starts as a negative banner with the status bar tinted to the primary background.
    // SetupCreateAccountUI sets its content, and the banner-dismiss callback reads that content
    // back for analytics.
    val bannerState = rememberPelneTroBannerState(
        BannerType.NEGATIVE_BANNER,
        BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )
    val scrollState = FocusRequester()

    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED and
    // resumes it afterwards.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // eventFlow has no current value, so NONE stands in until the first event arrives. NONE is
    // also what the navigation effect receives on first composition.
    val viewState by viewModel.eventFlow.collectAsStateWithLifecycle(SetupCreateAccountViewState.NONE)

    // The error texts are resolved here because the same strings are both shown in the banner and
    // later compared with the banner's content when it is dismissed. Both uses must see identical
    // text.
    val alertPasswordRuleErrorMessage =
        stringResource(R.string.setup_create_account_password_rule_error_content)

    val alertPhoneNumberErrorMessage = stringResource(R.string.enter_valid_phone)
    val alertEmailErrorMessage = stringResource(R.string.login_enter_valid_email_address)
    val alertAuthErrorMessage = stringResource(R.string.setup_login_account_auth_failure_message)

    // Keyed on Unit, so the effect is set up once. reset runs only when the screen leaves
    // composition, not on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.reset()
        }
    }

    SetupCreateAccountUI(
        isKeyboardShown,
        scrollState,
        bannerState,
        uiState,
        viewState,
        alertPasswordRuleErrorMessage,
        alertPhoneNumberErrorMessage,
        alertEmailErrorMessage,
        alertAuthErrorMessage,
        viewModel::onPhoneNumberValueChange,
        viewModel::onPhoneNumberClear,
        viewModel::onRegionValueChange,
        viewModel::onRegionCodeValueChange,
        viewModel::onPasswordValueChange,
        viewModel::onEmailValueChange,
        viewModel::showRegionCodeSelector,
        viewModel::showRegionSelector,
        viewModel::dismissRegionSelector,
        viewModel::dismissRegionCodeSelector,
        viewModel::onPrivacyCheckStateChange,
        viewModel::onReceiveEmailCheckStateChange,
        onPrivacyPolicy,
        {
            // The Disagree button of the privacy alert first dismisses the alert in the view model
            // and then leaves the screen.
            viewModel.onPrivacyPolicyAlertsDismiss()
            onBack()
        },
        viewModel::hideCreateAccountFailedAlert,
        {
            // The view model builds the intent at click time, and the caller opens it.
            navigateToWeb(viewModel.getContactUsIntent())
        },
        viewModel::hideAccountAlreadyExistAlert,
        viewModel::hideOperationFailedAlert,
        onAccountExistLogin,
        viewModel::onPasswordFocusChanged,
        { type ->
            logClickErrorMessageDismiss(
                bannerState,
                alertPasswordRuleErrorMessage,
                alertPhoneNumberErrorMessage,
                alertEmailErrorMessage
            )
            // Dismiss analytics run first, matching the banner's current text against the three
            // validation messages. Only then does the view model get the dismissed banner type.
            viewModel.onBannerDismiss(type)
        },
        { viewModel.onContinueEnabled() },
        {
            // onContinueChecked gates sign-up: prepareSignup runs only when the check returns
            // true, so a failed check leaves the form as it is.
            if (viewModel.onContinueChecked()) {
                viewModel.prepareSignup()
            }
        },
        onBack,
        { isGetPhone ->
            viewModel.onPhoneNumberHintChange(isGetPhone)
        },
        { viewModel.resetFrequentOperation() },
        { isFromBadEmailRecords ->
            viewModel.signup(isFromBadEmailRecords)
        },
        onTopBarAction,
        onRegionAction,
        { viewModel.reset() },
        onFooterAction,
        navigateToVerify,
        onNavigateThirdParty,
        {
            // Called by the Try again button of either region popup when its list is null or
            // empty.
            viewModel.getAllCountries()
        }
    )

}

/**
 * Stateless body of the screen: every value comes in and every action goes out through the
 * parameters, so it can be composed with fixed state.
 */
@Composable
fun SetupCreateAccountUI(
    isKeyboardShown: Boolean,
    scrollState: FocusRequester,
    bannerState: BannerState,
    uiState: SetupCreateAccountUiState,
    viewState: SetupCreateAccountViewState,
    alertPasswordRuleErrorMessage: String,
    alertPhoneNumberErrorMessage: String,
    alertEmailErrorMessage: String,
    alertAuthErrorMessage: String,
    onPhoneNumberChange: (String) -> Unit,
    onPhoneNumberClear: () -> Unit,
    onRegionChange: (String) -> Unit,
    onRegionCodeChange: (String, String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    showRegionCodeSelector: () -> Unit,
    showRegionSelector: () -> Unit,
    dismissRegionSelector: () -> Unit,
    dismissRegionCodeSelector: () -> Unit,
    onPrivacyCheckStateChange: (value: CheckboxState) -> Unit,
    onReceiveEmailCheckStateChange: (value: CheckboxState) -> Unit,
    onPrivacyPolicy: (url: String) -> Unit,
    onPrivacyPolicyAlertsDismiss: () -> Unit,
    hideCreateAccountFailedAlert: () -> Unit,
    onContactUs: () -> Unit,
    hideAccountAlreadyExistAlert: () -> Unit,
    hideOperationFailedAlert: () -> Unit,
    onAccountExistLogin: () -> Unit,
    onPasswordFocusChanged: (value: Boolean) -> Unit,
    onBannerDismiss: (value: BannerType) -> Unit,
    onContinueEnabled: () -> Boolean,
    onContinueChecked: () -> Unit,
    onBack: () -> Unit,
    onPhoneNumberHintChange: (value: Boolean) -> Unit,
    onResetFrequentOperation: () -> Unit,
    onSignup: (value: Boolean) -> Unit,
    onTopBarAction: () -> Unit = {},
    onRegionAction: () -> Unit = {},
    onReset: () -> Unit = {},
    onFooterAction: () -> Unit = {},
    navigateToVerify: (email: String, phone: String, isFromBadEmailRecords: Boolean, isFromDeactivation: Boolean) -> Unit,
    onNavigateThirdParty: (String, String, String) -> Unit,
    onGetAllCountries: () -> Unit,
) {
    // Focus manager of this composition. The docker's Continue click uses it to clear focus.
    val localFocusManager = LocalFocusManager.current
    // Theme spacings read once for the column padding below.
    val spacing24 = MainTheme.dimens.spacing24
    val spacing32 = MainTheme.dimens.spacing32

    // Keyed on the banner state, so the effect restarts only when that state changes. Each error
    // therefore logs its analytics event once per transition into it. Example: INVALID_EMAIL
    // followed by NONE logs InvalidEmailErrorMessage and shows the e-mail message, then hides the
    // banner through the else branch.
    LaunchedEffect(uiState.createAccountBannerState){
        when(uiState.createAccountBannerState){
            CreateAccountBannerState.INVALID_PHONE_NUMBER -> {
                RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.PhoneNumberErrorMessage)
                bannerState.showBanner(
                    bannerType = BannerType.NEGATIVE_BANNER, content = alertPhoneNumberErrorMessage, showRightIconButton = true
                )
            }
            CreateAccountBannerState.INVALID_PASSWORD -> {
                RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.InvalidPasswordErrorMessage)
                bannerState.showBanner(
                    bannerType = BannerType.NEGATIVE_BANNER, content = alertPasswordRuleErrorMessage, showRightIconButton = true
                )
            }
            CreateAccountBannerState.INVALID_EMAIL -> {
                RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.InvalidEmailErrorMessage)
                bannerState.showBanner(
                    bannerType = BannerType.NEGATIVE_BANNER, content = alertEmailErrorMessage, showRightIconButton = true
                )
            }
            CreateAccountBannerState.AUTH_FAILED -> {
                RegistrationTrackingAnalyticV2.log(ThirdPartyCreateAccountPageEvents.UnableToAuthenErrorMessage)
                bannerState.showBanner(
                    bannerType = BannerType.NEGATIVE_BANNER, content = alertAuthErrorMessage, showRightIconButton = true
                )
            }
            else -> bannerState.hide()
        }
    }
    // Each one-time event from the view model navigates once; onReset drops it first.
    LaunchedEffect(viewState) {
        // Because the effect is keyed on viewState, an event equal to the previous value does not
        // restart it, so it triggers no second navigation.
        ViewStateNavigationEffect(
            viewState,
            onReset,
            onNavigateThirdParty,
            navigateToVerify,
            onFooterAction,
            onPrivacyPolicy
        ).navigate()
    }
    // Back reaches onBack only while no error banner is set in uiState. The top bar arrow below
    // has no such condition and is disabled only while processing.
    BackHandler {
        if (uiState.createAccountBannerState == CreateAccountBannerState.NONE)
            onBack()
    }
    Surface {
        // The scaffold places the banner above the top bar and content. Status-bar insets are
        // padded here, and the scaffold's own padding goes to the column below.
        PelneTroBannerScaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
            bannerState = bannerState,
            onBannerDismiss = onBannerDismiss,
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onBack, enabled = !uiState.isProcessing) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    }
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(start = spacing24, end = spacing24, top = spacing32)
            ) {
                // The form: phone with region code, password, region and e-mail; the docker below
                // it takes the Continue click, so the form shows no docker of its own (compact).
                ConstraintLayout(modifier = Modifier.weight(1f)) {
                    // Focus events of the phone and password fields reach the view model only as
                    // their isFocused flag. The weight above gives the form all the height the
                    // docker does not take.
                    SetupCreateAccountLayout(
                        this, 0, {}, 0f, 0f, scrollState, { onPhoneNumberHintChange(it.isFocused) },
                        uiState, onPhoneNumberChange, showRegionCodeSelector, onPhoneNumberClear,
                        { onPasswordFocusChanged(it.isFocused) }, onPasswordChange, onEmailChange, true,
                        onPrivacyCheckStateChange, onReceiveEmailCheckStateChange, onContinueEnabled,
                        onContinueChecked, localFocusManager, showRegionSelector, onTopBarAction, onRegionAction
                    )()
                }
                // The docker is hidden while the keyboard covers the bottom of the screen
                if (!isKeyboardShown) {
                    // Called directly inside the Column, so its spacers, row and button stack
                    // under the form. The click clears focus first, so no text field keeps focus,
                    // or the keyboard, while the check and a possible sign-up run.
                    CreateAccountDocker(
                        uiState,
                        onPrivacyCheckStateChange,
                        onReceiveEmailCheckStateChange,
                        onContinueEnabled
                    ) {
                        localFocusManager.clearFocus()
                        onContinueChecked()
                    }
                }
            }
        }
        // Each popup and alert below is shown by its own uiState flag. Several can be set at once,
        // and each is composed in the order written here.
        if (uiState.showRegionAlerts) {
            // Picking a region closes the popup before the new region is stored. The current
            // region name is passed in as the selected value.
            PelneTroSelectionRegionPopup(
                title = stringResource(R.string.setup_create_account_select_region_title),
                selectedValue = uiState.regionNameValue,
                placeholder = stringResource(R.string.universal_search),
                stringItems = uiState.regionList,
                onStringSelected = {
                    dismissRegionSelector()
                    onRegionChange(it)
                },
                onDismiss = dismissRegionSelector
            ) {
                // With no region list (null or empty), the popup offers Try again, which refetches
                // the countries. Once uiState holds a list, the button disappears on
                // recomposition.
                if (uiState.regionList.isNullOrEmpty()) {
                    PelneTroPrimaryButton(text = stringResource(R.string.all_try_again)) {
                        onGetAllCountries()
                    }
                }
            }
        }
        if (uiState.showRegionCodeAlerts) {
            // Items are pairs, and the chosen pair's text and subtext go to onRegionCodeChange in
            // that order.
            PelneTroSelectionRegionPopup(
                title = stringResource(R.string.setup_create_account_select_region_code_title),
                placeholder = stringResource(R.string.universal_search),
                pairItems = uiState.regionCodePairList,
                onPairSelected = { selectedText, subtext ->
                    dismissRegionCodeSelector()
                    onRegionCodeChange(
                        selectedText,
                        subtext
                    )
                },
                onDismiss = dismissRegionCodeSelector
            ) {
                // Same retry as the region popup: both buttons call the one onGetAllCountries
                // callback.
                if (uiState.regionCodePairList.isNullOrEmpty()) {
                    PelneTroPrimaryButton(text = stringResource(R.string.all_try_again)) {
                        onGetAllCountries()
                    }
                }
            }
        }
        if (uiState.showPrivacyPolicyAlerts) {
            // This log call runs once each time the alert appears, not on every recomposition
            // while it is shown. The same holds for the failed-account log below.
            LaunchedEffect(Unit) {
                RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.RegistrationPrivacyPolicyPopup)
            }
            // The alert body is the annotated privacy text held in uiState, not a string resource.
            PelneTroAlert(
                title = stringResource(R.string.setup_create_account_privacy_alerts_title),
                annotatedText = uiState.privacyMessageAlert,
                secondButtonText = stringResource(R.string.all_agree),
                firstButtonText = stringResource(R.string.all_disagree),
                // The view model toggles from the state it is given, so UNCHECKED becomes CHECKED.
                onSecondButtonClick = { onPrivacyCheckStateChange(CheckboxState.UNCHECKED) },
                onFirstButtonClick = onPrivacyPolicyAlertsDismiss
            )
        }
        if (uiState.showCreateAccountFailedAlerts) {
            LaunchedEffect(Unit) {
                RegistrationTrackingAnalyticV2.log(CreateAccountPageEvents.CreateAccountFailed)
            }
            // Try again only hides this alert. Contact us opens the intent the view model builds.
            PelneTroAlert(
                title = stringResource(R.string.setup_create_account_create_account_failed_title),
                text = stringResource(R.string.setup_create_account_create_account_failed_content),
                secondButtonText = stringResource(R.string.all_try_again),
                firstButtonText = stringResource(R.string.all_contact_us),
                onSecondButtonClick = hideCreateAccountFailedAlert,
                onFirstButtonClick = onContactUs
            )
        }
        // Login calls onAccountExistLogin, which does nothing by default in
        // SetupCreateAccountScreen. Try again hides the alert.
        if (uiState.showAccountAlreadyExistAlerts) {
            PelneTroAlert(
                title = stringResource(R.string.setup_create_account_account_already_exist_title),
                text = stringResource(R.string.setup_create_account_account_already_exist_content),
                secondButtonText = stringResource(R.string.all_login),
                firstButtonText = stringResource(R.string.all_try_again),
                onSecondButtonClick = onAccountExistLogin,
                onFirstButtonClick = hideAccountAlreadyExistAlert
            )
        }
        // Single-button alert: OK only calls hideOperationFailedAlert.
        if (uiState.showOperationFailedAlerts) {
            PelneTroAlert(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.universal_common_error_content),
                secondButtonText = stringResource(R.string.all_ok),
                onSecondButtonClick = hideOperationFailedAlert,
            )
        }
        if (uiState.isShowFrequentOperation) {
            // Single-button alert whose OK hands control to onResetFrequentOperation.
            PelneTroAlert(
                title = stringResource(R.string.frequent_operation_title_dialog),
                text = stringResource(R.string.frequent_operation_content_dialog),
                secondButtonText = stringResource(id = R.string.all_ok),
                onSecondButtonClick = onResetFrequentOperation
            )
        }
        // Both buttons sign up: Agree passes true and Skip passes false. SetupCreateAccountScreen
        // forwards that flag to the view model's signup.
        if (uiState.isEmailRequestDialogShown) {
            PelneTroAlert(
                title = stringResource(R.string.universal_action_required),
                text = stringResource(R.string.setup_receive_email_asking_content),
                secondButtonText = stringResource(R.string.all_agree),
                firstButtonText = stringResource(R.string.all_skip),
                onSecondButtonClick = { onSignup(true) },
                onFirstButtonClick = { onSignup(false) }
            )
        }
        // The same isProcessing flag also disables the back arrow and the Continue button, so no
        // second request can start from them while the spinner shows.
        if (uiState.isProcessing) {
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.setup_login_account_loading)
            )
        }
    }

}

/**
 * Bottom part of the form: the privacy consent row, the e-mail consent checkbox and the Continue
 * button. It has no layout of its own, so its children land in the caller's Column.
 */
@Composable
fun CreateAccountDocker(
    uiState: SetupCreateAccountUiState,
    onPrivacyCheckStateChange: (value: CheckboxState) -> Unit,
    onReceiveEmailCheckStateChange: (value: CheckboxState) -> Unit,
    onContinueEnabled: () -> Boolean,
    onContinueChecked: () -> Unit
) {
    PelneTroVerticalSpacer64()
    PrivacyMessageRow(
        privacyCheckState = uiState.privacyCheckState,
        privacyMessage = uiState.privacyMessage,
        onCheckChanged = onPrivacyCheckStateChange
    )
    PelneTroVerticalSpacer16()
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
    ) {
        // Top alignment keeps the checkbox at the top of the row next to the message, even when
        // the message wraps. The 2 dp padding nudges it down from the row's top edge.
        Checkbox(
            modifier = Modifier
                .padding(top = 2.dp)
                .size(MainTheme.dimens.spacing24),
            state = uiState.receiveEmailCheckState,
            onStateChanged = onReceiveEmailCheckStateChange
        )
        PelneTroHorizontalSpacer12()
        PelneTroParagraphSmallText(text = stringResource(R.string.setup_create_account_receive_email_message))
    }
    PelneTroVerticalSpacer16()
    // Enabled needs both the view model's own test and no request in flight. onContinueEnabled is
    // called on every recomposition of the docker. Example: a valid form during sign-up gives true
    // && !true, so the button is disabled.
    PelneTroPrimaryButton(
        text = stringResource(R.string.all_continue),
        enabled = onContinueEnabled() && !uiState.isProcessing
    ) {
        onContinueChecked()
    }
}

/**
 * Logs which validation banner the user dismissed by comparing the banner's text with the three
 * messages. The when takes the first match, in the order password, phone, e-mail. A banner with
 * any other text, such as the auth failure message, logs nothing.
 */
internal fun logClickErrorMessageDismiss(
    bannerState: BannerState,
    passwordErrorMessage: String,
    phoneNumberErrorMessage: String,
    emailErrorMessage: String
) {
    when (bannerState.getContent()) {
        passwordErrorMessage -> RegistrationTrackingAnalyticV2.log(
            CreateAccountPageEvents.InvalidPasswordErrorMessageDismiss
        )
        phoneNumberErrorMessage -> RegistrationTrackingAnalyticV2.log(
            CreateAccountPageEvents.PhoneNumberErrorMessageDismiss
        )
        emailErrorMessage -> RegistrationTrackingAnalyticV2.log(
            CreateAccountPageEvents.InvalidEmailErrorMessageDismiss
        )
    }
}

@Composable
private fun keyboardAsState(): State<Boolean> {
    // The IME bottom inset in pixels, where any value above zero counts as shown. The inset
    // animates, so it stays above zero from the first frame of opening until the keyboard has
    // fully closed.
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // rememberUpdatedState keeps one State object across recompositions and writes the newest
    // value into it each time.
    return rememberUpdatedState(isImeVisible)
}
