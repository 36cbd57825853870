package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerEvent
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailEvent
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailOTPUiState
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailViewModel
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay

/**
 * Each code box is drawn 50 dp wide and 68 dp high.
 */
val otpBoxHeight = 68.dp
val otpBoxWidth = 50.dp
/**
 * Top-level and shared by every instance of this screen. It holds the index of the box focus was
 * last moved to.
 */
var focusIndex = 0
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun EmailVerifyScreen(
    viewModel: VerifyEmailViewModel,
    onContinue: (String) -> Unit
) {
    // The state is collected only while the lifecycle is at least started.
    val state: VerifyEmailOTPUiState by viewModel.uiState.collectAsStateWithLifecycle()
    val bannerState = rememberPelneTroBannerState(
        type = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )
    val successBanner = stringResource(id = R.string.update_email_verify_success_banner_text)
    val incorrectBanner = stringResource(id = R.string.setup_verify_phone_incorrect_code_message)
    val maxAttemptsBanner = stringResource(id = R.string.update_email_verify_max_attempt_banner_text)
    // Keeps the last event from the view model so that dismissing a banner logs the wrong-code
    // analytic only when that banner was the incorrect-code one.
    var verifyEmailEvent by remember {
        mutableStateOf<VerifyEmailEvent?>(null)
    }
    // Shows a banner for each event from the view model; on success continues with the new e-mail
    LaunchedEffect(key1 = Unit, block = {
        viewModel.eventFlow.collect(collector= { event ->
            verifyEmailEvent = event
            when (event) {
                is VerifyEmailEvent.NavigateOnSuccess -> {
                    bannerState.show(event = PelneTroBannerEvent.Show(message = successBanner))
                    // The success banner stays up for 2 seconds and is then dismissed. After
                    // another 1 second the screen continues, so navigation happens about 3 seconds
                    // after the success event.
                    delay(2000L)
                    bannerState.dismiss()
                    delay(1000L)
                    onContinue(event.newEmail)
                }
                is VerifyEmailEvent.ShowBannerVerifyFail -> {
                    bannerState.show(event = PelneTroBannerEvent.Show(message = incorrectBanner))
                }
                is VerifyEmailEvent.ShowBannerMaxAttemption -> {
                    bannerState.show(event = PelneTroBannerEvent.Show(message = maxAttemptsBanner))
                }
            }
        })
    })

    EmailVerifyScreenContent(
        uiState = state,
        bannerState = bannerState,
        onBack = viewModel::showQuitDialog,
        enableBackEvent = state.enableBackEvent,
        onOtpAppend = viewModel::appendOtpElement,
        onResend = viewModel::resendSMS,
        onDismissErrorAlert = viewModel::onDismissErrorAlert,
        onDismissResendDialog = viewModel::onDismissResendDialog,
        onResetOtp = viewModel::resetOtpElement,
        onValidate = viewModel::doValidate,
        onQuitDialogResult = {
            viewModel.dismissQuitDialog()
            if (it) {
                // Confirming the quit dialog continues with an empty string, while success passes
                // the new e-mail, so the receiver can tell the two outcomes apart by emptiness.
                onContinue("")
            }
        },
        onWrongOtpDismiss = {
            if (verifyEmailEvent is VerifyEmailEvent.ShowBannerVerifyFail) {
                UserSettingAnalytic.log(VerifyEmailPageEvents.WrongOtpErrorMessageDismiss)
            }

        }

    )

}

