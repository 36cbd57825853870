/*
 * Provides bottom-sheet window insets taken from the Material 3 defaults and narrowed to one side.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

object BottomSheetInsetsProvider {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun bottomSheetInsets(): WindowInsets {
        // Dropping the top, left and right sides leaves the sheet padded only against insets at
        // the bottom edge.
        return BottomSheetDefaults
            .windowInsets
            .only(WindowInsetsSides.Bottom)
    }
}
