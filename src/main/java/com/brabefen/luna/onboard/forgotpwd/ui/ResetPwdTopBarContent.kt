/*
 * Renders the medium top bar for the password-reset step, with a localized title and a left-arrow
 * navigation icon. Its navigation click handler is a HandleBackReference built from the shared
 * boolean state and remembered across recompositions.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar
import com.pelnetro.design.theme.Icons

internal class ResetPwdTopBarContent(private val state: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        PelneTroMediumTopBar(
            title = stringResource(R.string.setup_forgot_my_pwd_reset_title),
            navIconRes = Icons.ARROW_LEFT.resId,
            onNavigationClick = remember { HandleBackReference(state) }
        )
    }
}
