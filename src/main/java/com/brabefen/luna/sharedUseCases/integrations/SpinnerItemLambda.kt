/*
 * Provides a reusable lazy-list item that draws a vertical spacer followed by a full-width
 * progress spinner.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroVerticalSpacer48

/**
 * Kept as a stored lambda so list builders can pass it directly as an item's content block.
 */
object SpinnerItemLambda {

    // Lazy list item shown while the security areas are loading
    internal val Spinner: @Composable LazyItemScope.() -> Unit = {
        PelneTroVerticalSpacer48()

        PelneTroProgressSpinner(
            modifier = Modifier.fillMaxWidth(),
            ""
        )
    }
}
