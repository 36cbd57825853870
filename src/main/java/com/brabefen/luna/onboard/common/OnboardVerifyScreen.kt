/*
 * Shows the onboarding one-time-code screen. OnboardVerifyScreen collects the view model's OTP
 * state and wraps each view-model call in a lambda. It passes these to OnboardVerifyScreenContent,
 * which holds no state of its own and wires up the back handler, banner scaffold, top bar and
 * body. The content creates a remembered list of focus requesters and hands it to the body. A
 * LaunchedEffect then reads index 0 of that list, so the body must have added at least one
 * requester by then. OnboardVerifyInputField draws a single code box and passes on only changes
 * that are one character or shorter.
 */
package com.brabefen.luna.onboard.common

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.registration.RegistrationTrackingEventTrigger
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.onboard.common.vm.OTPUiState
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModel
import com.brabefen.luna.onboard.dto.OnboardResendType
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainFontFamilies
import com.pelnetro.design.theme.MainTheme

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun OnboardVerifyScreen(
    viewModel: OnboardVerifyViewModel,
    onPopupBack: () -> Unit,
    onContinue: (phoneNumber: String) -> Unit,
    onFallbackAction: () -> Unit = {},
    onSecondaryInput: (phoneNumber: String) -> Unit = {},
    onTrackingEvent: ((RegistrationTrackingEventTrigger) -> Unit)? = null,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new OTPUiState recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    // The banner state is remembered, so the same negative banner survives recomposition, and both
    // the content and its dismiss callback work on that one instance.
    val state = rememberPelneTroBannerState(BannerType.NEGATIVE_BANNER, config)

    // onConfirmQuit always closes the quit dialog first and calls onPopupBack only when quit is
    // true, so cancelling just hides the dialog.
    OnboardVerifyScreenContent(
        uiState,
        state,
        onQuitVerification = { viewModel.showQuitDialog() },
        onCodeInputChanged = { index, code -> viewModel.updateCode(index, code) },
        onDismissFrequentOperationAlert = {viewModel.resetFrequentOperation()},
        doValidation = { viewModel.doValidation() },
        onSmsVerifyResend = {viewModel.resendSMS()},
        onDismissErrorAlert = { viewModel.onDismissErrorAlert() },
        onConfirmQuit = { quit ->
            viewModel.dismissQuitDialog()
            if (quit) onPopupBack()
        },
        dismissIncorrectDialog = {viewModel.resetIncorrectVerifyCode()},
        onFallbackAction = onFallbackAction,
        onNavigateNext = onContinue,
        onWhatsAppRelayCall = {
            viewModel.resendSMS(OnboardResendType.WHATS_APP)
        },
        onVoicePhoneRelayCall = {
            viewModel.resendSMS(OnboardResendType.VOICE_CALL)
        },
        onSecondaryInput = onSecondaryInput,
        onTrackingEvent = onTrackingEvent
    )
}

/**
 * Top-level mutable field shared across the module; it is not Compose state, so writing it never
 * triggers recomposition. The first-box focus effect below resets it to 0.
 */
internal var pendingFocusIndex: Int = 0

/**
 * Size of each code box, shared internally with other files in this package.
 */
internal val inputFieldWidth = 50.dp
internal val inputFieldHeight = 68.dp

private val focusBorderWidth = 2.dp
internal val inputCornerRadius = 8.dp

/**
 * largeTextSize is the digit's font size, while smallTextSize is passed as its line height.
 */
private val smallTextSize = 22.sp
private val largeTextSize = 24.sp

/**
 * Built once at file level, so every input field reuses the same shape for its background and its
 * border.
 */
private val inputCornerShape = RoundedCornerShape(inputCornerRadius)


