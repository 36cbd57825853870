/*
 * Shows an editor for one lock's free-text instructions, with confirmation dialogs for leaving and
 * for deleting. LockInstructions owns the state: the edited text and two flags that show the
 * dialogs. It derives from them which dock button appears and whether Save is enabled, then passes
 * everything to LockInstructionsContent. Edits flow back up through ForwardStringAction into the
 * text state. Saving hands onSave a copy of lockInfo carrying the edited text, and a confirmed
 * delete hands onDelete the lock id.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.simplified.HouseInfo
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

@Composable
fun LockInstructions(
    onBack: () -> Unit,
    onSave: (LockInfo) -> Unit,
    onDelete: (String) -> Unit,
    lockInfo: LockInfo,
    lockInstruction: LockInstructionVariant,
    hasActiveAccess: Boolean,
) {
    // Only the RO variant counts as fulfilled or unsupportable; every other variant makes the text
    // editable and shows the button dock.
    val dataFulfilledOrUnsupportable = lockInstruction is LockInstructionVariant.RO
    var isLoading by remember { mutableStateOf(false) } 

    // The baseline for both flags below comes from the variant, not from lockInfo, whose own
    // lockDescription is replaced on save.
    val originalDescription = lockInstruction.lockDescription
    // Seeded once with the baseline; since remember has no key, a recomposition with another
    // lockInstruction keeps the text already typed.
    var userDescription by remember { mutableStateOf(originalDescription) }
    // True only while a non-blank saved text is untouched, which swaps Save for the delete button.
    // Example: baseline "Key in the mailbox" and no edits gives true; a null baseline gives false
    // even with no edits.
    val isUserDescriptionUnchanged =
        !dataFulfilledOrUnsupportable &&
                !originalDescription.isNullOrBlank() &&
                userDescription == originalDescription

    // Enables Save for non-blank text that differs from the baseline. Example: clearing the field
    // to "" gives false, so Save shows but stays disabled; typing "Gate code at door" over an
    // empty baseline gives true.
    val isUserDescriptionFilled =
        !dataFulfilledOrUnsupportable &&
                !userDescription.isNullOrBlank() &&
                userDescription != originalDescription

    val showDeleteDialog = remember { mutableStateOf(false) }
    val showQuitDialog = remember { mutableStateOf(false) }

    // Confirming deletes by id first and only then hides the dialog; what happens to this screen
    // afterwards is left to onDelete.
    if (showDeleteDialog.value) {
        DeleteDialog(
            onConfirm = {
                onDelete(lockInfo.id)
                showDeleteDialog.value = false
            },
            onDismiss = { showDeleteDialog.value = false },
            hasActiveAccess = hasActiveAccess,
        )
    }
    // Confirming leaves through onBack without closing the dialog; dismissing only hides it and
    // keeps the edited text.
    if (showQuitDialog.value) {
        QuitDialog(
            onConfirm = onBack,
            onDismiss = { showQuitDialog.value = false },
        )
    }

    if (isLoading) {
        PelneTroProgressSpinnerModal(stringResource(R.string.loading))
    }

    MainTheme {
        Surface {
            // The top bar's back action is rerouted to the quit dialog, so leaving always needs a
            // confirmation, whether or not anything was edited.
            LockInstructionsContent(
                onBack = { showQuitDialog.value = true },
                dataFulfilledOrUnsupportable = dataFulfilledOrUnsupportable,
                isUserDescriptionUnchanged = isUserDescriptionUnchanged,
                lockInfo = lockInfo,
                originalDescription = originalDescription,
                hasActiveAccess = hasActiveAccess,
                onDescriptionChanged = {
                    userDescription = it
                },
                isUserDescriptionFilled = isUserDescriptionFilled,
                onSave = onSave,
                userDescription = userDescription,
                showDeleteDialog = {
                    showDeleteDialog.value = true
                }
            )
        }
    }
}

/**
 * The instructions form under its top bar: the lock's name and the description field, read-only
 * when the data is fulfilled or cannot be changed. The dock offers Save for a changed, non-blank
 * text and the delete button for an unchanged saved one.
 */