/**
 * The scaffold's content padding is ignored in favour of safeDrawingPadding, hence the suppressed
 * lint warning.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun EmailVerifyScreenContent(
    uiState: VerifyEmailOTPUiState,
    bannerState: BannerState,
    onBack: () -> Unit,
    enableBackEvent: Boolean = true,
    onOtpAppend: (index: Int, value: String) -> Unit,
    onResend: () -> Unit,
    onDismissErrorAlert: () -> Unit,
    onDismissResendDialog: () -> Unit,
    onResetOtp: () -> Unit,
    onValidate: () -> Unit,
    onQuitDialogResult: (Boolean) -> Unit,
    onWrongOtpDismiss: () -> Unit
) {
    // Holds the focus requester for each box, with list position matching the box index.
    val focusRequesters = remember { mutableListOf<FocusRequester>() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // System back is ignored while enableBackEvent is false. Otherwise it opens the quit dialog
    // rather than leaving directly.
    BackHandler(onBack = {
        if (enableBackEvent) {
            onBack()
        }
    })

    Surface {
        // On banner dismiss, the analytic is logged, the banner is hidden, the code is cleared,
        // and focus plus the keyboard go to the first box so the code can be typed again.
        PelneTroBannerScaffold(
            modifier = Modifier
                .safeDrawingPadding(),
            bannerState = bannerState,
            isDismissible = true,
            onBannerDismiss = {
                onWrongOtpDismiss()
                bannerState.dismiss()
                onResetOtp()
                focusRequesters.getOrNull(0)?.requestFocus()
                keyboardController?.show()
            },
            topBar = { VerifyEmailTopBar(onBack) }
        ) { _ ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp),
            ) {
                ScaledText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = GridSystem.x3_5)
                        .testTag(VerifyOtpScreenTestTags.title_label),
                    text = stringResource(id = R.string.login_verify_email_code_title_label),
                    style = MainTheme.typography.titleBold.copy(color = MainTheme.colors.contentPrimary)
                )
                ScaledContentText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = GridSystem.x4_5)
                        .testTag(VerifyOtpScreenTestTags.description_label),
                    text = stringResource(
                        id = R.string.login_verify_email_code_message
                    ),
                )
                Spacer(modifier = Modifier.height(GridSystem.x2))

                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // One box per DEFAULT_OTP_SIZE. Each box reads otpElement[index], so the state
                    // must hold at least that many entries.
                    repeat(DEFAULT_OTP_SIZE) { index ->
                        focusRequesters.add(remember { FocusRequester() })

                        BasicSecureTextField(
                            modifier = Modifier
                                .onPreviewKeyEvent { event ->
                                    val keyCode = event.nativeKeyEvent.keyCode
                                    // Only key-down is handled, so one press of Delete moves focus
                                    // at most once instead of again on key-up.
                                    if (event.type != KeyEventType.KeyDown) {
                                        return@onPreviewKeyEvent false
                                    }
                                    // Delete on an empty box moves the focus to the previous box
                                    if (keyCode == android.view.KeyEvent.KEYCODE_DEL &&
                                        index > 0 && uiState.otpElement[index].isEmpty()
                                    ) {
                                        focusRequesters[index - 1].requestFocus()
                                        // Remembers the box focus moved to, so cancelling the quit
                                        // dialog can return focus there.
                                        focusIndex = index - 1
                                        return@onPreviewKeyEvent true
                                    }
                                    return@onPreviewKeyEvent false
                                }
                                .size(width = otpBoxWidth, height = otpBoxHeight)
                                .focusRequester(focusRequesters[index])
                                .testTag(VerifyOtpScreenTestTags.otp_box + (index + 1)),
                            value = uiState.otpElement[index],
                            onValueChange = { value ->
                                onOtpAppend(index, value)
                            },
                            isSecured = false,
                            textStyle = MainTheme.typography.heading6.copy(
                                textAlign = TextAlign.Center,
                                color = MainTheme.colors.contentPrimary
                            ),
                            shape = MainTheme.shapes.medium,
                            requestFocusEnabled = true,
                            backgroundColor = MainTheme.colors.backgroundSecondary
                        )
                    }
                }
                // The weighted spacer takes the remaining height, pushing the notice, resend link
                // and Next button to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                ScaledBodyText(
                    text = stringResource(R.string.login_verify_email_code_notice_text),
                    color = MainTheme.colors.contentPrimary,
                    textAlign = TextAlign.Start
                )
                Spacer(modifier = Modifier.height(8.dp))
                ScaledContentText(
                    text = stringResource(R.string.login_verify_email_code_resend_text),
                    color = MainTheme.colors.contentPrimary,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .padding(bottom = GridSystem.x2)
                        .fillMaxWidth()
                        .clickable(onClickLabel = "Resend OTP") {
                            // Clicking the resend text asks the view model to send the code again.
                            // Its progress and result come back through showResendProgress and
                            // showResendDialog.
                            onResend()
                        }
                        .testTag(VerifyOtpScreenTestTags.resent_otp_button),
                )

                // Next is enabled only when every box holds at least one character and all of them
                // are digits. For example, ["1","2","","4"] stays disabled because of the empty
                // box. An empty list counts as all-filled.
                val isButtonEnabled = uiState.otpElement.all { it.isNotEmpty() && it.all { c -> c.isDigit() } }
                PelneTroPrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = GridSystem.x2)
                        .testTag(VerifyOtpScreenTestTags.next_button),
                    text = stringResource(id = R.string.all_next),
                    onClick = {
                        keyboardController?.hide()
                        onValidate()
                    },
                    enabled = isButtonEnabled,
                    isLoading = uiState.showProgress
                )
                Spacer(modifier = Modifier.height(GridSystem.x1))
            }
        }
    }

    // ShowCommonErrorAlert
    if (uiState.showCommonErrorAlert) {
        PelneTroAlert(
            title = stringResource(id = R.string.all_operation_failed),
            content = stringResource(id = R.string.universal_common_error_content),
            confirmButtonText = stringResource(id = R.string.all_ok),
            onConfirm = onDismissErrorAlert
        )
    }

    // Progress
    if (uiState.showProgress) {
        // Drops focus from the boxes while the validation spinner is shown.
        LocalFocusManager.current.clearFocus()
        PelneTroProgressSpinnerModal(
            title = stringResource(id = R.string.setup_verify_phone_in_process_message),
        )
    }

    // Resend
    if (uiState.showResendProgress) {
        // Drops focus from the boxes while the resend spinner is shown.
        LocalFocusManager.current.clearFocus()
        PelneTroProgressSpinnerModal(
            title = stringResource(id = R.string.update_email_loading_content),
        )
    }

    if (uiState.showResendDialog) {
        // Wrapped in TrackPage so that showing the resend popup is recorded as the CodeResendPopup
        // page.
        TrackPage(VerifyEmailPageEvents.CodeResendPopup) {
            PelneTroAlert(
                title = stringResource(id = R.string.update_email_verify_resent_otp_title),
                content = stringResource(R.string.update_email_verify_resent_otp_description),
                confirmButtonText = stringResource(id = R.string.all_ok),
                onConfirm = { onDismissResendDialog() }
            )
        }
    }

    // QuitDialog
    if (uiState.showQuitDialog) {
        // Cancelling closes the dialog and returns focus and the keyboard to the last box focus
        // was moved to. If no requester exists at that index, focus is left as it is.
        val onCancel: () -> Unit = {
            onQuitDialogResult(false)
            focusRequesters.getOrNull(focusIndex)?.requestFocus()
            keyboardController?.show()
        }

        val onConfirm: () -> Unit = {
            onQuitDialogResult(true)
        }

        PelneTroAlert(
            title = stringResource(id = R.string.quit),
            content = stringResource(id = R.string.universal_quitting_content),
            cancelButtonText = stringResource(id = R.string.cancel),
            confirmButtonText = stringResource(id = R.string.quit),
            onConfirm = onConfirm,
            onDismiss = onCancel
        )
    }

    // Runs again whenever the OTP list changes. When the first box is empty, such as after a
    // reset, focus returns to the first box and the remembered index goes back to 0. An empty list
    // leaves focus unchanged.
    LaunchedEffect(uiState.otpElement) {
        val firstOtpBox = uiState.otpElement.firstOrNull()
        if (firstOtpBox != null && firstOtpBox.isEmpty()) {
            focusRequesters.getOrNull(0)?.requestFocus()
            focusIndex = 0
        }
    }
}

/**
 * Preview with default state and no-op callbacks.
 */
@Preview
@Composable
fun OnboardVerifyScreenPreview() {
    EmailVerifyScreenContent(
        uiState = VerifyEmailOTPUiState(),
        bannerState = BannerState(type = BannerType.NEGATIVE_BANNER),
        onBack = {
        },
        onOtpAppend = { _, _ ->
        },
        onResend = {
        },
        onDismissErrorAlert = {
        },
        onDismissResendDialog = {
        },
        onResetOtp = {
        },
        onValidate = {
        },
        onQuitDialogResult = {
        },
        onWrongOtpDismiss = doNothing0
    )
}

@Preview
@Composable
fun OnboardVerifyResendScreenPreview() {
    EmailVerifyScreenContent(
        uiState = VerifyEmailOTPUiState(),
        bannerState = BannerState(type = BannerType.NEGATIVE_BANNER),
        onBack = {
        },
        onOtpAppend = { _, _ ->
        },
        onResend = {
        },
        onDismissErrorAlert = {
        },
        onDismissResendDialog = {
        },
        onResetOtp = {
        },
        onValidate = {
        },
        onQuitDialogResult = {
        },
        onWrongOtpDismiss = doNothing0
    )
}
