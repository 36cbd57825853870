/*
 * Renders a new-password form with two fields and ties it to UpdatePasswordViewModel, turning the
 * view model's one-shot events into banners, analytics logs and navigation callbacks.
 * CreateNewPasswordScreen collects uiState and starts one collector of eventFlow. It then hands
 * the view model's password states and handler references to CreateNewPasswordContent, which holds
 * no state of its own. CreateNewPasswordContent reads only uiState flags to choose error
 * highlighting, overlays and whether back is allowed, and every edit or click goes back out
 * through its callbacks. When a banner is dismissed, the content first moves focus to the field at
 * fault and then forwards the dismissal to the view model.
 */
package com.brabefen.luna.ui.settings.user.password

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.CreatePasswordPageEvents
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.user.password.viewmodel.UpdatePasswordEvent
import com.brabefen.luna.ui.settings.user.password.viewmodel.UpdatePasswordUiState
import com.brabefen.luna.ui.settings.user.password.viewmodel.UpdatePasswordViewModel
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.material3.PelneTroCenterAlignedTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The password text is only displayed from password and confirmPassword, and edits leave through
 * onPasswordChanged and onConfirmPasswordChanged, so the fields change only when the caller writes
 * those states. The default mutableStateOf("") values are not remembered and are rebuilt on every
 * call, so callers need to pass their own states.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateNewPasswordContent(
    uiState: UpdatePasswordUiState,
    bannerState: BannerState,
    password: MutableState<String> = mutableStateOf(""),
    confirmPassword: MutableState<String> = mutableStateOf(""),
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    enableSubmitButton: Boolean = false,
    onBackClick: () -> Unit = doNothing0,
    onSubmitClick: () -> Unit = doNothing0,
    onDismissErrorAlert: () -> Unit = doNothing0,
    onBannerDismiss: () -> Unit = doNothing0,
    onActionQuitDialog: (Boolean) -> Unit,
) {
    val dimens = MainTheme.dimens
    val focusManager = LocalFocusManager.current
    val passwordFocusRequester = remember { FocusRequester() }
    val confirmPasswordFocusRequester = remember { FocusRequester() }
    // Back is refused while the quit dialog is open or either field is flagged as an error. For
    // example, with isPasswordShowError true, a back press does nothing until the banner dismissal
    // clears that state.
    val canGoBack = !uiState.isShowQuitDialog && !uiState.isPasswordShowError && !uiState.isConfirmPasswordShowError
    // Routes the system back press through the same canGoBack check as the toolbar arrow. The
    // toolbar arrow still logs UserClickBack even when the check blocks navigation.
    BackHandler {
        if (canGoBack) onBackClick()
    }
    PelneTroBannerScaffold(
        bannerState = bannerState,
        onBannerDismiss = {
            bannerState.hide()
            when {
                // This case must be checked before the password-only case, because that branch
                // would also match when both flags are set. Both flags true means the two entries
                // differ, so the confirmation field gets focus.
                uiState.isPasswordShowError && uiState.isConfirmPasswordShowError -> {
                    UserSettingAnalytic.log(CreatePasswordPageEvents.PasswordNotMatchErrorMessageDismiss)
                    confirmPasswordFocusRequester.requestFocus()
                }
                // Only the first field is flagged, which means a format error, so focus goes back
                // to the password field. If neither flag is set, as after the success banner,
                // nothing is logged or focused, but onBannerDismiss still runs.
                uiState.isPasswordShowError -> {
                    UserSettingAnalytic.log(CreatePasswordPageEvents.WrongPasswordFormatErrorMessageDismiss)
                    passwordFocusRequester.requestFocus()
                }
            }
            onBannerDismiss()
        },
        topBar = {
            PelneTroCenterAlignedTopBar(
                title = stringResource(id = R.string.login_password),
                navIconRes = Icons.ARROW_LEFT.resId,
                onNavigationClick = {
                    if (canGoBack) onBackClick()
                    UserSettingAnalytic.log(CreatePasswordPageEvents.UserClickBack)
                }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = dimens.spacing16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroVerticalSpacer16()
                PelneTroParagraphMediumText(
                    text = stringResource(id = R.string.setup_forgot_my_pwd_reset_hint),
                    color = MainTheme.colors.contentSecondary,
                )
                PelneTroVerticalSpacer12()
                // The focus requester lets a banner dismissal return the cursor here. Autocorrect
                // is off so the typed password is kept exactly as entered.
                PelneTroPasswordInputField(
                    modifier = Modifier.focusRequester(passwordFocusRequester),
                    value = password.value,
                    onValueChange = onPasswordChanged,
                    label = stringResource(id = R.string.setup_forgot_my_pwd_reset_new_pwd_hint),
                    isError = uiState.isPasswordShowError,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password
                    )
                )
                PelneTroVerticalSpacer16()
                // The confirmation field has its own requester, which the mismatch branch of the
                // banner dismissal targets.
                PelneTroPasswordInputField(
                    modifier = Modifier.focusRequester(confirmPasswordFocusRequester),
                    value = confirmPassword.value,
                    onValueChange = onConfirmPasswordChanged,
                    label = stringResource(id = R.string.setup_forgot_my_pwd_reset_confirm_pwd_hint),
                    isError = uiState.isConfirmPasswordShowError,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password
                    )
                )
                PelneTroVerticalSpacer16()

                // The password rule text is drawn only while the view model sets
                // isShowDescription.
                if (uiState.isShowDescription) {
                    PelneTroParagraphSmallText(
                        text = stringResource(id = R.string.setup_create_account_password_rule_content)
                    )
                }
                // Takes the remaining height so the submit button is pushed below it toward the
                // bottom of the column.
                Spacer(modifier = Modifier.weight(1f))
                // Focus is cleared before submitting so the keyboard closes and editing ends
                // before the view model validates the values. The click is logged after
                // onSubmitClick returns.
                PelneTroPrimaryButton(text = stringResource(R.string.submit), enabled = enableSubmitButton, onClick = {
                    focusManager.clearFocus()
                    onSubmitClick()
                    UserSettingAnalytic.log(CreatePasswordPageEvents.UserClickSubmit)
                })
                PelneTroVerticalSpacer16()
            }
        }
    )

    // common error
    if (uiState.isShowCommonErrorAlert) {
        // This dialog is drawn after the scaffold so it sits over the form. It goes away only when
        // the view model clears isShowCommonErrorAlert in response to onDismissErrorAlert.
        PelneTroAlert(
            title = stringResource(R.string.all_operation_failed),
            text = stringResource(R.string.universal_common_error_content),
            firstButtonText = stringResource(R.string.all_ok),
            onFirstButtonClick = onDismissErrorAlert
        )
    }

    // data loading
    if (uiState.isLoadingShow) {
        // The modal spinner covers the form for as long as isLoadingShow stays true.
        PelneTroProgressSpinnerModal(text = stringResource(R.string.create_password_verify_loading))
    }

    // Dismissing outside the dialog reports false and the quit button reports true. The caller
    // decides whether to leave based on that value.
    if (uiState.isShowQuitDialog) {
        PelneTroAlert(
            title = stringResource(id = R.string.quit),
            text = stringResource(id = R.string.universal_quitting_content),
            secondButtonText = stringResource(R.string.cancel),
            firstButtonText = stringResource(R.string.quit),
            onDismissRequest = { onActionQuitDialog(false) },
            onFirstButtonClick = { onActionQuitDialog(true) },
        )
    }
}

