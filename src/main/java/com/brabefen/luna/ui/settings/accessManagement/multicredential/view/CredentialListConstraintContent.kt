/*
 * Lays out a credential management screen inside a ConstraintLayout scope owned by the caller: an
 * instruction text sits at the top and a lazy list of credentials sits below it, with an optional
 * delete-confirmation dialog and a loading spinner. The caller and this code share two
 * MutableState holders. A tap by an owner sets selectedCredential, while sheetVisible controls
 * whether the dialog is shown. Confirming the dialog reports the selected credential's id through
 * onCredentialSelected. A tap by a guest toggles the caller's bottom sheet instead.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun CredentialListConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    isOwner: Boolean,
    credentialType: CredentialType,
    onCredentialSelected: (Long) -> Unit,
    isLoading: Boolean,
    credentials: List<CredentialItemUI>,
    selectedCredential: MutableState<CredentialItemUI?>,
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    sheetVisible: MutableState<Boolean>,
) {
    // Remember the helpers hash before resetting so changes can be reported afterwards
    val helpersHashCode = scope.helpersHashCode
    // Clears the references and helpers left from the previous composition, so createRefs below
    // starts from a fresh set.
    scope.reset()

    with(scope) {
        val gap16Dp = MainTheme.dimens.spacing16
        val paddingTopDp = MainTheme.dimens.spacing28

        // The instruction is pinned to the parent's top and the list is anchored to the
        // instruction's bottom, so the list always follows the text.
        val (txtInstruction, lstCredentials) = createRefs()

        // The same value 10 is passed as a format argument and to credentialNameResource.
        PelneTroParagraphMediumText(
            text = stringResource(
                id = if (isOwner) {
                    R.string.credential_list_instruction
                } else {
                    R.string.credential_list_guest_instruction
                },
                10,
                credentialNameResource(credentialType, 10),
            ),
            modifier = Modifier
                .padding(horizontal = gap16Dp)
                .constrainAs(txtInstruction) {
                    top.linkTo(parent.top, paddingTopDp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)

                    // Stretches the width between the start and end links instead of wrapping the
                    // content.
                    width = Dimension.fillToConstraints
                },
        )

        LazyColumn(
            modifier = Modifier
                .constrainAs(lstCredentials) {
                    top.linkTo(txtInstruction.bottom, gap16Dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)

                    width = Dimension.fillToConstraints
                }
        ) {

            // Dividers are drawn only before rows after the first, so three credentials get two
            // dividers.
            itemsIndexed(credentials) { index, credential ->

                if (index > 0) Divider(thickness = 1.dp, color = MainTheme.colors.elevationLevel1)

                // The add icon stays hidden while nothing is selected, and hasDeviceFeature and
                // blockSelect are fixed to true here.
                CredentialListItem(
                    credential = credential,
                    index = index,
                    credentialName = credentialType.resName,
                    hasDeviceFeature = true,
                    hideAddIcon = selectedCredential.value == null,
                    blockSelect = true,
                ) {
                    if (isOwner) {
                        // A credentialId of -1 clears the selection instead of selecting that row,
                        // so the dialog's confirm button then reports nothing.
                        selectedCredential.value = if (credential.credentialId != -1L) {
                            credential
                        } else {
                            null
                        }
                    } else {
                        // animateTo suspends, so it runs on the caller's coroutine scope. Each tap
                        // flips the sheet between Hidden and Expanded based on its current
                        // visibility.
                        coroutineScope.launch {
                            if (sheetState.isVisible) {
                                sheetState.animateTo(ModalBottomSheetValue.Hidden)
                            } else {
                                sheetState.animateTo(ModalBottomSheetValue.Expanded)
                            }
                        }
                    }
                }
            }
        }

        if (sheetVisible.value) {
            // Cancel only closes the dialog. Confirm calls onCredentialSelected when a credential
            // is selected and closes the dialog either way.
            PelneTroAlertDialog(
                title = stringResource(
                    id = R.string.credential_delete_credential,
                    credentialNameResource(credentialType)
                ),
                text = stringResource(
                    id = R.string.credential_delete_info,
                    credentialNameResource(credentialType),
                    credentialNameResource(credentialType)
                ),
                rightButtonText = stringResource(id = R.string.all_confirm),
                leftButtonText = stringResource(id = R.string.all_cancel),
                leftButtonAction = { sheetVisible.value = false },
                rightButtonAction = {
                    selectedCredential.value?.let { onCredentialSelected(it.credentialId) }
                    sheetVisible.value = false
                }
            )
        }

        if (isLoading) {
            // The spinner is composed after the list and dialog, so it appears over them while
            // loading.
            PelneTroProgressSpinnerModal(stringResource(id = R.string.loading))
        }

        // Notifies the caller only when the helpers hash differs from the value captured before
        // reset.
        if (helpersHashCode != scope.helpersHashCode) {
            onHelpersChanged(
            )
        }
    }
}
