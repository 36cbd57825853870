/*
 * Draws the third-party welcome back screen from a ThirdPartyWelcomeBackUiState and wires the
 * caller's callbacks into it. The caller builds one instance with the state and callbacks, then
 * calls it with the scaffold's padding. From that call the code draws the layout, then adds
 * overlays chosen by flags: a bottom sheet, a failure alert, an error banner, a loading spinner
 * and a success effect. The showSheet MutableState is shared by the layout, the sheet's dismiss
 * handler and both sheet items. The layout sets it to true to open the sheet, and either a dismiss
 * or a finished hide sets it back to false. The sheet items use the shared scope and SheetState to
 * animate the sheet closed before they run the chosen action.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.ThirdPartyWelcomeBackPageEvents
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyWelcomeBackUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheet
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheetItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scaffold content of the third-party welcome back screen.
 */
class ScreenContent(
    private val sheetState: SheetState,
    private val uiState: ThirdPartyWelcomeBackUiState,
    private val onAlertOk: () -> Unit,
    private val bannerState: BannerState,
    private val bannerMessage: String,
    private val onSuccess: () -> Unit,
    private val onSubmit: () -> Unit,
    private val passwordState: SinglePasswordState,
    private val focusManager: FocusManager,
    private val onHelp: () -> Unit,
    private val scope: CoroutineScope,
    private val showSheet: MutableState<Boolean>,
    private val onForgotClick: () -> Unit,
    private val onLostPhoneClick: () -> Unit
) {

    /**
     * Declared as operator invoke so the instance can be called like a composable lambda taking
     * PaddingValues, such as a scaffold content block.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        composeScreen(paddingValues = paddingValues)
    }

    @Composable
    private fun composeScreen(paddingValues: PaddingValues) {
        // The horizontal spacing token is passed as the layout's bottom offset, and the vertical
        // one as its top offset.
        val screenPaddingHorizontal = MainTheme.dimens.spacing32
        val contentSpacingVertical = MainTheme.dimens.spacing12

        // The welcome-back layout (message, number, password, Continue / can't-login dock and the
        // back-to-homepage button); "can't login" opens the sheet below through showSheet.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // onHelp is wired to the back-to-home action, and the empty onLayoutChanged lambda
            // discards layout changes.
            ThirdPartyWelcomeBackLayout(
                onLayoutChanged = {},
                topOffset = contentSpacingVertical,
                bottomOffset = screenPaddingHorizontal,
                onBackToHome = onHelp,
                uiState = uiState,
                passwordState = passwordState,
                focusManager = focusManager,
                onContinue = onSubmit,
                sheetState = sheetState,
                coroutineScope = scope,
                showSheet = showSheet
            )
        }

        // The sheet is composed only while showSheet is true, so setting it to false removes the
        // sheet from composition entirely.
        if (showSheet.value) {
            // remember keeps one dismiss lambda across recompositions; a swipe-down or an outside
            // tap clears showSheet through it. contentWindowInsets returns zero insets, so the
            // sheet adds no system-bar padding around its content.
            ModalBottomSheet(
                onDismissRequest = remember { { showSheet.value = false } },
                sheetState = sheetState,
                containerColor = MainTheme.colors.backgroundPrimary,
                contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
                content = {
                    ModalSheetContent(
                        onForgotClick = onForgotClick,
                        sheetState = sheetState,
                        scope = scope,
                        showSheet = showSheet,
                        onLostPhoneClick = onLostPhoneClick
                    ).composeSheet(columnScope = this)
                }
            )
        }

        // The alert stays composed while failure is true, and back presses and outside taps are
        // ignored, so onAlertOk from the OK button is the only way out offered by the dialog.
        if(uiState.failure) {
            PelneTroAlert(
                title = stringResource(id = R.string.all_operation_failed),
                text = stringResource(id = R.string.universal_common_error_content),
                secondButtonText = stringResource(id = R.string.all_ok),
                onSecondButtonClick = onAlertOk,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        // This runs in an effect, so the analytics log and showBanner happen once each time
        // errorBanner becomes true.
        if(uiState.errorBanner) {
            // The Unit key means the effect does not restart while errorBanner stays true.
            // bannerMessage is read when the effect launches, so a message change while the flag
            // stays true is not shown. The wrong-password event is logged before the banner is
            // requested.
            LaunchedEffect(Unit) {
                RegistrationTrackingAnalyticV2.log(ThirdPartyWelcomeBackPageEvents.WrongPasswordErrorMessage)
                bannerState.showBanner(
                    content = bannerMessage,
                    bannerType = BannerType.NEGATIVE_BANNER,
                    showRightIconButton = true
                )
            }
        }

        // The spinner is composed after the layout, so it draws over it for as long as loading is
        // true.
        if(uiState.loading) PelneTroProgressSpinnerModal(text = stringResource(id = R.string.sending_text))

        // This also runs in an effect, so onSuccess fires once each time success becomes true.
        if (uiState.success) {
            // With the Unit key, recompositions while success stays true do not call onSuccess
            // again.
            LaunchedEffect(Unit) {
                onSuccess()
            }
        }
    }

    /**
     * Passes the same callbacks, scope, SheetState and showSheet down into the selection sheet's
     * items.
     */
    private class ModalSheetContent(
        private val onForgotClick: () -> Unit,
        private val sheetState: SheetState,
        private val scope: CoroutineScope,
        private val showSheet: MutableState<Boolean>,
        private val onLostPhoneClick: () -> Unit
    ) {

        @Composable
        fun composeSheet(columnScope: ColumnScope) {

            // Inside the content lambda, its receiver is passed on as the columnScope argument.
            PelneTroSelectionBottomSheet(
                content = {
                    SheetItemsContent(
                        onForgotClick = onForgotClick,
                        sheetState = sheetState,
                        scope = scope,
                        showSheet = showSheet,
                        onLostPhoneClick = onLostPhoneClick
                    ).composeItems(columnScope = this)
                }
            )
        }

        /**
         * Builds the two selectable rows; each one hides the sheet and then runs its own callback.
         */
        private class SheetItemsContent(
            private val onForgotClick: () -> Unit,
            private val sheetState: SheetState,
            private val scope: CoroutineScope,
            private val showSheet: MutableState<Boolean>,
            private val onLostPhoneClick: () -> Unit
        ) {

            @Composable
            fun composeItems(columnScope: ColumnScope) {

                Column {
                    // The forgot-password row: its click starts sheetState.hide() in the shared
                    // scope and does the rest once that job ends.
                    PelneTroSelectionBottomSheetItem(
                        name = stringResource(R.string.setup_login_account_context_forgot),
                        icon = Icons.KEY,
                        onClick = {
                            // Hide the sheet first, then run the selected action
                            scope.launch { sheetState.hide() }.invokeOnCompletion {
                                // The completion handler runs whether hide finished or was
                                // cancelled, for example by another gesture. showSheet is cleared
                                // only if the sheet is really no longer visible, so a cancelled
                                // hide leaves it composed.
                                if (!sheetState.isVisible) {
                                    showSheet.value = false
                                }
                                // The action runs after the hide attempt in every case, even when
                                // the sheet is still visible.
                                onForgotClick()
                            }
                        }
                    )

                    // The lost-phone row follows the same hide-then-act order as the
                    // forgot-password row.
                    PelneTroSelectionBottomSheetItem(
                        name = stringResource(R.string.setup_login_account_context_lost),
                        icon = Icons.PHONE,
                        onClick = {
                            scope.launch { sheetState.hide() }.invokeOnCompletion {
                                if (!sheetState.isVisible) {
                                    showSheet.value = false
                                }
                                // As above, onLostPhoneClick runs whether or not the hide
                                // succeeded.
                                onLostPhoneClick()
                            }
                        }
                    )
                }
            }
        }
    }
}
