/*
 * Renders the body of the credential list screen from state passed in by the caller: an
 * empty-state message when the list has no entries, otherwise a ConstraintLayout that hands the
 * list and selection state to ConstraintLayoutContent. A limit dialog and an error dialog can be
 * composed on top of either view. The class keeps no state of its own, since the MutableState
 * holders, scope and sheet state belong to the caller and are shared with ConstraintLayoutContent.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.material.ModalBottomSheetState
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.MultiCredentialHelper
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Holds one snapshot of screen state; the two limit flags and the three error flags are each
 * reduced to a single dialog, so which flag is set never changes the dialog's text.
 */
class CredentialListContent(
    private val credentials: List<CredentialResponse>?,
    private val limitReachedA: Boolean,
    private val limitReachedB: Boolean,
    private val type: CredentialType,
    private val onMaxDismiss: () -> Unit,
    private val errorA: Boolean,
    private val errorB: Boolean,
    private val errorC: Boolean,
    private val onTryAgain: () -> Unit,
    private val onDismissed: () -> Unit,
    private val firstListFlag: Boolean,
    private val onCredentialSelected: (CredentialResponse) -> Unit,
    private val secondListFlag: Boolean,
    private val selectedCredential: MutableState<CredentialResponse?>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val showSheet: MutableState<Boolean>
) {

    /*
    * In case no credential is added yet an empty state column is rendered
    * */
    @Composable
    fun renderContent(it: PaddingValues) {
        // A null list means nothing below is composed, neither content nor either dialog, so the
        // dialogs only appear once a list has been supplied.
        if (credentials != null) {
            // An empty list still reaches the dialog checks below; for example, one error flag
            // with zero credentials shows the empty state with the error dialog over it.
            if (credentials.isEmpty()) {
                // The column applies the PaddingValues given to renderContent and fills the space.
                // Its alignment is Start, so the icon centers itself with align and the texts
                // center through full width plus TextAlign.
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Icon
                    PelneTroIcon(
                        icon = MultiCredentialHelper.getCredentialIcon(type),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 96.dp)
                            .size(MainTheme.dimens.spacing64),
                        tint = MainTheme.colors.contentPrimary
                    )
                    // Title
                    PelneTroLabelLargeText(
                        text = stringResource(
                            id = R.string.credential_list_empty_title,
                            credentialNameResource(type)
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().padding(
                            top = 72.dp,
                            start = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing16)
                    )
                    // Content
                    PelneTroParagraphMediumText(
                        text = stringResource(
                            id = R.string.credential_list_empty_content,
                            credentialNameResource(type),
                            credentialNameResource(type)
                        ),
                        modifier = Modifier.fillMaxWidth().padding(
                            start = MainTheme.dimens.spacing48,
                            top = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing48
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                /*
                * Render list of credential items
                * */

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MainTheme.colors.backgroundPrimary)
                        .padding(it)
                ) {
                    // Gets the non-empty list plus the caller-owned selection state, scope, sheet
                    // state and sheet flag, so writes made there reach whoever holds those states;
                    // arguments are positional and must keep this order.
                    ConstraintLayoutContent(
                        firstListFlag,
                        type,
                        onCredentialSelected,
                        secondListFlag,
                        credentials,
                        selectedCredential,
                        scope,
                        sheetState,
                        showSheet
                    )
                }
            }
            // Either limit flag shows the same dialog, and it stays composed while a flag is true,
            // so it only goes away once the caller clears the flags.
            if (limitReachedA || limitReachedB) {
                // Title and text call credentialNameResource with an extra argument of 2, unlike
                // the single-argument calls elsewhere in this class.
                PelneTroAlertDialog(
                    title = stringResource(
                        id = R.string.credential_list_max_credential_title,
                        credentialNameResource(type, 2)
                    ),
                    text = stringResource(
                        id = R.string.credential_list_max_credential_content,
                        credentialNameResource(type, 2)
                    ),
                    rightButtonText = stringResource(id = R.string.all_ok),
                    rightButtonAction = onMaxDismiss
                )
            }
            // This check is separate from the limit check, so when flags of both kinds are set
            // both dialogs are composed together.
            if (errorA || errorB || errorC) {
                // None of these strings take the credential type, so the error dialog reads the
                // same for every type.
                val title = stringResource(id = R.string.credential_list_common_error_title)
                val content = stringResource(id = R.string.universal_common_error_content)
                val tryAgain = stringResource(id = R.string.all_try_again)
                val cancel = stringResource(id = R.string.all_cancel)
                // On confirm, onDismissed runs before onTryAgain. The cancel button runs only
                // onDismissed.
                PelneTroAlertDialog(
                    title = title,
                    text = content,
                    leftButtonText = cancel,
                    rightButtonText = tryAgain,
                    leftButtonAction = onDismissed,
                    rightButtonAction = {
                        onDismissed()
                        onTryAgain()
                    }
                )
            }
        }
    }
}
