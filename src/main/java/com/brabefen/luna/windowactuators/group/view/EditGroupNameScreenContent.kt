/*
 * Builds the edit-group-name screen from state holders passed in by its caller: a tip and a name
 * field pinned to the top, a save button dock pinned to the bottom, and up to three overlays. Each
 * overlay appears only while its flag (isSaving, isEmptyNameShown or isButtonEnabled) is true, so
 * showing and hiding them means setting those flags. The field edits currentName, which the save
 * button, the save confirmation and the clear icon also receive.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModel
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.MainTheme

/**
 * Holds no state of its own: every field is shared with the caller, so writes made by the handlers
 * below are visible to whoever created the instance and recompose Content wherever those states
 * are read.
 */
internal class EditGroupNameScreenContent(
    private val requester: FocusRequester,
    private val source: MutableInteractionSource,
    private val isFocused: MutableState<Boolean>,
    private val currentName: MutableState<String>,
    private val nameInput: MutableState<String>,
    private val isDuplicateShown: MutableState<Boolean>,
    private val isSaving: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val model: EditWindowGroupViewModel,
    private val isEmptyNameShown: MutableState<Boolean>,
    private val isButtonEnabled: MutableState<Boolean>,
    private val navController: NavController,
) {

    @Composable
    fun Content(it: PaddingValues) {
        // Scaffold padding comes before fillMaxSize and the spacing16 horizontal inset after it,
        // so the inset sits inside the area the scaffold leaves.
        ConstraintLayout(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .padding(horizontal = MainTheme.dimens.spacing16),
        ) {
            // info is tied only to the parent top, and action to the parent bottom spanning start
            // to end; nothing links one to the other.
            val (info, action) = createRefs()
            Column(
                modifier = Modifier
                    .constrainAs(info) {
                        top.linkTo(parent.top)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                PelneTroParagraphMediumText(
                    modifier = Modifier
                        .padding(top = MainTheme.dimens.spacing28),
                    text = stringResource(R.string.edit_group_name_screen_tip),
                )

                // The field shows currentName as its value and nameInput as its hint; the handlers
                // are remembered, so each is built once and keeps the state objects from the first
                // composition.
                PelneTroNameInputWithHint(
                    modifier = Modifier
                        .focusRequester(requester)
                        .onFocusChanged(remember { FocusChangeHandler(isFocused) })
                        .padding(top = MainTheme.dimens.spacing24),
                    value = currentName.value,
                    hint = nameInput.value,
                    onValueChange = remember { GroupNameChangeHandler(currentName) },
                    selection = CursorSelection.END,
                    interactionSource = source,
                    filters = mutableListOf(MaxLengthFilter(40)),
                    onIconClick = remember {
                        // The clear icon action gets the same requester, focus flag and name state
                        // as the field itself.
                        ClearNameOrFocusAction(
                            requester = requester,
                            focusRequested = isFocused,
                            name = currentName,
                        )
                    }
                )
            }

            // The buttons slot builds a new SaveChangesButtonContent each time it runs, passing
            // currentName and the isSaving flag that controls the confirmation dialog below.
            PelneTroButtonDock(
                modifier = Modifier
                    .constrainAs(action) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                buttons = { SaveChangesButtonContent(
                    name = currentName,
                    saving = isSaving
                ).invoke() }
            )

            // Save confirmation: cancel and outside dismissal share one remembered
            // DisableFlagAction on isSaving, while the confirm action is rebuilt on every
            // recomposition with the focus manager, view model, duplicate flag, isSaving and
            // current name.
            if (isSaving.value) {
                PelneTroAlertDialog(
                    title = stringResource(R.string.edit_group_name_screen_save_change),
                    text = stringResource(R.string.edit_group_name_screen_confirm_content),
                    leftButtonText = stringResource(R.string.cancel),
                    rightButtonText = stringResource(R.string.save),
                    leftButtonAction = remember { DisableFlagAction(isSaving) },
                    onDismissRequest = remember { DisableFlagAction(isSaving) },
                    rightButtonAction = SaveGroupNameAction(
                        focusManager,
                        model,
                        isDuplicateShown,
                        isSaving,
                        currentName,
                    ),
                )
            }
        }

        // The spinner with the saving text is driven by isEmptyNameShown and is emitted after the
        // layout, not inside it.
        if (isEmptyNameShown.value) {
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.edit_group_name_screen_saving),
            )
        }

        // Exit confirmation, shown while isButtonEnabled is true: the left button and dismissal
        // hide it again, and the right button clears the flag before popping the back stack.
        if (isButtonEnabled.value) {
            PelneTroAlertDialog(
                title = stringResource(
                    R.string.universal_setting_name_cancel_dialog_title
                ),
                text = stringResource(
                    R.string.universal_setting_name_cancel_dialog_content
                ),

                leftButtonText = stringResource(R.string.all_cancel),
                rightButtonText = stringResource(R.string.exit),

                leftButtonAction = remember { HideDialogAction(isButtonEnabled) },
                onDismissRequest = remember { HideDialogAction(isButtonEnabled) },
                rightButtonAction = DismissAndPopBackStack(
                    navController = navController,
                    isButtonEnabled = isButtonEnabled
                ),
            )
        }
    }
}
