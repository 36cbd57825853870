/*
 * Draws a padded constraint-layout screen body and then overlays chosen from one UI state. The
 * constructor captures the state, flags and callbacks, and layoutContent reads them in a single
 * pass each time it composes. isLoading drives a spinner, three state flags each raise an alert
 * whose OK button calls its own dismiss callback, and unableAuthenticate pushes a negative banner
 * into the shared BannerState.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyAccountExistUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

/**
 * All inputs are read-only vals, so changing what is drawn means passing a new state or new flags.
 */
class ThirdPartyAccountExistPaddedContent(
    private val isLoading: Boolean,
    private val state: ThirdPartyAccountExistUiState,
    private val setLoading: (Boolean) -> Unit,
    private val onAttemptsLimitDismiss: () -> Unit,
    private val onCommonErrorDismiss: () -> Unit,
    private val onFrequentOperationDismiss: () -> Unit,
    private val bannerState: BannerState,
    private val bannerTitle: String,
    private val offset: Float,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onTertiaryAction: () -> Unit,
) {

    @Composable
    fun layoutContent(paddingValues: PaddingValues) {
        // Padding comes before fillMaxSize, so the layout fills only the space left inside the
        // theme's 16 spacing.
        ConstraintLayout(
            modifier = Modifier
                .padding(MainTheme.dimens.spacing16)
                .fillMaxSize()
        ) {
            // The layout scope is passed as this, an empty lambda goes second, offset becomes dp,
            // and the built object is invoked at once to emit the content.
            ConstraintLayoutContent(this, {}, offset.dp, onPrimaryAction, state, onSecondaryAction, onTertiaryAction)()
        }

        // The spinner, dialogs and banner are drawn over the layout
        if (isLoading) {
            // Visible exactly while isLoading is true; the alerts below clear that flag through
            // setLoading.
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.setup_login_account_loading)
            )
        }

        // Each flag is checked on its own, so if several are set, their alerts all compose in this
        // order.
        if (state.isShowAttemptsReachLimit) {
            // Runs on every composition while the flag holds, so the spinner stops once this alert
            // appears.
            setLoading(false)
            // Back press and outside taps are disabled, so only the OK button, through
            // onAttemptsLimitDismiss, closes it; line breaks in the message become spaces.
            PelneTroAlert(
                title = stringResource(R.string.login_failed_error_title),
                text = stringResource(R.string.login_forbidden_dialog_content)
                    .replace("\n", " "),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = onAttemptsLimitDismiss,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        // Same pattern as above, but this message text is used without replacing its line breaks.
        if (state.showCommonError) {
            setLoading(false)
            PelneTroAlert(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.universal_common_error_content),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = onCommonErrorDismiss,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        if (state.isShowFrequentOperation) {
            setLoading(false)
            // Unlike the other two alerts, this one passes no dismiss flags, leaving back press
            // and outside taps at PelneTroAlert's defaults.
            PelneTroAlert(
                title = stringResource(R.string.login_failed_error_title),
                text = stringResource(R.string.login_too_many_requests_dialog_content)
                    .replace("\n", " "),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = onFrequentOperationDismiss
            )
        }

        if (state.unableAuthenticate) {
            // Only shows the banner, with a right icon button; nothing here hides it or clears
            // unableAuthenticate.
            bannerState.showBanner(
                title = bannerTitle,
                bannerType = BannerType.NEGATIVE_BANNER,
                showRightIconButton = true
            )
        }
    }
}
