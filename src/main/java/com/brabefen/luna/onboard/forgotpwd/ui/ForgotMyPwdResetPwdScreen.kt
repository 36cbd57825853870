/*
 * Builds the reset-password step of the forgot-password flow in two layers: a stateful entry that
 * reads the view model's UI state and one-time events, and a stateless screen that lays out a
 * banner scaffold around the password form. The stateful layer turns processing, success and
 * failure events into an isEditing flag and sends user actions back to the view model, tying each
 * reset request to the step token. The stateless layer holds focus, both password-field states,
 * the banner flags and the status-bar look, and passes them all to ResetPwdContentLambda.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import android.app.Activity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.onboard.common.rememberResetPasswordState
import com.brabefen.luna.onboard.common.rememberSinglePasswordState
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdUiState
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdViewModel
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

@Composable
fun ForgotMyPwdResetPwdScreen(
    stepToken: String,
    model: ForgotMyPwdViewModel = hiltViewModel(),
    onSuccess: () -> Unit = {},
    onQuit: () -> Unit = {}
) {
    // Collection pauses while the lifecycle is below STARTED, so uiState may lag while the screen
    // is in the background.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // True from a processing event until a success or failure event; it disables submit and blocks
    // the back-press action below.
    var isEditing by remember { mutableStateOf(false) }

    // The Unit key starts the collector once and keeps it for as long as this composable stays in
    // the composition.
    LaunchedEffect(key1 = Unit) {
        model.eventFlow.collect {
            when (it) {
                is ForgotMyPwdViewModel.OneTimeEvent.UpdatePwdSuccess -> {
                    // Cleared before onSuccess so the flag is no longer true if the caller leaves
                    // the screen.
                    isEditing = false
                    onSuccess()
                }
                is ForgotMyPwdViewModel.OneTimeEvent.UpdatePwdProcessing -> isEditing = true
                is ForgotMyPwdViewModel.OneTimeEvent.UpdatePwdFailure -> isEditing = false
                else -> Unit
            }
        }
    }

    ForgotMyPwdResetPwdStatelessScreen(
        uiState = uiState,
        isEditing = isEditing,
        onBack = onQuit,
        onDismissBanner = model::onBannerDismiss,
        onShowBanner = {
            model.setBannerState(true)
        },
        onResetPassword = { newPwd, confirmPwd ->
            model.resetPassword(stepToken, newPwd, confirmPwd)
        },
        onDismissError = model::dismissCommonError
    )
}

@Composable
internal fun ForgotMyPwdResetPwdStatelessScreen(
    uiState: ForgotMyPwdUiState,
    isEditing: Boolean,
    onBack: () -> Unit = {},
    onDismissBanner: (() -> Unit)? = null,
    onShowBanner: (() -> Unit)? = null,
    onResetPassword: (String, String) -> Unit = { _, _ -> },
    onDismissError: () -> Unit = {}
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Passed on as the form's top padding.
    val offset = MainTheme.dimens.spacing4

    val pelneTroBannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )

    val invalidPasswordError = stringResource(R.string.setup_create_account_password_rule_error_content)
    val notMatchHint = stringResource(R.string.setup_forgot_my_pwd_reset_not_match_hint)

    val newPwdState = rememberSinglePasswordState()
    val confirmPwdState = rememberSinglePasswordState()
    // Combines the new and confirm field states into one reset state for the form.
    val resetPwdState = rememberResetPasswordState(newPwdState, confirmPwdState)

    /**
     * Control the state of the TopBar.
     */
    val isBannerDismissed = remember { mutableStateOf(false) }
    val isBannerOpened = remember { mutableStateOf(false) }

    // Starts false and is set back to false whenever the banner is hidden.
    val needLightStatusBar = remember { mutableStateOf(false) }
    val view = LocalView.current

    // Only sets the flag; the form that receives it as lightStatusFlag decides what to do with it.
    fun dismissBanner() {
        isBannerDismissed.value = true
    }

    // Handle screen back clicks
    BackHandler {
        // A back press does nothing while a banner shows or a reset request is in flight.
        if (!uiState.isBannerShown && !isEditing) {
            dismissBanner()
        }
    }

    // Keyed on isBannerShown, so it runs again on each change but only acts when the banner has
    // gone.
    LaunchedEffect(uiState.isBannerShown) {
        if (!uiState.isBannerShown) {
            pelneTroBannerState.hide()
            isBannerOpened.value = false
            needLightStatusBar.value = false
            // isInEditMode is true in previews, where the context is not an Activity and the cast
            // below would fail.
            if (!view.isInEditMode) {
                val window = (view.context as Activity).window
                // Restores dark status-bar icons on a light background once the negative banner is
                // gone.
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
            }
        }
    }

    Surface {
        // safeDrawingPadding keeps the scaffold clear of system bars and the keyboard.
        PelneTroBannerScaffold(
            modifier = Modifier
                .safeDrawingPadding(),
            bannerState = pelneTroBannerState,
            onBannerDismiss = { onDismissBanner?.invoke() },
            topBar = {
            },
            content = { paddingValues: PaddingValues ->
                // The new-password and confirm fields are marked by isBannerOpened and
                // needLightStatusBar; a back press (isBannerDismissed) asks whether to quit.
                ResetPwdContentLambda(
                    uiState = uiState,
                    onErrorConfirm = onDismissError,
                    onQuitConfirm = onBack,
                    topPadding = offset,
                    focusRequester = focusRequester,
                    passwordState = newPwdState,
                    confirmPasswordState = confirmPwdState,
                    editFlag = isBannerOpened,
                    dismissFlag = needLightStatusBar,
                    newPwdState = resetPwdState,
                    submitEnabled = !isEditing,
                    focusManager = focusManager,
                    bannerState = pelneTroBannerState,
                    pageTitle = invalidPasswordError,
                    onBack = onBack,
                    lastText = notMatchHint,
                    onSubmit = onResetPassword,
                    lightStatusFlag = isBannerDismissed
                )(paddingValues)
            }
        )
    }
}

/**
 * Uses the initial UI state and the no-op defaults, so the preview does nothing when tapped.
 */
@Composable
@Preview
internal fun ForgotMyPwdResetPwdStatelessScreenPreview() {
    ForgotMyPwdResetPwdStatelessScreen(
        uiState = ForgotMyPwdUiState.initState(),
        isEditing = false,
    )
}
