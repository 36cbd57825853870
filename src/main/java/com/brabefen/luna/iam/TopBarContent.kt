/*
 * Draws the titled top bar, whose hamburger click sets the shared flag and then calls onBack.
 */
package com.brabefen.luna.iam

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.widgets.TopBar

class TopBarContent(
    private val onBack: () -> Unit,
    private val flag: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The click handler is kept across recompositions and rebuilt only when onBack changes.
        TopBar(
            title = stringResource(R.string.iam_explore_title),
            onHamburgerIconClick = remember(onBack) { SetFlagAndInvoke(flag, onBack) }
        )
    }
}
