/*
 * Builds lazy list rows for a list of credentials, one row per credential. Each row takes its icon
 * from the single credential type. It shows a trailing menu icon only when the current user is
 * owner and the credential is editable. Its subtitle labels pending or deleting credentials. Every
 * row's click goes to its own CredentialClickAction, but all rows share the same selection state,
 * coroutine scope and sheet state, so they all drive one bottom sheet.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.MultiCredentialHelper
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.isDeleting
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.isEditable
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.isPending
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.CoroutineScope

/**
 * Constructs the list of credential items from the given [credentials] list.
 * @param credentials List of credentials to show
 * @param type Type of the credential
 * @param isOwner value indicating whether current user is Owner
 * @param selectedCredential Mutable State of a selected credential
 * @param scope coroutine scope to launch actions
 * @param sheetState bottom sheet state
 */
internal data class LazyCredentialItems(
    private val credentials: List<CredentialResponse>,
    private val type: CredentialType,
    private val isOwner: Boolean,
    private val selectedCredential: MutableState<CredentialResponse?>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : (LazyListScope) -> Unit {
    /**
     * Runs as the content block of a lazy list; an empty credentials list adds no rows.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(credentials) { response ->
            PelneTroListItem(
                title = response.credentialName,
                iconRes = MultiCredentialHelper.getCredentialIcon(type).resId,
                iconTint = Color.Black,
                trailingTint = MainTheme.colors.contentTertiary,
                trailingIconRes = if (isOwner && response.isEditable()) {
                    // The trailing icon follows the same owner-and-editable rule that
                    // CredentialClickAction uses to accept the click, so only rows that react to a
                    // tap show it.
                    com.assaabloy.yale.R.drawable.three_dots_slash
                } else {
                    // Null leaves the row without a trailing icon.
                    null
                },
                subtitle = when {
                    // Pending is checked first, so a credential for which both checks hold shows
                    // the pending label.
                    response.isPending() -> {
                        stringResource(R.string.credential_state_pending)
                    }
                    // A credential that is neither pending nor deleting gets an empty subtitle.
                    response.isDeleting() -> {
                        stringResource(R.string.credential_state_deleting)
                    }
                    else -> {
                        ""
                    }
                },
                enabled = true,
                onClick = CredentialClickAction(
                    isOwner = isOwner,
                    credential = response,
                    selectedCredential = selectedCredential,
                    scope = scope,
                    sheetState = sheetState
                )
            )
        }
    }
}
