/*
 * Supplies the window insets for material3 bottom sheets, keeping only the bottom side of the
 * library defaults.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

object BottomSheetInsetsProvider {
    /**
     * Composable because BottomSheetDefaults.windowInsets is read during composition; the top,
     * start and end insets are dropped.
     */
    @Composable
    fun bottomSheetInsets(): WindowInsets = BottomSheetDefaults.windowInsets.only(WindowInsetsSides.Bottom)
}
