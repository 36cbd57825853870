/*
 * Holds a stored composable lambda that emits nothing when invoked.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable

internal object PelneTroBannerEmptyLambdaThree {
    val instance: @Composable () -> Unit = {
    }
}
