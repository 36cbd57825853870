/*
 * Renders the login screen body. A constraint layout holds the login form, and after it comes a
 * set of conditional overlays chosen from the ui state and the passed flags: rate-limit,
 * attempts-limit and common-error alerts, a region picker, a progress spinner, a privacy warning
 * and a modal bottom sheet. All state and callbacks come in through the constructor. The sheet
 * flags are shared MutableStates that the form and the overlays both read and write. A
 * LaunchedEffect forwards each new view state to the effect handler, which receives the loading,
 * navigation and banner callbacks.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionRegionPopup
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is stored as-is and read only inside renderBody, so a new instance is
 * needed for the screen to see any changed value.
 */
internal class LoginScreenContentBody(
    private val uiState: LoginScreenUIState,
    private val onProcessingChanged: (Boolean, String?) -> Unit,
    private val onTooManyRequestsOk: () -> Unit,
    private val onRegionDismiss: () -> Unit,
    private val showProgress: Boolean,
    private val progressMessage: String,
    private val onAttemptsLimitOk: () -> Unit,
    private val onCommonErrorOk: () -> Unit,
    private val viewState: LoginScreenUIState.ViewState,
    private val sheetState: SheetState,
    private val topOffset: Float,
    private val onSheetVisibleChanged: (Boolean) -> Unit,
    private val phoneState: PhoneState,
    private val onContinue: () -> Unit,
    private val passwordState: SinglePasswordState,
    private val onCheckboxChanged: (CheckboxState) -> Unit,
    private val focusManager: FocusManager,
    private val onCredentialsSubmit: (String, String, String) -> Unit,
    private val bannerState: BannerState,
    private val bannerMessage: String?,
    private val scope: CoroutineScope,
    private val sheetVisible: MutableState<Boolean>,
    private val onSheetShown: () -> Unit,
    private val onSheetHidden: () -> Unit,
    private val sheetPending: MutableState<Boolean>,
    private val onPrivacyDismiss: () -> Unit,
    private val context: Context,
    private val onLoginSuccess: () -> Unit,
    private val onCountrySelectedAction: (String, String?, String?) -> Unit,
    private val onSocialLogin: (String, String?, Boolean, Boolean) -> Unit,
    private val loginTitle: String?,
    private val onLoginFinished: () -> Unit,
    private val onErrorMessage: (String?) -> Unit,
    private val onBottomSheetDismiss: () -> Unit,
    private val onSheetDismissed: () -> Unit,
) {
    // The form is drawn first, then each overlay whose condition holds. The checks are independent
    // ifs rather than a chain, so several overlays can be active at once.
    @Composable
    fun renderBody(it: PaddingValues) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // login form
            LoginForm(
                topOffset = topOffset,
                onSheetVisibleChanged = onSheetVisibleChanged,
                phoneState = phoneState,
                uiState = uiState,
                onContinue = onContinue,
                passwordState = passwordState,
                onCheckboxChanged = onCheckboxChanged,
                focusManager = focusManager,
                onCredentialsSubmit = onCredentialsSubmit,
                bannerState = bannerState,
                bannerMessage = bannerMessage,
                sheetState = sheetState,
                scope = scope,
                sheetVisible = sheetVisible,
                onSheetShown = onSheetShown,
                onSheetHidden = onSheetHidden,
                sheetPending = sheetPending,
            )
        }
        // too many requests
        if (uiState.isShowFrequentOperation) {
            // Runs directly in composition, so the processing state is cleared with a null message
            // on every recomposition while this flag stays true.
            onProcessingChanged(false, null)
            // Newlines in the resource text are replaced by spaces, so a string such as "A\nB"
            // shows as "A B".
            PelneTroAlert(
                title = stringResource(R.string.login_failed_error_title),
                text = stringResource(R.string.login_too_many_requests_dialog_content)
                    .replace("\n", " "),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = onTooManyRequestsOk
            )
        }
        // select region code dialog
        if (uiState.showCountryCodeAlerts) {
            // The popup lists uiState.regionCodePairList. A CountrySelectionHandler built from the
            // dismiss callback, ui state and phone state receives the chosen pair. The same
            // dismiss callback closes the popup without a choice, and the header shows
            // LoginScreenContentLabel with the privacy dismiss callback.
            PelneTroSelectionRegionPopup(
                title = stringResource(R.string.setup_create_account_select_region_code_title),
                placeholder = stringResource(R.string.universal_search),
                pairItems = uiState.regionCodePairList,
                onPairSelected = CountrySelectionHandler(
                    onDone = onRegionDismiss,
                    uiState = uiState,
                    phoneState = phoneState
                ),
                onDismiss = onRegionDismiss,
                header = {
                    LoginScreenContentLabel(
                        uiState = uiState,
                        onPrivacyDismiss = onPrivacyDismiss
                    )
                }
            )
        }
        // Loading indicator
        if (showProgress) {
            // Shown whenever showProgress is true, regardless of the ui state flags, with
            // progressMessage as its text.
            PelneTroProgressSpinnerModal(text = progressMessage)
        }

        // attempts reach limit
        if (uiState.isShowAttemptsReachLimit) {
            // Same reset as the rate-limit branch, repeated on each recomposition while the
            // attempts-limit flag is set.
            onProcessingChanged(false, null)
            // Back press and outside taps are disabled, so the OK button and onAttemptsLimitOk are
            // the only way out of this alert.
            PelneTroAlert(
                title = stringResource(R.string.login_failed_error_title),
                text = stringResource(R.string.login_forbidden_dialog_content)
                    .replace("\n", " "),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = onAttemptsLimitOk,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        // common error
        if (uiState.showCommonError) {
            onProcessingChanged(false, null)
            // Also blocks back press and outside taps, leaving onCommonErrorOk as the only exit.
            PelneTroAlert(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.universal_common_error_content),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = onCommonErrorOk,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        // privacy policy warning
        if (sheetPending.value) {
            // Shown while sheetPending is true. The OK handler sets the flag to false, which drops
            // the alert on the next recomposition, and remember keeps that handler as one lambda
            // instance across recompositions.
            PelneTroAlert(
                title = stringResource(R.string.nav_drawer_privacy_policy),
                text = stringResource(R.string.privacy_policy_login_warning),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = remember { { sheetPending.value = false } }
            )
        }
        // handle view state changes
        LaunchedEffect(key1 = viewState) {
            // Keyed on viewState, so the effect restarts, cancelling the previous run, whenever a
            // viewState unequal to the last one arrives. Null banner and title strings become
            // empty strings, and onErrorMessage is handed over as the privacy-click callback.
            LoginViewStateEffect(
                state = viewState,
                onLoading = onProcessingChanged,
                context = context,
                onNavigateDone = onLoginFinished,
                onNavigateThirdParty = onCountrySelectedAction,
                onNeedVerify = onSocialLogin,
                bannerState = bannerState,
                failureMessage = bannerMessage ?: "",
                authFailureMessage = loginTitle ?: "",
                onLoginSuccess = onLoginSuccess,
                onPrivacyClick = onErrorMessage,
            )
        }
        // bottom sheet
        if (sheetVisible.value) {
            // The sheet stays in composition only while sheetVisible is true, and a dismiss
            // request sets it to false, which removes the sheet. No drag handle is drawn, and zero
            // content insets keep system-bar padding out of the sheet.
            ModalBottomSheet(
                onDismissRequest = remember { { sheetVisible.value = false } },
                sheetState = sheetState,
                containerColor = MainTheme.colors.backgroundPrimary,
                dragHandle = null,
                contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
            ) {
                // The sheet's own flag, sheetVisible, goes in as the content's sheetPending, not
                // this class's privacy-warning flag of that name. renderSheet is a ColumnScope
                // extension, so apply supplies the instance receiver inside the sheet's column
                // content.
                BottomSheetContent(
                    onDismiss = onBottomSheetDismiss,
                    sheetState = sheetState,
                    scope = scope,
                    sheetPending = sheetVisible,
                    onSheetClosed = onSheetDismissed
                ).apply {
                    renderSheet()
                }
            }
        }

    }
}
