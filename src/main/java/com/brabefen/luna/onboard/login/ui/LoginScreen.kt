/*
 * Builds the phone-and-password login screen in Jetpack Compose by connecting a LoginViewModel to
 * a stateless content composable. LoginScreen gathers the view model's UI state and one-shot
 * events, keeps the phone, password and saved result code across recreation, and turns each
 * content callback into either a view-model call or a navigation lambda. LoginScreenContent keeps
 * the bottom-sheet state, the coroutine scope and the default country setup, and wraps a banner
 * scaffold. Inside that scaffold it hands every value and callback to LoginScreenContentBody,
 * whose renderBody draws the form. A result code of "1" shows a success banner until the user
 * dismisses it.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.rememberPhoneState
import com.brabefen.luna.onboard.common.rememberSavableSinglePasswordState
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.dto.OnboardLoginType
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.onboard.login.vm.LoginViewModel
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    mContext: Context,
    resultCode: String? = null,
    onBackPressed: () -> Unit,
    onNavigateOTPVerify: (String, String?, Boolean, Boolean) -> Unit,
    onNavigateForgotPassword: () -> Unit,
    onNavigateKeychain: () -> Unit,
    onNavigateLostMyPhone: () -> Unit,
    onSignInWithWechat: () -> Unit,
    onSignInWithGoogle: () -> Unit,
    onPrivacyPolicyClick: (url: String) -> Unit,
    onNavigateThirdParty: (website: String, username: String, sp: String) -> Unit
) {
// Collect state and events from viewModel
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The event flow has no current value of its own, so NONE is used until the first emission
    // arrives; collection pauses while the lifecycle is below STARTED.
    val eventState by viewModel.eventFlow.collectAsStateWithLifecycle(LoginScreenUIState.ViewState.NONE)
    // The banner defaults to the negative style; the result-code effect below swaps in the
    // positive style for the reset-success message.
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(
            statusBarColor = MainTheme.colors.backgroundPrimary
        )
    )

    val phoneState by rememberPhoneState()
    // The password holder is the savable kind, so typed text survives configuration changes.
    val passwordState = rememberSavableSinglePasswordState()

    // The strings are resolved here because stringResource can only be called during composition,
    // not from inside the callbacks that use them later.
    val gotSuccess = stringResource(R.string.setup_login_account_banner_pwd_reset_success)
    val failureMessage = stringResource(R.string.setup_login_account_failure_message)
    val authFailureMessage = stringResource(R.string.setup_login_account_auth_failure_message)
    val loginProcessing = stringResource(R.string.setup_login_account_processing)

    // rememberSaveable keeps the code across rotation, so a dismissed banner stays dismissed:
    // dismissing sets it to "", and that value is what gets restored.
    val savedResultCode = rememberSaveable {
        mutableStateOf(resultCode)
    }

    // These use plain remember, so a recreated screen starts with no spinner and the default
    // processing text.
    var processing by remember { mutableStateOf(false) }
    var processingMessage by remember { mutableStateOf(loginProcessing) }
    val view = LocalView.current

    // Keyed on the code's value, so this effect runs again when the banner is dismissed. For
    // example, "1" shows the positive banner, and then the reset to "" takes the else branch.
    LaunchedEffect(savedResultCode.value) {
        if (savedResultCode.value == "1") {
            bannerState.showBanner(
                content = gotSuccess,
                bannerType = BannerType.POSITIVE_BANNER
            )
        } else {
            bannerState.hide()
            // Edit mode is true in the IDE preview, where the window-insets controller is not
            // touched. Outside the preview, the view's context has to be an Activity for the cast
            // to succeed.
            if (!view.isInEditMode) {
                // Make status bar text/icons dark
                WindowCompat.getInsetsController((view.context as Activity).window, view)
                    .isAppearanceLightStatusBars = true
            }
        }
    }

    // Content callbacks are passed straight through. onProcessChange falls back to the standard
    // processing text when no message is given, so the spinner label is never null.
    LoginScreenContent(
        viewState = eventState,
        uiState = uiState,
        phoneState = phoneState,
        passwordState = passwordState,
        bannerState = bannerState,
        processing = processing,
        processingMessage = processingMessage,
        failureMessage = failureMessage,
        authFailureMessage = authFailureMessage,
        onProcessChange = { flag, msg ->
            processing = flag
            processingMessage = msg ?: loginProcessing
        },
        onShowCountryCodeSelector = { viewModel.showCountryCodeSelector() },
        onDismissCountryCodeSelector = { viewModel.dismissCountryCodeSelector() },
        onLogin = { countryCode, phoneNumber, password ->
            viewModel.loginWithType(
                OnboardLoginType.Phone(
                    countryCodeValue = countryCode,
                    phoneNumberValue = phoneNumber,
                    passwordValue = password
                )
            )
        },
        onResetResultCode = {
            savedResultCode.value = ""
        },
        onResetViewState = { viewModel.onResetViewState() },
        onPhoneNumberHintChange = { viewModel.onPhoneNumberHintChange(it) },
        onDismissCommonError = { viewModel.dismissCommonError() },
        onResetFrequentOperation = { viewModel.resetFrequentOperation() },
        onDismissAttemptsLimitError = { viewModel.dismissAttemptsLimitError() },
        onSignInWithGoogle = { viewModel.loginWithGoogle(mContext) },
        onPrivacyCheckStateChange = {
            viewModel.onPrivacyCheckStateChange(
                it
            )
        },
        onGetAllCountries = { viewModel.getAllCountries() },
        onBackPressed = {
            onBackPressed()
        },
        onNavigateForgotPassword = { onNavigateForgotPassword() },
        onNavigateKeychain = { onNavigateKeychain() },
        onNavigateLostMyPhone = { onNavigateLostMyPhone() },
        onSignInWithWechat = { onSignInWithWechat() },
        onPrivacyPolicyClick = { url -> onPrivacyPolicyClick(url) },
        onNavigateThirdParty = { web, u, p -> onNavigateThirdParty(web, u, p) },
        onNavigateOTPVerify = onNavigateOTPVerify
    )
}

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@OptIn(
    ExperimentalMaterial3Api::class
)
/**
 * This composable keeps no view model. Every value and event arrives through parameters, so it can
 * be driven from previews or tests with fixed state.
 */
