/*
 * Holds one composable lambda that draws a vertical spacer, then two list items with fixed error
 * code and error mode text.
 */
package com.brabefen.luna.orchestra.components

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroListItem

object ErrorScreensListContent {
    /**
     * Set once when the object initializes, so every caller shares this lambda.
     */
    val instance: @Composable () -> Unit =
        {
            PelneTroVerticalSpacer16()
            PelneTroListItem(
                    title = "Error code",
                    subtitle = "1234567890"

            )
            PelneTroListItem(
                    title = "Error mode",
                    subtitle = "3"
            )
        }
}
