/*
 * Composable screen for editing a device name that wraps EditDeviceNameScreenContent in MainTheme
 * and a full-size Surface. Callers own the name, banner, loading and dialog state and get user
 * actions back through callbacks. The screen itself keeps only a remembered FocusRequester, a
 * focus flag and a coroutine scope, and hands all three to the content. The content call builds an
 * object and invokes it at once, so the UI it emits renders inside this Surface. The preview
 * renders the screen with placeholder values.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.tooling.preview.Preview

import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.theme.MainTheme

/**
 * Each nullable callback defaults to an empty lambda. An explicit null is replaced with a no-op
 * below, and a null cursorSelection falls back to ANY, so the content never receives null
 * handlers.
 */
@Composable
fun EditDeviceNameScreen( //NOSONAR
    interactionSource: MutableInteractionSource,
    handleBack: () -> Unit,
    bannerState: BannerState,
    trailingIcon: Int,
    deviceName: String, //NOSONAR
    hint: String,
    onNameChanged: (String) -> Unit,
    onClickTrailing: () -> Unit,
    isReadOnly: Boolean,
    onSaveDeviceName: () -> Unit,
    isEnabled: Boolean,
    isLoading: Boolean,
    showQuitDialog: Boolean = false,
    isNetworkError: Boolean = false,
    onCancelClick: (() -> Unit)? = {},
    onDismissClick: (() -> Unit)? = {},
    onConfirmClick: (() -> Unit)? = {},
    isSaveEnabled: Boolean = false,
    onQuitDialogClickQuit: () -> Unit,
    onQuitDialogClickCancel: () -> Unit,
    maxLength: Int,
    onClearBannerState: (Boolean) -> Unit,
    cursorSelection: CursorSelection? = CursorSelection.ANY,
    onFocusChange: ((Boolean) -> Unit)? = {}
) {
    // Remembered so the same requester outlives recompositions. Creating a new one on each pass
    // would lose the link to whatever it was attached to.
    val focusRequester = remember { FocusRequester() }

    //this flag is to check if EditText is focused
    val flagState = remember { mutableStateOf(false) }

    // This scope is tied to the screen's place in composition, so coroutines launched from it are
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Arguments are named: the content's parameters take the screen's values by meaning
            // (the field is enabled unless read-only, the save button follows isEnabled, the
            // spinner follows isLoading and the discard dialog showQuitDialog).
            EditDeviceNameScreenContent(
                colorArgb = trailingIcon,
                bannerState = bannerState,
                onBannerDismiss = onClearBannerState,
                showNetworkError = isNetworkError,
                showSaving = isLoading,
                showDiscardDialog = showQuitDialog,
                onDismiss = onQuitDialogClickCancel,
                onConfirm = onQuitDialogClickQuit,
                onBack = handleBack,
                focusRequester = focusRequester,
                onFocusChanged = onFocusChange ?: {},
                maxLength = maxLength,
                name = deviceName,
                onNameChange = onNameChanged,
                selection = cursorSelection ?: CursorSelection.ANY,
                enabled = !isReadOnly,
                interactionSource = interactionSource,
                hint = hint,
                onSubmit = onClickTrailing,
                hasFocus = flagState,
                isNameValid = isEnabled,
                onClear = onSaveDeviceName,
                scope = coroutineScope,
                onRetryStarted = onCancelClick ?: {},
                onRetryFinished = onConfirmClick ?: {},
                onRetryCancelled = onDismissClick ?: {}
            )()
        }
    }
}

@Preview(showBackground = true)
@Composable
fun EditDeviceNameScreenPreview() {
    // Only the required parameters are set. showQuitDialog, isNetworkError and isSaveEnabled keep
    // their false defaults, so the preview shows no dialog and no network error.
    EditDeviceNameScreen(
        interactionSource = remember { MutableInteractionSource() },
        handleBack = {},
        bannerState = BannerState.NO_BANNER,
        trailingIcon = 0,
        deviceName = "fakeName",
        hint = "fakeHint",
        onNameChanged = {},
        onClickTrailing = {},
        isReadOnly = false,
        onSaveDeviceName = {},
        isEnabled = true,
        isLoading = false,
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        maxLength = 30,
        onClearBannerState = {}
    )
}
