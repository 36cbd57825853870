/*
 * Each call creates a new, separate Compose boolean state that starts false, so callers never
 * share it.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BooleanStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
