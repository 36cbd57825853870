/*
 * Gives bottom sheets the Material3 default window insets trimmed to the bottom side only, so top
 * and horizontal insets are dropped and only bottom system insets pad the sheet.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.login.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

object BottomSheetInsetsProvider {
    @Composable
    fun bottomSheetInsets() = BottomSheetDefaults.windowInsets.only(WindowInsetsSides.Bottom)
}
