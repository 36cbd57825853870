/*
 * Shows a form that asks for the current password and hands a step token to the caller once the
 * view model accepts it. VerifyPasswordScreen connects the view model to the UI: it collects
 * uiState for the spinner and error dialog, shares the view model's password MutableState with the
 * text field, and collects eventFlow for one-off events. VerifyPasswordContent only draws the
 * screen and reports clicks through its callbacks. A wrong password arrives as UpdateBannerStatus
 * with isBannerShown true and shows a negative banner; dismissing that banner calls
 * setBannerState(false).
 */
package com.brabefen.luna.ui.settings.user.password

import androidx.compose.material3.ExperimentalMaterial3Api
import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.InputCurrentPasswordPageEvents
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.user.password.viewmodel.VerifyPasswordEvent
import com.brabefen.luna.ui.settings.user.password.viewmodel.VerifyPasswordUiState
import com.brabefen.luna.ui.settings.user.password.viewmodel.VerifyPasswordViewModel
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.material3.PelneTroCenterAlignedTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Stateful entry point: events go from the view model to the callbacks and banner, and taps go
 * from VerifyPasswordContent back to the view model's methods.
 */
@Composable
fun VerifyPasswordScreen(
    model: VerifyPasswordViewModel = hiltViewModel(),
    onBackClick: () -> Unit = doNothing0,
    onVerifyPasswordSuccess: (String) -> Unit
) {
    val keyboardManager = LocalFocusManager.current
    // The message is looked up during composition because stringResource is composable and cannot
    // be called inside the LaunchedEffect coroutine below.
    val enterPasswordErrorMessage = stringResource(R.string.password_screen_verify_password_error_message)
    // The view is needed to check for edit mode and to reach the hosting Activity's window.
    val view = LocalView.current

    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(
            statusBarColor = MainTheme.colors.backgroundPrimary
        )
    )

    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The state object itself is passed on, not its value, so the input field writes straight into
    // the view model's state.
    val passwordState = model.passwordState

    // Keyed on Unit, the collector starts once when the screen enters composition, survives
    // recompositions and is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        model.eventFlow.collect {
            when (it) {
                is VerifyPasswordEvent.VerifyVerifyPasswordSuccess -> onVerifyPasswordSuccess(it.stepToken)
                is VerifyPasswordEvent.UpdateBannerStatus -> {
                    if (!it.isBannerShown) {
                        // In edit mode, such as a preview, the context is not an Activity, so the
                        // cast and window access are skipped.
                        if (!view.isInEditMode) {
                            // Restore dark status bar icons and hand focus back to the form
                            val window = (view.context as Activity).window
                            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
                            keyboardManager.moveFocus(FocusDirection.Down)
                        }
                    } else {
                        // Focus is cleared before the banner appears, so the password field stops
                        // editing while the error is shown.
                        keyboardManager.clearFocus()
                        bannerState.show(
                            content = enterPasswordErrorMessage,
                            bannerType = BannerType.NEGATIVE_BANNER)
                        UserSettingAnalytic.log(InputCurrentPasswordPageEvents.WrongCurrentPasswordErrorMessage)
                    }
                }
            }
        }
    }

    // The submit and dialog actions go to the view model as method references; the banner dismiss
    // also logs its own analytics event.
    VerifyPasswordContent(
        uiState = uiState,
        bannerState = bannerState,
        password = passwordState,
        onBackClick = onBackClick,
        onBannerDismiss = {
            model.setBannerState(false)
            UserSettingAnalytic.log(InputCurrentPasswordPageEvents.WrongCurrentPasswordErrorMessageDismiss)
        },
        onSubmitClick = model::validatePassword,
        onErrorDialogDismiss = model::onDismissErrorDialog
    )
}

/**
 * Stateless layout; the defaults let the preview call it with only uiState and bannerState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VerifyPasswordContent(
    uiState: VerifyPasswordUiState,
    bannerState: BannerState,
    password: MutableState<String> = mutableStateOf(""),
    onBackClick: () -> Unit = doNothing0,
    onBannerDismiss: () -> Unit = doNothing0,
    onSubmitClick: () -> Unit = doNothing0,
    onErrorDialogDismiss: () -> Unit = doNothing0
) {
    val dimens = MainTheme.dimens

    // System back calls the same onBackClick as the top bar arrow, but only the arrow logs the
    // UserClickBack event.
    BackHandler {
        onBackClick()
    }

    // On banner dismiss, the banner is hidden locally first, then the caller is notified.
    PelneTroBannerScaffold(
        blockTouches = true,
        onBannerDismiss = {
            bannerState.hide()
            onBannerDismiss()
        },
        topBar = {
            PelneTroCenterAlignedTopBar(
                title = stringResource(id = R.string.login_password),
                navIconRes = Icons.ARROW_LEFT.resId,
                onNavigationClick = {
                    UserSettingAnalytic.log(InputCurrentPasswordPageEvents.UserClickBack)
                    onBackClick()
                }
            )
        },
        bannerState = bannerState
    ) { contentPadding ->
        Column(
            modifier =
                Modifier
                    .padding(contentPadding)
                    .consumeWindowInsets(contentPadding)
                    .safeDrawingPadding()
                    .padding(
                        horizontal = dimens.spacing16
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroParagraphMediumText(
                text = stringResource(id = R.string.password_screen_password_message),
                color = MainTheme.colors.contentSecondary
            )
            PelneTroVerticalSpacer16()

            // Each keystroke replaces password.value, which also recomposes the submit button's
            // enabled check.
            PelneTroPasswordInputField(
                value = password.value,
                onValueChange = { password.value = it },
                label = stringResource(id = R.string.setup_onboard_enter_password_placeholder),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password, autoCorrectEnabled = false)
            )

            // The weighted spacer takes the leftover height, which pins the submit button to the
            // bottom of the column.
            Spacer(Modifier.weight(1f))

            // The button is enabled only for non-empty text: "" keeps it disabled, "a" enables it,
            // so submit is never tapped with an empty password.
            PelneTroPrimaryButton(
                text = stringResource(id = R.string.submit),
                enabled = password.value.isNotEmpty(),
                onClick = {
                    UserSettingAnalytic.log(InputCurrentPasswordPageEvents.UserClickSubmit)
                    onSubmitClick()
                }
            )
            PelneTroVerticalSpacer16()
        }
    }

    // The spinner is drawn after the scaffold, so it sits on top of the form while validation
    // runs.
    if (uiState.isLoadingShow) {
        PelneTroProgressSpinnerModal(text = stringResource(id = R.string.universal_validating_password))
    }

    // A generic failure dialog, separate from the wrong-password banner; its OK button calls
    // onErrorDialogDismiss, which the screen routes to onDismissErrorDialog.
    if (uiState.isShowCommonErrorDialog) {
        PelneTroAlert(
            title = stringResource(id = R.string.all_operation_failed),
            text = stringResource(id = R.string.universal_common_error_content),
            firstButtonText = stringResource(id = R.string.all_ok),
            onFirstButtonClick = onErrorDialogDismiss
        )
    }
}

/**
 * The preview uses a default VerifyPasswordUiState and no-op callbacks, so it shows the empty form
 * with the submit button disabled.
 */
@Composable
@Preview
fun VerifyPasswordContentPreview() {
    MainTheme {
        VerifyPasswordContent(
            uiState = VerifyPasswordUiState(),
            bannerState = rememberPelneTroBannerState(
                bannerType = BannerType.NEGATIVE_BANNER,
                config = BannerConfig.defaults(
                    statusBarColor = MainTheme.colors.backgroundPrimary
                )
            )
        )
    }
}