@Preview
@Composable
fun CreateNewPasswordContentPreview() {
    MainTheme {}
}

@Composable
fun CreateNewPasswordScreen(
    viewModel: UpdatePasswordViewModel,
    onFinish: () -> Unit = doNothing0,
    onPasswordCreated: () -> Unit = doNothing0,
) {
    // Collection pauses while the lifecycle is below STARTED, so the form stops recomposing from
    // state changes when it is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The banner starts as a negative type, but each show call below passes its own type, so the
    // success banner still appears as positive.
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(
            statusBarColor = MainTheme.colors.backgroundPrimary
        )
    )
    // These strings are resolved during composition because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine.
    val success = stringResource(R.string.create_password_success_text)
    val invalid = stringResource(R.string.create_password_invalid_text)
    val mismatch = stringResource(R.string.create_password_do_not_match_text)
    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. It keeps the first viewModel even if a different one is passed
    // later.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                // Each error event logs its analytics and shows a dismissible negative banner. The
                // field highlighting itself comes from uiState, not from this event.
                UpdatePasswordEvent.PasswordInvalid -> {
                    UserSettingAnalytic.log(CreatePasswordPageEvents.WrongPasswordFormatErrorMessage)
                    bannerState.show(content = invalid, bannerType = BannerType.NEGATIVE_BANNER, showRightIconButton = true)
                }

                UpdatePasswordEvent.PasswordDoNotMatch -> {
                    UserSettingAnalytic.log(CreatePasswordPageEvents.PasswordNotMatchErrorMessage)
                    bannerState.show(content = mismatch, bannerType = BannerType.NEGATIVE_BANNER, showRightIconButton = true)
                }

                // The success banner has no close icon and uses a stayTime of 3000L.
                // onPasswordCreated is called once the show call returns.
                UpdatePasswordEvent.CreatePasswordSuccess -> {
                    UserSettingAnalytic.log(CreatePasswordPageEvents.PasswordCreatedSuccessfully)
                    bannerState.show(
                        content = success,
                        stayTime = 3000L,
                        bannerType = BannerType.POSITIVE_BANNER,
                        showRightIconButton = false
                    )
                    onPasswordCreated()
                }

                // FinishCreatePassword only triggers onFinish and shows no banner. Any other event
                // falls through without action.
                UpdatePasswordEvent.FinishCreatePassword -> {
                    onFinish()
                }

                else -> {}
            }
        }
    }
    // The view model's MutableStates are passed directly, so typed text lives in the view model
    // and survives recomposition. The quit callback always dismisses the dialog first, and calls
    // onFinish only when the argument is true.
    CreateNewPasswordContent(
        uiState = uiState,
        bannerState = bannerState,
        password = viewModel.passwordState,
        confirmPassword = viewModel.confirmPasswordState,
        onPasswordChanged = viewModel::onPasswordChanged,
        onConfirmPasswordChanged = viewModel::onConfirmPasswordChanged,
        enableSubmitButton = uiState.isEnableSubmitButton,
        onBackClick = viewModel::onBackPressed,
        onSubmitClick = viewModel::onUpdatePassword,
        onDismissErrorAlert = viewModel::onDismissErrorAlert,
        onBannerDismiss = viewModel::onBannerDismiss,
        onActionQuitDialog = {
            viewModel.dismissQuitDialog()
            if (it) onFinish()
        },
    )
}
