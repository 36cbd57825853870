/*
 * Supplies lazy list item content made of PelneTroVerticalSpacer96, which gives a vertical gap
 * between entries.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.pelnetro.design.composables.PelneTroVerticalSpacer96

object SpacerItemContent {
    @Composable
    fun LazyItemScope.spacerItemContent() = PelneTroVerticalSpacer96()
}
