package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateless screen: every value and callback comes from the caller, and invoke() only draws them.
 */
internal class EditDeviceNameContent(
    private val colorArgb: Int,
    private val bannerState: BannerState,
    private val onBannerDismiss: (Boolean) -> Unit,
    private val showNetworkError: Boolean,
    private val showSaving: Boolean,
    private val showDiscardDialog: Boolean,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onBack: () -> Unit,
    private val focusRequester: FocusRequester,
    private val onFocusChanged: (Boolean) -> Unit,
    private val maxLength: Int,
    private val name: String,
    private val onNameChange: (String) -> Unit,
    private val selection: CursorSelection,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val hint: String,
    private val onSubmit: () -> Unit,
    private val hasFocus: MutableState<Boolean>,
    private val isNameValid: Boolean,
    private val onClear: () -> Unit,
    private val scope: CoroutineScope,
    private val onRetryStarted: () -> Unit,
    private val onRetryFinished: () -> Unit,
    private val onRetryCancelled: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Children of the Box draw in order, so the banners, error screen, spinner and discard
        // dialog sit above the Scaffold, and later ones sit above earlier ones.
        Box(contentAlignment = Alignment.TopStart) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.universal_setting_edit_device_name_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavigationClick = onBack
                    )
                },
                content = { innerPadding ->
                    EditDeviceNameFields(
                        innerPadding = innerPadding,
                        focusRequester = focusRequester,
                        onFocusChanged = onFocusChanged,
                        maxLength = maxLength,
                        name = name,
                        onNameChange = onNameChange,
                        selection = selection,
                        enabled = enabled,
                        interactionSource = interactionSource,
                        hint = hint,
                        onSubmit = onSubmit,
                        hasFocus = hasFocus,
                        isNameValid = isNameValid,
                        onClear = onClear
                    )
                }
            )
            // Both banners read the single bannerState, so at most one is visible at a time, and
            // both report closing through onBannerDismiss.
            PelneTroPositiveBanner(
                text = stringResource(R.string.universal_setting_device_name_positive_banner),
                color = Color(colorArgb),
                visible = bannerState == BannerState.BANNER_SUCCESS,
                showCloseButton = true,
                onClose = onBannerDismiss
            )
            // Unlike the success banner, this one closes by itself.
            PelneTroNegativeBanner(
                text = stringResource(R.string.universal_setting_device_name_negative_banner),
                color = Color(colorArgb),
                visible = bannerState == BannerState.BANNER_FAILURE,
                showCloseButton = true,
                autoDismiss = true,
                onClose = onBannerDismiss
            )
            // Back press does not close this error screen. Both of its actions run the same start,
            // 400 ms wait, end sequence.
            ErrorScreen(
                title = stringResource(R.string.dialog_title_error),
                description = stringResource(R.string.universal_setup_network_error_hint),
                hasCross = true,
                dialogShowing = showNetworkError,
                hasConfirmButton = true,
                hasCancelButton = false,
                isFullScreen = false,
                dismissOnBackPress = false,
                confirmButtonText = stringResource(R.string.try_again),
                onTextRemoval = {
                    scope.launch {
                        onRetryStarted()
                        // If scope is cancelled during this wait, onRetryStarted has already run
                        // but onRetryFinished never does.
                        delay(400L)
                        onRetryFinished()
                    }
                },
                onCancelled = {
                    scope.launch {
                        onRetryStarted()
                        // If scope is cancelled during this wait, onRetryCancelled is skipped
                        // after onRetryStarted has already run.
                        delay(400L)
                        onRetryCancelled()
                    }
                }
            )
            // The spinner appears only while showSaving is true and draws above the error screen.
            if (showSaving) {
                PelneTroProgressSpinnerModal(message = stringResource(R.string.saving_text))
            }
            // The discard dialog is the last child, so it draws above everything else.
            if (showDiscardDialog) {
                PelneTroAlertDialog(
                    title = stringResource(R.string.discard_changes_prompt),
                    description = stringResource(R.string.leave_and_discard_the_changes),
                    okButtonText = stringResource(R.string.discard),
                    cancelButtonText = stringResource(R.string.all_cancel),
                    onConfirm = onConfirm,
                    onCancel = onDismiss
                )
            }
        }
    }
}
