/*
 * Shows the top bar with a back arrow that calls onBack. A non-null title is used as given;
 * otherwise singleSelection picks the singular or plural camera prompt.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

internal class TopBarContent(private val title: String?, private val singleSelection: Boolean, private val onBack: () -> Unit) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PelneTroTopBar(title ?: if (singleSelection) stringResource(R.string.select_camera) else stringResource(R.string.select_cameras), navIcon = Icons.ARROW_LEFT.resId, onNavClick = onBack)
    }
}
