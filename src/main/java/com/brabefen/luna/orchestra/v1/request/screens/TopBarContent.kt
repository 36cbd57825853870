/*
 * There are two top bars with a back arrow. The detail-screen function calls onBack directly,
 * while the class always passes true to onBackNavigate.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

@Composable
internal fun TopBarContent(onBack: () -> Unit) =
    PelneTroTopBar(
        title = stringResource(R.string.orihs_access_detail_title_new),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack,
    )

/**
 * The class keeps its callback and can be invoked like a composable, titled with the instructions
 * string.
 */
class TopBarContent(
    private val onBackNavigate: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = stringResource(R.string.orihs_add_instructions_not_optional),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = { onBackNavigate(true) },
        )
    }
}
