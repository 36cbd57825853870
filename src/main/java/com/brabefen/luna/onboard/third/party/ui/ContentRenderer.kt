/*
 * Lays out the third-party security info screen and, on top of it, any popups the UI state asks
 * for. All inputs and callbacks arrive through the constructor. RenderContent passes most of them
 * to constraintLayoutContent and gives the rest to the region pickers and alerts. Each popup has
 * its own state flag, so nothing here decides when a dialog opens or closes. The callbacks report
 * choices and dismissals, and the next state recomposes the screen.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionRegionPopup
import com.pelnetro.design.theme.MainTheme

/**
 * Holds no mutable state of its own. RenderContent shows exactly the state and callbacks this
 * instance was built with.
 */
internal class ContentRenderer(
    private val state: ThirdPartySecurityInfoUiState,
    private val onRegionPopupDismiss: () -> Unit,
    private val onRegionCountryDismiss: () -> Unit,
    private val onRegionNameChanged: (String) -> Unit,
    private val onOperationFailedOk: () -> Unit,
    private val onEmailDialogResult: (Boolean) -> Unit,
    private val requester: FocusRequester,
    private val onPhoneFocusChanged: (Boolean) -> Unit,
    private val phoneState: PhoneState,
    private val onPhoneNext: () -> Unit,
    private val onPhoneChanged: (String) -> Unit,
    private val focusManager: FocusManager,
    private val onSubmit: () -> Unit,
    private val isSubmitEnabled: () -> Boolean,
    private val onCheckboxChanged: (CheckboxState) -> Unit,
    private val onCountryChecked: (Boolean) -> Unit,
    private val bannerState: BannerState,
    private val termsText: String,
    private val onAgreeChanged: (Boolean) -> Unit,
    private val submitText: String,
    private val onBack: () -> Unit,
    private val onRegionSelected: (String, String) -> Unit,
    private val onPopupAction: () -> Unit
) {
    @Composable
    fun RenderContent(paddingValues: PaddingValues) {
        // The main form fills the available space inside a spacing16 theme inset.
        ConstraintLayout(
            modifier = Modifier
                .padding(MainTheme.dimens.spacing16)
                .fillMaxSize()
        ) {
            // Some callbacks go in under different parameter names: onAgreeChanged becomes
            // onEmailDialogShown, onCountryChecked becomes onCountryChanged, and requester with
            // onPhoneFocusChanged form the phone-number focus pair.
            constraintLayoutContent(
                bannerState = bannerState,
                onEmailDialogShown = onAgreeChanged,
                submitText = submitText,
                onBack = onBack,
                phoneNumberFocusRequester = requester,
                onPhoneNumberFocusChanged = onPhoneFocusChanged,
                state = state,
                phoneState = phoneState,
                onPhoneNext = onPhoneNext,
                onPhoneChanged = onPhoneChanged,
                focusManger = focusManager,
                onSubmit = onSubmit,
                isSubmitEnabled = isSubmitEnabled,
                onCheckboxChanged = onCheckboxChanged,
                onCountryChanged = onCountryChecked,
                termsText = termsText,
            )
        }

        // The four dialog blocks below test independent flags. If the state sets more than one
        // flag, each of those dialogs is composed in the same pass.
        if (state.showCountryCodeAlerts) {
            // Region-code picker. It lists pairs from regionCodePairList, sends a pick through
            // RegionSelectedHandler with the current state and phoneState, and shows
            // NoRegionFoundContent as its header.
            PelneTroSelectionRegionPopup(
                title = stringResource(R.string.setup_create_account_select_region_code_title),
                placeholder = stringResource(R.string.universal_search),
                pairItems = state.regionCodePairList,
                onPairSelected = RegionSelectedHandler(
                    onRegionPopupDismiss,
                    state,
                    phoneState,
                    onRegionSelected
                ),
                onDismiss = onRegionPopupDismiss,
                header = { NoRegionFoundContent(state, onPopupAction) }
            )
        }

        // Country picker over plain strings, with the current regionNameValue passed as the
        // selected entry.
        if (state.showCountryAlerts) {
            PelneTroSelectionRegionPopup(
                title = stringResource(R.string.setup_create_account_select_region_title),
                placeholder = stringResource(R.string.universal_search),
                selectedValue = state.regionNameValue,
                stringItems = state.regionList,
                onStringSelected = remember(
                    onRegionCountryDismiss,
                    onRegionNameChanged
                ) { RegionSelectedHandler2(onRegionCountryDismiss, onRegionNameChanged) },
                onDismiss = onRegionCountryDismiss
            )
        }

        // Single-button alert whose only action passed here is onOperationFailedOk.
        if (state.showOperationFailedAlerts) {
            PelneTroAlert(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.universal_common_error_content),
                secondButtonText = stringResource(R.string.all_ok),
                onSecondButtonClick = onOperationFailedOk
            )
        }

        // Email consent prompt. The skip and agree buttons both report through
        // onEmailDialogResult, via UncheckedEmailCallback and CheckedEmailCallback. Each is
        // remembered for as long as that callback instance stays the same.
        if (state.isEmailRequestDialogShown) {
            PelneTroAlert(
                title = stringResource(R.string.universal_action_required),
                text = stringResource(R.string.setup_receive_email_asking_content),
                firstButtonText = stringResource(R.string.all_skip),
                secondButtonText = stringResource(R.string.all_agree),
                onFirstButtonClick = remember(onEmailDialogResult) { UncheckedEmailCallback(onEmailDialogResult) },
                onSecondButtonClick = remember(onEmailDialogResult) { CheckedEmailCallback(onEmailDialogResult) }
            )
        }
    }
}
