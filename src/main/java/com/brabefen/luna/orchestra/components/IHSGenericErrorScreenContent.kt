package com.brabefen.luna.orchestra.components

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.listItem.PelneTroListItem

object IHSGenericErrorScreenContent {
    /**
     * Only title is passed; remaining PelneTroListItem parameters take their defaults.
     */
    val instance: @Composable () -> Unit =
        {
            PelneTroListItem(
                    title = "hej",
            )
        }
}
