/*
 * Holds a stored composable lambda that draws nothing when called.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable

internal object HeroWithBodyEmptyLambda {
    val instance: @Composable () -> Unit = { }
}