/**
 * Takes everything as parameters and callbacks, which lets the previews below call it with empty
 * lambdas.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun OnboardVerifyScreenContent(
    otpUiState: OTPUiState,
    bannerState: BannerState,
    onQuitVerification: () -> Unit,
    onCodeInputChanged: (Int, String) -> Unit,
    onDismissFrequentOperationAlert: () -> Unit,
    doValidation: () -> Unit,
    onSmsVerifyResend: () -> Unit,
    onDismissErrorAlert: () -> Unit,
    onConfirmQuit: (quit: Boolean) -> Unit,
    dismissIncorrectDialog: () -> Unit,
    onNavigateNext: (phoneNumber: String) -> Unit,
    onFallbackAction: () -> Unit,
    onWhatsAppRelayCall: () -> Unit,
    onVoicePhoneRelayCall: () -> Unit,
    onSecondaryInput: (phoneNumber: String) -> Unit,
    onTrackingEvent: ((RegistrationTrackingEventTrigger) -> Unit)? = null
) {
    // Remembered so requesters survive recomposition; it starts empty and is filled by the body
    // content.
    val codeFocusRequesters = remember { mutableListOf<FocusRequester>() }
    val localKeyboardController = LocalSoftwareKeyboardController.current
    // PageExposure fires on every resume, so coming back from the background reports another
    // exposure.
    DisposableEffectWithLifecycle(onResume = {
        onTrackingEvent?.invoke(
            RegistrationTrackingEventTrigger.PageExposure
        )
    })

    // Back starts the quit flow only when no banner, frequent-operation alert or common error
    // alert is showing; in those cases this handler does nothing.
    BackHandler(
        onBack = {
            if (!bannerState.isShowing()
                && !otpUiState.isShowFrequentOperation
                && !otpUiState.showCommonErrorAlert
            ) {
                // The BACK click is tracked before the quit dialog is requested.
                onTrackingEvent?.invoke(
                    RegistrationTrackingEventTrigger.ButtonClick(
                        ButtonName.BACK
                    )
                )
                onQuitVerification.invoke()
            }
        }
    )

    Surface {
        // On banner dismiss, the view model's incorrect-code state is reset before the banner
        // hides, so the two stay in step.
        PelneTroBannerScaffold(
            modifier = Modifier.safeDrawingPadding(),
            bannerState = bannerState,
            blockTouches = true,
            onBannerDismiss = {
                dismissIncorrectDialog()
                bannerState.hide()
            },
            // Called as a member: the slot class's bridge to Function2 is not what the scaffold
            // calls through the function type.
            topBar = {
                remember(onTrackingEvent, onQuitVerification) {
                    // The slot is rebuilt only when onTrackingEvent or onQuitVerification changes;
                    // otherwise the remembered instance is invoked again.
                    VerifyTopBarSlot(onTrackingEvent, onQuitVerification)
                }()
            },
        ) {
            // The background is emitted before the body inside the scaffold content.
            OnboardVerifyBackground()
            OnboardVerifyScreenBodyContent(
                viewState = otpUiState,
                onCodeInputChanged = onCodeInputChanged,
                onDismissFrequentOperationAlert = onDismissFrequentOperationAlert,
                onSmsVerifyResend = onSmsVerifyResend,
                doValidation = doValidation,
                onDismissErrorAlert = onDismissErrorAlert,
                bannerState = bannerState,
                onConfirmQuit = onConfirmQuit,
                codeFocusRequesters = codeFocusRequesters,
                localKeyboardController = localKeyboardController,
                onNavigateNext = onNavigateNext,
                onFallbackAction = onFallbackAction,
                onWhatsAppRelayCall = onWhatsAppRelayCall,
                onVoicePhoneRelayCall = onVoicePhoneRelayCall,
                onSecondaryInput = onSecondaryInput,
                onTrackingEvent = onTrackingEvent
            )
        }
    }

    // Redirect input focus to first input if it is empty.
    LaunchedEffect(otpUiState.stringList) {
        // Keyed on stringList, this runs on first composition and again whenever the list changes,
        // for example after the code is cleared. Index 0 must exist both in stringList and in
        // codeFocusRequesters, or this throws.
        if (otpUiState.stringList[0].isEmpty()) {
            codeFocusRequesters[0].requestFocus()
            pendingFocusIndex = 0
        }
    }
}

/**
 * countTime "55" previews the screen with a countdown value set. No onTrackingEvent is passed, so
 * tracking is skipped.
 */
