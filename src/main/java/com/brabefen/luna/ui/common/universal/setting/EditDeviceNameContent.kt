/*
 * Builds the edit-device-name screen. EditDeviceNameScreenContent wraps a Scaffold with a top bar,
 * whose body is EditDeviceNameFields. That function packs its arguments into EditDeviceNameContent
 * and calls content with the scaffold's inner padding, which places a ConstraintLayout and
 * delegates to ConstraintLayoutContent. On top of the scaffold, flags from the caller drive the
 * overlays: banners by bannerState, the error screen by showNetworkError, the spinner by
 * showSaving and the discard dialog by showDiscardDialog. Nothing here keeps state of its own;
 * user actions go back out through callbacks, and retries run as coroutines in the supplied scope.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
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
 * Holds the form's values and callbacks and passes them unchanged to ConstraintLayoutContent. It
 * has no state of its own.
 */
internal class EditDeviceNameContent(
  private val requester: FocusRequester,
  private val onFocusChange: Function1<kotlin.Boolean, kotlin.Unit>,
  private val maxLength: kotlin.Int,
  private val text: kotlin.String,
  private val onTextChange: Function1<kotlin.String, kotlin.Unit>,
  private val selection: CursorSelection?,
  private val enabled: kotlin.Boolean,
  private val source: MutableInteractionSource,
  private val hint: kotlin.String,
  private val onInputClick: Function0<kotlin.Unit>,
  private val focusState: MutableState<kotlin.Boolean>,
  private val saveEnabled: kotlin.Boolean,
  private val onSave: Function0<kotlin.Unit>
) {
  @Composable
  fun content(padding: PaddingValues) {
    // The scaffold padding is applied before fillMaxSize, so the layout fills only the area left
    // inside the scaffold's padding, such as the space below the top bar.
    val modifier: Modifier = Modifier.padding(padding).fillMaxSize()
    ConstraintLayout(modifier = modifier) {
      // ConstraintLayoutContent is created inside the lambda because it needs the
      // ConstraintLayoutScope receiver, and it is invoked at once. An empty lambda fills the
      // onHelpersChanged slot.
      ConstraintLayoutContent(this, {}, requester, onFocusChange, maxLength, text, onTextChange, selection,
        enabled, source, hint, onInputClick, focusState, saveEnabled, onSave)()
    }
  }
}

/**
 * The scaffold body of the edit-name screen: the name field under its hint and the save button,
 * laid out by EditDeviceNameContent.
 */
@Composable
internal fun EditDeviceNameFields(
    innerPadding: PaddingValues,
    focusRequester: FocusRequester,
    onFocusChanged: (Boolean) -> Unit,
    maxLength: Int,
    name: String,
    onNameChange: (String) -> Unit,
    selection: CursorSelection,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    hint: String,
    onSubmit: () -> Unit,
    hasFocus: MutableState<Boolean>,
    isNameValid: Boolean,
    onClear: () -> Unit
) {
    // The arguments are positional. As a result, onSubmit becomes the field's icon action
    // (onInputClick), isNameValid becomes the save button's enabled flag, and onClear becomes the
    // save button's click action.
    EditDeviceNameContent(
        focusRequester, onFocusChanged, maxLength, name, onNameChange, selection, enabled,
        interactionSource, hint, onSubmit, hasFocus, isNameValid, onClear
    ).content(innerPadding)
}

/**
 * This is the top-level screen. Every flag and callback comes from the caller, and the screen
 * reports events back instead of changing any flag itself. The scope is used only to run the retry
 * sequences.
 */
internal class EditDeviceNameScreenContent(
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
        // Box stacks its children in order. The banners, error screen, spinner and dialog
        // therefore draw above the scaffold, and each later child draws above the earlier ones.
        Box(contentAlignment = Alignment.TopStart) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.universal_setting_edit_device_name_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBack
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
            // This banner is visible only for BANNER_SUCCESS, and the negative one only for
            // BANNER_FAILURE, so at most one shows at a time. Both use colorArgb, but only this
            // one is marked persistent.
            PelneTroPositiveBanner(
                parentViewTag = stringResource(R.string.universal_setting_device_name_positive_banner),
                backgroundColor = Color(colorArgb),
                visible = bannerState == BannerState.BANNER_SUCCESS,
                isPersistent = true,
                onDismiss = onBannerDismiss
            )
            PelneTroNegativeBanner(
                parentViewTag = stringResource(R.string.universal_setting_device_name_negative_banner),
                backgroundColor = Color(colorArgb),
                visible = bannerState == BannerState.BANNER_FAILURE,
                onDismiss = onBannerDismiss
            )
            // Both of its actions run the same start, 400 ms wait, end sequence. It slides in and
            // out with showNetworkError.
            ErrorScreen(
                title = stringResource(R.string.dialog_title_error),
                message = stringResource(R.string.universal_setup_network_error_hint),
                showClose = true,
                showBack = false,
                isVisible = true,
                showContent = showNetworkError,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onPrimaryClick = {
                    scope.launch {
                        // Each tap launches a new coroutine in scope. Quick repeated taps
                        // therefore run overlapping sequences, each calling onRetryStarted and
                        // then onRetryFinished.
                        onRetryStarted()
                        delay(400L)
                        onRetryFinished()
                    }
                },
                onCloseClick = {
                    scope.launch {
                        // This runs the same sequence as the primary action, except that it ends
                        // with onRetryCancelled instead of onRetryFinished.
                        onRetryStarted()
                        delay(400L)
                        onRetryCancelled()
                    }
                }
            )
            // The spinner is composed only while showSaving is true, and it draws above the
            // scaffold, banners and error screen.
            if (showSaving) {
                PelneTroProgressSpinnerModal(text = stringResource(R.string.saving_text))
            }
            // The discard button calls onConfirm. Both the cancel button and an outside dismiss
            // call onDismiss. The dialog stays on screen until the caller sets showDiscardDialog
            // to false.
            if (showDiscardDialog) {
                PelneTroAlertDialog(
                    title = stringResource(R.string.discard_changes_prompt),
                    text = stringResource(R.string.leave_and_discard_the_changes),
                    rightButtonText = stringResource(R.string.discard),
                    leftButtonText = stringResource(R.string.all_cancel),
                    rightButtonAction = onConfirm,
                    leftButtonAction = onDismiss,
                    onDismissRequest = onDismiss
                )
            }
        }
    }
}
