/*
 * Supplies Compose boolean state that starts at false; each invoke returns a new holder.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateVisibilityState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
