/*
 * Shows the enrollment step of the dot onboarding flow. A stateful entry reads the product image
 * URL from the view model and passes everything to a stateless composable, which previews call
 * directly. The stateless part renders an information screen with a primary button and an optional
 * skip button, and reports page view and exit events to a tracking handler on lifecycle start and
 * stop. The primary action goes ahead only when NFC is on; otherwise a local flag opens an alert
 * that either proceeds or asks the caller to enable NFC. Back presses and the screen's back click
 * both act only when back is enabled.
 */
package com.brabefen.luna.dot.enrollment.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonSkip
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dot.onboarding.YaleDotOnboardingEventTracker
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun EnrollmentScreen(
    viewModel: DotViewModel,
    showSecondButton: Boolean,
    onNavigateBack: () -> Unit,
    onPrimaryButton: () -> Unit,
    onSkipOnboarding: () -> Unit,
    isNfcEnabled: () -> Boolean,
    enableNfc: () -> Unit,
    isBackEnabled: Boolean
) {

    // collectAsState subscribes to productImageUrl, so the screen recomposes whenever the URL
    // changes; tracking is routed to the shared onboarding tracker here, while previews pass a
    // no-op.
    EnrollmentScreenStateless(
        imageUrl = viewModel.productImageUrl.collectAsState().value,
        showSecondButton = showSecondButton,
        onNavigateBack = onNavigateBack,
        onPrimaryButton = onPrimaryButton,
        onSkipOnboarding = onSkipOnboarding,
        isNfcEnabled = isNfcEnabled,
        enableNfc = enableNfc,
        isBackEnabled = isBackEnabled,
        trackingEventHandler = YaleDotOnboardingEventTracker::onTrackingEvent,
    )

}

/**
 * Onboarding case: skip button shown, back disabled, and imageUrl left at its default.
 */
@Preview
@Composable
fun EnrollmentScreenInOnboardingPreview() {
    EnrollmentScreenStateless(
        showSecondButton = true,
        onNavigateBack = {},
        onPrimaryButton = {},
        onSkipOnboarding = {},
        isNfcEnabled = { false },
        enableNfc = {},
        isBackEnabled = false,
        trackingEventHandler = {}
    )
}

/**
 * Settings case: no skip button and back enabled.
 */
@Preview
@Composable
fun EnrollmentScreenInSettingsPreview() {
    EnrollmentScreenStateless(
        showSecondButton = false,
        onNavigateBack = {},
        onPrimaryButton = {},
        onSkipOnboarding = {},
        isNfcEnabled = { false },
        enableNfc = {},
        isBackEnabled = true,
        trackingEventHandler = {}
    )
}

@Composable
fun EnrollmentScreenStateless(
    imageUrl: String = "",
    showSecondButton: Boolean,
    onNavigateBack: () -> Unit,
    onPrimaryButton: () -> Unit,
    onSkipOnboarding: () -> Unit,
    isNfcEnabled: () -> Boolean,
    enableNfc: () -> Unit,
    isBackEnabled: Boolean,
    trackingEventHandler: (TrackingEventTrigger) -> Unit
) {
    // remember keeps the dialog flag across recompositions, and it starts closed each time the
    // screen enters composition.
    val nfcDialogVisible = remember { mutableStateOf(false) }
    val infoMessage = stringResource(R.string.dot_onboarding_enrollment_screen_info_message)
    val firstButton = stringResource(R.string.dot_onboarding_enrollment_screen_first_button)
    // secondButton is null exactly when the skip button is hidden.
    val secondButton = if (showSecondButton) stringResource(R.string.dot_onboarding_enrollment_screen_second_button) else null

    // The page view is labelled with the info message text.
    val enterScreenAction = {
        trackingEventHandler(TrackingEventTrigger.PageView(infoMessage))
    }

    val exitActionLambda = {
        trackingEventHandler(TrackingEventTrigger.PageExit)
    }

    // The enter and exit actions are passed as the onStart and onStop callbacks of the
    // lifecycle-bound effect.
    DisposableEffectWithLifecycle(
        onStart = enterScreenAction,
        onStop = exitActionLambda)

    val title = stringResource(R.string.dot_onboarding_screen_title)

    // takeIf passes null as onBackClick when back is disabled.
    DynamicButtonInformationScreen(
        title = title,
        infoMessage = infoMessage,
        showPrimaryButton = true,
        showSecondaryButton = showSecondButton,
        primaryButtonText = firstButton,
        secondaryButtonText = secondButton,
        imageUrl = imageUrl,
        onBackClick = onNavigateBack.takeIf { isBackEnabled },
        onPrimaryClick = {
            if (isNfcEnabled()) {
                trackingEventHandler(TrackingEventTrigger.ButtonClick(TrackingEventButtonPrimary(firstButton)))
                onPrimaryButton()
            } else {
                // With NFC off, the click is neither tracked nor forwarded; raising the flag
                // recomposes the screen and shows the alert below.
                nfcDialogVisible.value = true
            }
        },
        onSecondaryClick = {
            if (showSecondButton) {
                // secondButton is non-null here because this branch runs only when
                // showSecondButton is true.
                trackingEventHandler(TrackingEventTrigger.ButtonClick(TrackingEventButtonSkip(secondButton ?: "")))
                onSkipOnboarding()
            }
        }
    )

    // The alert is composed only while the flag is set, and both of its buttons clear the flag.
    if (nfcDialogVisible.value) {
        val dialogTitle = stringResource(id = R.string.dot_onboarding_turn_nfc_on_dialog_title)
        val dialogMessage = stringResource(id = R.string.dot_onboarding_turn_nfc_on_dialog_content)
        val dismissText = stringResource(id = R.string.all_cancel)
        val confirmText = stringResource(id = R.string.dot_onboarding_turn_nfc_on_dialog_turn_on_button)
        val onDismiss = {
            nfcDialogVisible.value = false
        }

        // If NFC is already on when the user confirms, the flow goes straight to the primary
        // action, and the dialog closes. The primary-button click event is not tracked on this
        // path. Otherwise NFC enabling is requested and the dialog closes, so the user has to tap
        // the primary button again.
        val onConfirm = {
            if (isNfcEnabled()) {
                nfcDialogVisible.value = false
                onPrimaryButton()
            } else {
                enableNfc()
                nfcDialogVisible.value = false
            }
        }

        // The first button cancels and the second confirms.
        PelneTroAlert(
            title = dialogTitle,
            text = dialogMessage,
            firstButtonText = dismissText,
            secondButtonText = confirmText,
            onFirstButtonClick = onDismiss,
            onSecondButtonClick = onConfirm
        )
    }

    // The handler is installed in every case, and isBackEnabled is checked at press time, matching
    // the null onBackClick above.
    BackHandler {
        if (isBackEnabled) {
            onNavigateBack()
        }
    }

}