@Composable
private fun LockInstructionsContent(
    onBack: () -> Unit,
    dataFulfilledOrUnsupportable: Boolean,
    isUserDescriptionUnchanged: Boolean,
    lockInfo: LockInfo,
    originalDescription: String?,
    hasActiveAccess: Boolean,
    onDescriptionChanged: (String) -> Unit,
    isUserDescriptionFilled: Boolean,
    onSave: (LockInfo) -> Unit,
    userDescription: String?,
    showDeleteDialog: () -> Unit,
) {
    Scaffold(topBar = { TopBarContent(onBackNavigate = { onBack() }).invoke() }) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                PelneTroHeaderSmallText(
                    modifier = Modifier.padding(vertical = 8.dp),
                    text = lockInfo.name
                )
                // A null description shows as an empty field; each change goes up through
                // ForwardStringAction to the caller's state and returns here as userDescription on
                // recomposition.
                PelneTroInputWithHint(
                    value = userDescription ?: "",
                    onValueChange = ForwardStringAction(onDescriptionChanged),
                    readOnly = dataFulfilledOrUnsupportable,
                    singleLine = false,
                    hint = stringResource(R.string.orihs_lock_description_hint),
                )
                PelneTroParagraphSmallText(
                    modifier = Modifier.padding(vertical = 8.dp),
                    text = stringResource(R.string.orihs_lock_description_disclaimer)
                )
            }
            // The dock exists only for editable variants, so a read-only lock offers neither Save
            // nor delete.
            if (!dataFulfilledOrUnsupportable) {
                PelneTroButtonDock(modifier = Modifier.align(Alignment.BottomCenter)) {
                    if (isUserDescriptionUnchanged) {
                        PelneTroTertiaryButton(
                            text = stringResource(R.string.orihs_lock_description_delete_instructions_button),
                            onClick = showDeleteDialog
                        )
                    } else {
                        // The action is rebuilt on each recomposition, so it captures the current
                        // text; a null text would become an empty string, but Save is disabled in
                        // that case.
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.save),
                            enabled = isUserDescriptionFilled,
                            onClick = CopyLockInfoAction(onSave, lockInfo, userDescription ?: "")
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun DeleteDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    hasActiveAccess: Boolean,
) {
    // Only the body text depends on hasActiveAccess; the title and both buttons stay the same.
    val message = if (hasActiveAccess) {
        stringResource(R.string.ihs_delete_instructions_with_active_access_dialog_body)
    } else {
        stringResource(R.string.ihs_delete_instructions_dialog_body)
    }

    PelneTroAlertDialog(
        modifier = Modifier.padding(16.dp),
        title = stringResource(R.string.ihs_delete_instructions_dialog_title),
        text = message,
        leftButtonText = stringResource(R.string.cancel),
        rightButtonText = stringResource(R.string.delete),
        leftButtonAction = onDismiss,
        rightButtonAction = onConfirm
    )

}

@Composable
fun QuitDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    PelneTroAlertDialog(
        modifier = Modifier.padding(16.dp),
        title = stringResource(R.string.orihs_back_lock_description_dialog_title),
        text = stringResource(R.string.orihs_back_lock_description_dialog_title_message),
        leftButtonText = stringResource(R.string.cancel),
        rightButtonText = stringResource(R.string.ihs_quit_dialog_button),
        leftButtonAction = onDismiss,
        rightButtonAction = onConfirm
    )

}


@Preview
@Composable
fun LockInstructionsPreview() {
    // Sample locks grouped by house name; only the first lock of the first house is rendered.
    val locksByHouse = mapOf(
        "Hus ett" to listOf(
            LockInfo(
                id = "L123",
                name = "Framsidan",
                lockDescription = null,
                houseInfo = HouseInfo(id = "h1", name = "Hus ett"),
                null
            ),
            LockInfo(
                id = "L124",
                name = "Garaget",
                lockDescription = null,
                houseInfo = HouseInfo(id = "h1", name = "Hus ett"),
                null
            )
        ),
        "Sommarstugan" to listOf(
            LockInfo(
                id = "L125",
                name = "Altandörren",
                lockDescription = null,
                houseInfo = HouseInfo(id = "h2", name = "Sommarstugan"),
                null
            )
        )
    )

    val lockInfo = locksByHouse["Hus ett"]!!.first()

    val lockInstruction = locksByHouse["Hus ett"]!!.first()

    // Wrapping the lock in RW shows the editable path; with a null description the field starts
    // empty and Save is disabled.
    LockInstructions(
        onBack = {},
        onSave = {},
        onDelete = {},
        lockInfo = lockInfo,
        lockInstruction = LockInstructionVariant.RW(lockInstruction),
        hasActiveAccess = true
    )
}