@Preview(name = "Normal Verification Screen")
@Composable
fun OnboardVerifyScreenPreview() {
    OnboardVerifyScreenContent(
        otpUiState = OTPUiState(
            countTime = "55"
        ),
        BannerState(BannerType.NEGATIVE_BANNER),
        onQuitVerification = {},
        onCodeInputChanged = { _, _ -> },
        onDismissFrequentOperationAlert = {},
        doValidation = {},
        onSmsVerifyResend = {},
        onDismissErrorAlert = {},
        onConfirmQuit = {},
        dismissIncorrectDialog = {},
        onNavigateNext = {},
        onFallbackAction = {},
        onWhatsAppRelayCall = {},
        onVoicePhoneRelayCall = {},
        onSecondaryInput = {}
    )
}

/**
 * Uses only the OTPUiState defaults, with no countdown value given.
 */
@Preview(name = "Resend Verification Screen")
@Composable
fun OnboardVerifyResendScreenPreview() {
    OnboardVerifyScreenContent(
        otpUiState = OTPUiState(
        ),
        BannerState(BannerType.NEGATIVE_BANNER),
        onQuitVerification = {},
        onCodeInputChanged = { _, _ -> },
        onDismissFrequentOperationAlert = {},
        doValidation = {},
        onSmsVerifyResend = {},
        onDismissErrorAlert = {},
        onConfirmQuit = {},
        dismissIncorrectDialog = {},
        onNavigateNext = {},
        onFallbackAction = {},
        onWhatsAppRelayCall = {},
        onVoicePhoneRelayCall = {},
        onSecondaryInput = {}
    )
}

/**
 * A controlled field: the caller owns the TextFieldValue and receives only the new text, so
 * selection changes are not passed back.
 */
@Composable
fun OnboardVerifyInputField(
    modifier: Modifier,
    textFieldValue: TextFieldValue,
    keypadOptions: KeyboardOptions,
    onValueChange: (String) -> Unit,
){
    // Local focus flag, set by onFocusChanged; it switches the border between contentPrimary and
    // transparent.
    val isFocused = remember {
        mutableStateOf(false)
    }
    val focusColor = if (isFocused.value) {
        MainTheme.colors.contentPrimary
    } else Color.Transparent

    // The cursor brush is transparent, so no caret shows in the box.
    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            if (it.text.length > 1) {
                // A change longer than one character is dropped. For example, typing 7 into a box
                // that already holds "4" yields "47", which is ignored, so the box keeps "4". A
                // pasted full code is ignored the same way. An empty string still passes, so
                // deleting works.
                return@BasicTextField
            }

            onValueChange(it.text)
        },
        modifier = modifier
            .width(inputFieldWidth)
            .height(inputFieldHeight)
            .background(color = MainTheme.colors.backgroundSecondary, inputCornerShape)
            .border(focusBorderWidth, color = focusColor, shape = inputCornerShape)
            .onFocusChanged { isFocused.value = it.isFocused },
        readOnly = false,
        textStyle = TextStyle(
            color = MainTheme.colors.contentPrimary,
            fontSize = largeTextSize,
            fontWeight = FontWeight.W400,
            fontFamily = MainFontFamilies.proximaNova,
            textAlign = TextAlign.Center,
            lineHeight = smallTextSize
        ),
        keyboardOptions = keypadOptions,
        cursorBrush = SolidColor(Color.Transparent),
        decorationBox = { innerTextField ->
            // Center the single digit inside the input box
            Box(contentAlignment = Alignment.Center) {
                // decorationBox must call innerTextField, or no text or input area is drawn.
                innerTextField()
            }
        }
    )
}
