/*
 * Shared dp sizes that ButtonProperty assigns per button type, compiled into the ButtonPropertyKt
 * class.
 */
@file:JvmName("ButtonPropertyKt")

package com.pelnetro.design.composables.button

import androidx.compose.ui.unit.dp

// Buttons
val smallMinHeight = 36.dp
val smallIconSize = 20.dp
val mediumMinHeight = 48.dp
val roundMinHeight = 64.dp
val roundIconSize = 32.dp
val mediumIconSize = 24.dp
val iconPadding = 12.dp
