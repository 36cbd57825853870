/*
 * Models the states a window control card can show as a sealed hierarchy, with a companion helper
 * that duplicates any data-class state.
 */
package com.pelnetro.design.composables.card

import androidx.compose.ui.graphics.Color
import com.pelnetro.design.animations.LottieAnimation
import com.pelnetro.design.theme.Icons

sealed class WindowControlState {
    object Initialization : WindowControlState()

    data class Default(
        val icon: Icons? = null,
        val iconVisible: Boolean = true,
        val animation: LottieAnimation? = null,
        val content: String = "",
        val currentPosition: Int = -1,
        val list: List<WindowControlItem> = emptyList()
    ) : WindowControlState()

    data class Information(
        val icon: Icons = Icons.EXCLAMATION_CIRCLE,
        val tint: Color,
        val subTitle: String = "",
        val content: String = "",
        val currentPosition: Int = -1,
        val list: List<WindowControlItem> = emptyList()
    ) : WindowControlState()

    data class Loading(val loadText: String = "") : WindowControlState()

    data class NoConnection(
        val icon: Icons = Icons.WIFI_SLASH,
        val subTitle: String = "",
        val content: String = ""
    ) : WindowControlState()

    companion object {
        /**
         * Each data-class branch calls its generated copy with no arguments, giving a new instance
         * with equal properties; lists are shared, since data-class copy is shallow.
         */
        fun copy(original: WindowControlState) = when (original) {
            is Default -> original.copy()
            is Information -> original.copy()
            is Loading -> original.copy()
            is NoConnection -> original.copy()
            else -> null
        }
    }
}
