/*
 * Draws the login screen's medium top bar with its title string and a left-arrow navigation icon.
 * Tapping the icon runs onBackClick, and the invoke operator lets an instance be called like a
 * composable function.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar
import com.pelnetro.design.theme.Icons

internal class TopBarContent(
    private val onBackClick: () -> Unit,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        PelneTroMediumTopBar(
            title = stringResource(R.string.setup_login_account_top_bar_title),
            navIconRes = Icons.ARROW_LEFT.resId,
            onNavigationClick = onBackClick
        )
    }
}
