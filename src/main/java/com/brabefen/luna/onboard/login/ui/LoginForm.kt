@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.CheckboxState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The sign-in form: phone and password, the privacy row of the China build, Continue, "can't log
 * in" (which opens the account sheet) and the third-party sign-in logos.
 *
 * @param topOffset the gap, in dp, kept under the third-party logos
 * @param onSheetVisibleChanged told when the phone field gains (true) or loses (false) focus
 * @param onContinue the WeChat sign-in, run once the privacy terms allow it
 * @param onCredentialsSubmit the sign-in with dial code, phone number and password
 * @param bannerMessage the banner text for a phone number that is not valid
 * @param sheetPending set while the privacy warning should be shown instead of signing in
 * @param onSheetShown the Google sign-in
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LoginForm(
    topOffset: Float,
    onSheetVisibleChanged: (Boolean) -> Unit,
    phoneState: PhoneState,
    uiState: LoginScreenUIState,
    onContinue: () -> Unit,
    passwordState: SinglePasswordState,
    onCheckboxChanged: (CheckboxState) -> Unit,
    focusManager: FocusManager,
    onCredentialsSubmit: (String, String, String) -> Unit,
    bannerState: BannerState,
    bannerMessage: String?,
    sheetState: SheetState,
    scope: CoroutineScope,
    sheetVisible: MutableState<Boolean>,
    onSheetShown: () -> Unit,
    onSheetHidden: () -> Unit,
    sheetPending: MutableState<Boolean>,
) {
    LoginConstraintLayout(
        modifier = Modifier.fillMaxSize(),
        bottomMargin = topOffset.dp,
        focusManager = focusManager,
        bannerState = bannerState,
        loginText = bannerMessage ?: "",
        loginContent = onCredentialsSubmit,
        phoneState = phoneState,
        passwordState = passwordState,
        uiState = uiState,
        onPhoneFocusChanged = FocusChangeLambda(onSheetVisibleChanged),
        onPrivacyChecked = onCheckboxChanged,
        onSelectorClicked = onSheetHidden,
        sheetState = sheetState,
        coroutineScope = scope,
        showSheet = sheetVisible,
        onGoogleSignIn = onSheetShown,
        onWechatSignIn = onContinue,
        wechatState = sheetPending
    )
}

/**
 * Under the region list: the "no region found" retry when the list could not be loaded.
 */
@Composable
internal fun LoginScreenContentLabel(uiState: LoginScreenUIState, onPrivacyDismiss: () -> Unit) {
    NoRegionFoundContent(state = uiState, onRetry = onPrivacyDismiss)
}

/**
 * Hides the sheet, then marks it gone and runs the action.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun hideSheet(
    sheetState: SheetState,
    scope: CoroutineScope,
    visibleState: MutableState<Boolean>,
    then: () -> Unit
) {
    scope.launch { sheetState.hide() }.invokeOnCompletion {
        if (!sheetState.isVisible) {
            visibleState.value = false
        }
        then()
    }
}

/**
 * Opens the account sheet, or hides it when it is showing.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun toggleSheet(
    sheetState: SheetState,
    scope: CoroutineScope,
    sheetPending: MutableState<Boolean>
) {
    if (sheetState.isVisible) {
        hideSheet(sheetState, scope, sheetPending) {}
    } else {
        sheetPending.value = true
    }
}

internal fun setSheetPending(sheetPending: MutableState<Boolean>, showSheet: Boolean) {
    sheetPending.value = showSheet
}

internal fun setSheetVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}
