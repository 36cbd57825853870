/*
 * Draws the alarm entry-code screen as a Box layering a Scaffold (top bar plus ScreenContent)
 * under a positive banner, a negative banner, a saving spinner and a leave-confirmation dialog.
 * Every overlay's visibility comes from MutableState flags owned by the caller and partly shared
 * with ScreenContent. This composable writes codeMismatchError, showCancelDialog and isPinEnabled
 * back when the user navigates or dismisses, and recomposition then shows or hides the matching
 * overlay.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons

@Composable
internal fun AlarmCodeScreenBody(
    color: Int,
    onBack: () -> Unit,
    expectedCode: String,
    onCodeMatched: () -> Unit,
    enteredCode: MutableState<String>,
    codeMismatchError: MutableState<Boolean>,
    onDeactivate: () -> Unit,
    saveResult: State<ViewModelResult<MessageResponse>>,
    isSaving: MutableState<Boolean>,
    isDeactivating: MutableState<Boolean>,
    isPinEnabled: MutableState<Boolean>,
    isEnabled: Boolean,
    focusRequester: FocusRequester,
    isInputFocused: MutableState<Boolean>,
    isConfirmVisible: MutableState<Boolean>,
    onCodeChanged: (String) -> Unit,
    isProcessing: MutableState<Boolean>,
    showCancelDialog: MutableState<Boolean>
) {
    // Box draws its children in declaration order, so the banners, spinner and dialog below paint
    // on top of the Scaffold.
    Box {
        // ScreenContent takes its arguments by position, so their order must match its parameter
        // list; the Scaffold's padding is forwarded to its content.
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    stringResource(R.string.entry_code_title),
                    Icons.ARROW_LEFT.resId,
                    onNavClick = {
                        // Leave directly when the code is unchanged, otherwise ask first
                        if (expectedCode == enteredCode.value) {
                            // For example, expectedCode "1234" and enteredCode "1234" call
                            // onCodeMatched with no dialog shown.
                            onCodeMatched()
                        } else {
                            // For example, entered "12" against "1234" sets the flag, and the
                            // dialog further down appears on the next recomposition.
                            codeMismatchError.value = true
                        }
                    }
                )
            },
            content = { padding ->
                ScreenContent(
                    onDeactivate,
                    saveResult,
                    isSaving,
                    isDeactivating,
                    isPinEnabled,
                    isEnabled,
                    focusRequester,
                    isInputFocused,
                    enteredCode,
                    isConfirmVisible,
                    expectedCode,
                    onCodeChanged,
                    isProcessing
                ).content(padding)
            }
        )

        // Stays visible until dismissed, and onDismiss stores whatever Boolean the banner reports
        // into showCancelDialog.
        PelneTroPositiveBanner(
            message = stringResource(R.string.universal_setting_device_name_positive_banner),
            visible = showCancelDialog.value,
            backgroundColor = Color(color),
            isPersistent = true,
            onDismiss = {
                showCancelDialog.value = it
            }
        )

        // isDeactivating also picks the spinner text below, so this one flag switches both
        // messages between deactivation and save wording.
        val bannerText = if (isDeactivating.value) {
            stringResource(id = R.string.deactivating_alarm_code_error_banner)
        } else {
            stringResource(R.string.universal_setup_banner_hint_save_error)
        }
        // Shown while isPinEnabled is true; dismissing it clears that flag.
        PelneTroNegativeBanner(
            message = bannerText,
            visible = isPinEnabled.value,
            backgroundColor = Color(color),
            isPersistent = true,
            hasLeadingIcon = true,
            onDismiss = {
                isPinEnabled.value = false
            }
        )

        // The modal is only composed while isSaving is true and disappears once it turns false.
        if (isSaving.value) {
            val progressText = if (isDeactivating.value) {
                stringResource(id = R.string.deactivating_alarm_code_progress)
            } else {
                stringResource(id = R.string.saving_text)
            }
            PelneTroProgressSpinnerModal(text = progressText)
        }

        // The dialog remains while the flag is true; the right button calls onBack without
        // clearing it.
        if (codeMismatchError.value) {
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_setting_name_cancel_dialog_title),
                text = stringResource(R.string.universal_setting_name_cancel_dialog_content),
                rightButtonText = stringResource(R.string.exit),
                leftButtonText = stringResource(R.string.all_cancel),
                leftButtonAction = {
                    // Close the cancel dialog
                    codeMismatchError.value = false
                },
                rightButtonAction = onBack
            )
        }
    }
}