@Composable
fun LoginScreenContent(
    viewState: LoginScreenUIState.ViewState,
    uiState: LoginScreenUIState,
    phoneState: PhoneState,
    passwordState: SinglePasswordState,
    bannerState: BannerState,
    processing: Boolean,
    processingMessage: String,
    failureMessage: String,
    authFailureMessage: String,
    onProcessChange: (Boolean, String?) -> Unit,
    onShowCountryCodeSelector: () -> Unit = {},
    onDismissCountryCodeSelector: () -> Unit = {},
    onBackPressed: () -> Unit = {},
    onLogin: (String, String, String) -> Unit,
    onNavigateOTPVerify: (String, String, Boolean, Boolean) -> Unit,
    onNavigateForgotPassword: () -> Unit = {},
    onNavigateLostMyPhone: () -> Unit = {},
    onResetResultCode: () -> Unit = {},
    onResetViewState: () -> Unit = {},
    onNavigateKeychain: () -> Unit = {},
    onPhoneNumberHintChange: (Boolean) -> Unit,
    onDismissCommonError: () -> Unit = {},
    onResetFrequentOperation: () -> Unit = {},
    onDismissAttemptsLimitError: () -> Unit = {},
    onSignInWithWechat: () -> Unit = {},
    onSignInWithGoogle: () -> Unit = {},
    onPrivacyCheckStateChange: (CheckboxState) -> Unit = {},
    onPrivacyPolicyClick: (url: String) -> Unit = {},
    onNavigateThirdParty: (website: String, username: String, sp: String) -> Unit,
    onGetAllCountries: () -> Unit,
) {
    // The sheet state drives the animation. The two boolean holders are given to the body as
    // MutableState objects, so the body can both read and change them.
    val bottomSheetState = rememberModalBottomSheetState()
    val showBottomSheet = remember { mutableStateOf(false) }
    val pendingBottomSheetAction = remember { mutableStateOf(false) }

    // This scope is tied to this composable's place in the composition, so animations started from
    // it are cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Only the Dp's float value is passed on as the body's top offset.
    val defaultPadding = MainTheme.dimens.spacing24

    val context = LocalContext.current

    // If the sheet is already hidden, the flag is cleared at once without animation. Otherwise the
    // flag is cleared after the hide animation, and onHidden is called only on that animated path.
    fun hideBottomSheet(onHidden: (() -> Unit)? = null) {
        if (!bottomSheetState.isVisible) {
            showBottomSheet.value = false
        } else {
            coroutineScope.launch {
                bottomSheetState.hide()
            }.invokeOnCompletion {
                // invokeOnCompletion also runs when the launch is cancelled. The visibility check
                // makes sure the flag is cleared only when the sheet really ended up hidden.
                if (!bottomSheetState.isVisible) {
                    showBottomSheet.value = false
                }
                onHidden?.invoke()
            }
        }
    }

    // Handle selected country state
    LaunchedEffect(Unit) {
        // Runs once on entry and fills the region only if it is still empty, so a region restored
        // from saved state or already picked by the user is kept.
        if (phoneState.regionCode.isEmpty()) {
            // If no default country has loaded yet, the region stays as the empty string. That
            // keeps the empty check true, so the effect below can fill it in later.
            phoneState.updateRegionCode(uiState.defaultCountry?.code ?: "")
        }
    }
    // Auto select default country when it is loaded
    LaunchedEffect(uiState.defaultCountry) {
        // Runs again each time the default country changes. If the list loads after the first
        // composition, this fills the region, but only while it is still empty.
        if (phoneState.regionCode.isEmpty()) {
            phoneState.updateRegionCode(uiState.defaultCountry?.code ?: "")
        }
    }

    // Handle back press
    BackHandler(
        enabled = false
    ) {
        if (bannerState.isShowing()) {
            return@BackHandler
        }

        if (bottomSheetState.isVisible) {
            coroutineScope.launch {
                hideBottomSheet()
            }
        }
        onBackPressed()
    }

    // The system-bar insets are applied as padding on the scaffold, so the banner and the top bar
    // sit below the status bar.
    Surface {
        // Dismissing the banner resets the saved result code, which re-triggers the result-code
        // effect in LoginScreen, and clears the view-model event state. The lambdas passed to the
        // body replace nullable values with "" before navigating; for example, a null credential
        // reaches onNavigateThirdParty as "". onErrorMessage forwards only non-null URLs.
        PelneTroBannerScaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            bannerState = bannerState,
            onBannerDismiss = {
                onResetResultCode()
                onResetViewState()
                bannerState.hide()
            },
            topBar = {
                IconButton(onClick = onBackPressed) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }) { innerPadding ->
            LoginScreenContentBody(
                uiState = uiState,
                onProcessingChanged = onProcessChange,
                onTooManyRequestsOk = onResetFrequentOperation,
                onRegionDismiss = onDismissCountryCodeSelector,
                showProgress = processing,
                progressMessage = processingMessage,
                onAttemptsLimitOk = onDismissAttemptsLimitError,
                onCommonErrorOk = onDismissCommonError,
                viewState = viewState,
                sheetState = bottomSheetState,
                topOffset = defaultPadding.value,
                onSheetVisibleChanged = onPhoneNumberHintChange,
                phoneState = phoneState,
                onContinue = onSignInWithWechat,
                passwordState = passwordState,
                onCheckboxChanged = onPrivacyCheckStateChange,
                focusManager = focusManager,
                onCredentialsSubmit = onLogin,
                bannerState = bannerState,
                bannerMessage = failureMessage,
                scope = coroutineScope,
                sheetVisible = showBottomSheet,
                onSheetShown = onSignInWithGoogle,
                onSheetHidden = onShowCountryCodeSelector,
                sheetPending = pendingBottomSheetAction,
                onPrivacyDismiss = onGetAllCountries,
                context = context,
                onLoginSuccess = onNavigateKeychain,
                onCountrySelectedAction = { identifier, credential, stepToken ->
                    onNavigateThirdParty(identifier, credential ?: "", stepToken ?: "")
                },
                onSocialLogin = { stepToken, identifier, showFrequentOperation, requireRecaptcha ->
                    onNavigateOTPVerify(stepToken, identifier ?: "", showFrequentOperation, requireRecaptcha)
                },
                loginTitle = authFailureMessage,
                onLoginFinished = onResetViewState,
                onErrorMessage = { url -> url?.let(onPrivacyPolicyClick) },
                onBottomSheetDismiss = onNavigateForgotPassword,
                onSheetDismissed = onNavigateLostMyPhone,
            ).renderBody(innerPadding)
        }
    }
}
