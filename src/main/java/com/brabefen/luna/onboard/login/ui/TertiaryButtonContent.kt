/*
 * Renders the tertiary button for the cannot-log-in case. Its click handler is built by
 * ToggleSheetReference from the sheet state, coroutine scope and pending flag held here. The
 * opt-in is needed because SheetState is an experimental Material3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import kotlinx.coroutines.CoroutineScope

/**
 * 无法登录按钮内容
 */
class TertiaryButtonContent(
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val sheetPending: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        PelneTroTertiaryButton(
            text = stringResource(id = R.string.setup_login_account_can_not_login),
            onClick = ToggleSheetReference(
                sheetState = sheetState,
                scope = scope,
                sheetPending = sheetPending
            )
        )
    }
}
