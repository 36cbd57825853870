/*
 * Wraps the design-system top bar for error screens, showing the back and close icons only when
 * their flags are set.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

internal class ErrorTopBar (
        private val showClose: Boolean,
        private val showBack: Boolean,
        private val title: String,
        private val onBack: () -> Unit,
        private val onClose: () -> Unit
    ) {

        @Composable
        operator fun invoke() {

            // Icons stay null when their flag is off, yet onBack and onClose are passed through in
            // every case.
            var closeIcon: Int? = null
            var backIcon: Int? = null

            if (showClose) closeIcon = Icons.XMARK.resId
            if (showBack) backIcon = Icons.ARROW_LEFT.resId
            PelneTroTopBar(
                title = title,
                navIcon = backIcon,
                onNavClick = onBack,
                trailingIcon = closeIcon,
                onTrailingClick = onClose
            )
        }

}
