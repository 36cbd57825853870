package com.brabefen.luna.ui.common.components

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons

internal object XmarkCircleIconComposable {

    /**
     * Only the width is fixed at 24dp; the height is left to PelneTroIcon and its parent.
     */
    private val xmarkCircleIcon: @Composable () -> Unit = {
        PelneTroIcon(
            Modifier.width(24.dp),
            Icons.XMARK_CIRCLE_FILLED
        )
    }

    operator fun invoke() = xmarkCircleIcon
}
