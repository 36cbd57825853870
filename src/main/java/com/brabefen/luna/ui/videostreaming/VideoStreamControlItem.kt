/*
 * One video control entry with an optional icon or icon path, an optional string id or text, and
 * an activated flag.
 */
package com.brabefen.luna.ui.videostreaming

import com.pelnetro.design.theme.Icons

data class VideoStreamControlItem(
    val icon: Icons? = null,
    val iconPath: String? = null,
    val stringId: Int? = null,
    val string: String? = null,
    val isActivated: Boolean = false
)
