/*
 * Shows the first step of the e-mail change, driven by the view model's uiState and its one-off
 * events. State flows in through collectAsStateWithLifecycle, while typing and submitting go back
 * through onInputEmail and submitEmail. Events are handed to UpdateEmailEventCollector, which
 * navigates or shows the negative banner. The loading spinner and the common error alert are drawn
 * inside the Surface and follow flags in the state.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.UpdateEmailViewModel
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

/**
 * First step of changing the e-mail: the new address is typed and submitted. A validated address
 * goes on to the code screen through onNavigateVerifyOtpPage(stepToken, email, useRecaptcha);
 * an invalid address or too many attempts show a banner (UpdateEmailEventCollector).
 */
@Composable
fun UpdateEmailScreen(
    viewModel: UpdateEmailViewModel,
    onBack: () -> Unit,
    onNavigateVerifyOtpPage: (String, String, Boolean) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so the UI reads the latest state on
    // return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )
    val view = LocalView.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // The messages are resolved here because stringResource works only in composition, while the
    // collector runs in a coroutine.
    val emailInvalidMessage = stringResource(R.string.email_not_valid)
    val maxAttemptMessage = stringResource(R.string.update_email_verify_max_attempt_banner_text)

    // The Unit key starts the collection once and keeps it across recompositions. It is cancelled
    // when the screen leaves composition, so the collector keeps the values captured on first
    // composition.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect(
            UpdateEmailEventCollector<Unit>(
                view,
                onNavigateVerifyOtpPage,
                focusManager,
                bannerState,
                emailInvalidMessage,
                maxAttemptMessage
            )
        )
    }

    // System back goes to the same onBack as the top bar.
    BackHandler(onBack = onBack)

    Surface {
        PelneTroBannerScaffold(
            modifier = Modifier.safeDrawingPadding(),
            bannerState = bannerState,
            onBannerDismiss = { bannerState.hide() },
            topBar = { UpdateEmailTopBarContent(onBack)() }
        ) { paddingValues ->
            UpdateEmailContentColumn(
                state,
                focusRequester,
                keyboardController,
                viewModel::onInputEmail,
                viewModel::submitEmail
            ).UpdateEmailContentColumnBody(paddingValues)
        }

        // The spinner stays up until the view model sets isLoadingShow back to false.
        if (state.isLoadingShow) {
            PelneTroProgressSpinnerModal(text = stringResource(R.string.update_email_loading_content))
        }

        // The alert stays until hideCommonErrorDialog clears the flag through the view model.
        if (state.isShowCommonError) {
            PelneTroAlert(
                text = stringResource(R.string.universal_common_error_content),
                secondButtonText = stringResource(R.string.all_ok),
                onSecondButtonClick = viewModel::hideCommonErrorDialog
            )
        }
    }
}
