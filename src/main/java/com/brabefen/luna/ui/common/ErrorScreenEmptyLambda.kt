/*
 * Holds a stored composable lambda that emits nothing when called.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable

internal object ErrorScreenEmptyLambda {
    val instance: @Composable () -> Unit = {
    }
}
