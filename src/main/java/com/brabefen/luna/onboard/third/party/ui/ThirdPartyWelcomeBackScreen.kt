/*
 * Shows a welcome-back password screen for third-party sign-in and wires its callbacks to the view
 * model. The outer composable gathers the view model's UI state, a saveable password state and a
 * banner state. It then hands them to the content composable, which adds the bottom-sheet and
 * back-press handling and the banner scaffold. A reset result of "1" shows a success banner when
 * the screen opens. Any other value hides the banner, clears the failure state and sets the status
 * bar appearance.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Surface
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
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.common.rememberSavableSinglePasswordState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyWelcomeBackUiState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyWelcomeBackViewModel
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.launch

@Composable
fun ThirdPartyWelcomeBackScreen(
    viewModel: ThirdPartyWelcomeBackViewModel,
    resetState: String? = null,
    onSuccessLogin: () -> Unit,
    onNavigateForgotPassword: () -> Unit,
    onNavigateLostMyPhone: () -> Unit,
    onBackHomePage: () -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED, so updates pause in the
    // background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The password survives configuration changes, and validation reads it through this same
    // object.
    val state = rememberSavableSinglePasswordState()

    // The lambda captures the state holder rather than the text, so each call validates the
    // password as it is at that moment.
    val onPasswordValidate: () -> Unit = { viewModel.doPasswordValidate(state) }
    val onResetFailureState: () -> Unit = { viewModel.onResetFailureState() }

    // Negative is only the default banner type; the success path overrides it for each call to
    // showBanner.
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )

    // Nothing in this file writes to this value, so the effect below runs once each time the
    // screen enters composition, using the restored value after recreation.
    var successInput = rememberSaveable { mutableStateOf(resetState) }
    val successDescription = stringResource(R.string.setup_login_account_banner_pwd_reset_success)
    val focusManager = LocalFocusManager.current
    val view = LocalView.current

    // Only the exact string "1" counts as success; null or any other value takes the else branch.
    LaunchedEffect(successInput.value) {
        if (successInput.value == "1") {
            bannerState.showBanner(
                content = successDescription,
                bannerType = BannerType.POSITIVE_BANNER,
            )
        } else {
            bannerState.hide()

            //Reset the failure state
            viewModel.onResetFailureState()

            //Reset white status bar icon color
            if (!view.isInEditMode) {
                val twilightWindow = view.context as Activity
                // A light status-bar appearance makes the system draw dark status-bar icons.
                WindowCompat.getInsetsController(
                    twilightWindow.window, view
                ).isAppearanceLightStatusBars = true
            }
        }
    }

    DisposableEffectWithLifecycle(
        onPause = { }
    )

    ThirdPartyWelcomeBackContent(
        state = uiState,
        bannerState = bannerState,
        passwordState = state,
        focusManager = focusManager,
        onBackHomePage = onBackHomePage,
        onPasswordValidate = onPasswordValidate,
        onSuccessLogin = onSuccessLogin,
        onNavigateForgotPassword = onNavigateForgotPassword,
        onResetFailureState = onResetFailureState,
        onNavigateLostMyPhone = onNavigateLostMyPhone,
    )
}

/**
 * Every callback defaults to a no-op, so callers pass only the ones they need.
 */
@Composable
fun ThirdPartyWelcomeBackContent(
    state: ThirdPartyWelcomeBackUiState,
    bannerState: BannerState,
    passwordState: SinglePasswordState,
    focusManager: FocusManager,
    onBackHomePage: () -> Unit = {},
    onPasswordValidate: () -> Unit = {},
    onSuccessLogin: () -> Unit = {},
    onNavigateForgotPassword: () -> Unit = {},
    onNavigateLostMyPhone: () -> Unit = {},
    onResetFailureState: () -> Unit = {},
) {
    val bottomSheetState = rememberModalBottomSheetState()
    // The sheet is composed only while this is true; "can't login" sets it, and hiding the sheet
    // clears it.
    val showSheet = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Hides the sheet, clearing the flag once it is no longer visible
    fun hideBottomSheet(onCollapse: (() -> Unit)? = null) {
        if (!bottomSheetState.isVisible) {
            showSheet.value = false
        } else {
            // The completion handler also runs if the hide is cancelled. The flag clears only when
            // the sheet actually ended hidden, but onCollapse runs in both cases.
            coroutineScope.launch { bottomSheetState.hide() }.invokeOnCompletion {
                if (!bottomSheetState.isVisible) {
                    showSheet.value = false
                }
                onCollapse?.invoke()
            }
        }
    }

    // This handler is always enabled, so back presses never reach the system here. A showing
    // banner blocks them, a visible sheet is hidden, and otherwise nothing happens.
    BackHandler {
        if (bannerState.isShowing()) return@BackHandler

        if (bottomSheetState.isVisible) {
            coroutineScope.launch {
                hideBottomSheet()
            }
        }
    }

    // The message is resolved during composition and passed down as the banner text for an
    // incorrect password.
    val inputInvalidErrorDescription =
        stringResource(R.string.setup_third_party_password_incorrect_message)

    Surface {
        PelneTroBannerScaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            bannerState = bannerState,
            onBannerDismiss = remember(onResetFailureState, bannerState) {
                { _: BannerType ->
                    bannerState.hide()
                    onResetFailureState()
                }
            },
            topBar = {}
        ) {
            // ScreenContent returns a function, which is invoked with the scaffold's content
            // parameter; its help action leads back to the home page.
            ScreenContent(
                sheetState = bottomSheetState,
                uiState = state,
                onAlertOk = onResetFailureState,
                bannerState = bannerState,
                bannerMessage = inputInvalidErrorDescription,
                onSuccess = onSuccessLogin,
                onSubmit = onPasswordValidate,
                passwordState = passwordState,
                focusManager = focusManager,
                onHelp = onBackHomePage,
                scope = coroutineScope,
                showSheet = showSheet,
                onForgotClick = onNavigateForgotPassword,
                onLostPhoneClick = onNavigateLostMyPhone
            )(it)
        }
    }
}
