package com.pelnetro.design.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Named steps of the spacing scale, for screens that use fixed sizes rather than MainTheme.dimens.
val SpacingXSmall: Dp = 4.dp
val SpacingSmall: Dp = 8.dp
val SpacingXXXLarge: Dp = 48.dp
val SpacingGiant: Dp = 64.dp

// Size of an icon drawn in a settings row.
val SizeDefaultIconButton: Dp = 24.dp

// Stroke width of a circular progress indicator.
val SizeProgressBarWidth: Dp = 4.dp

// The palette's yellow accent.
val pelneTroYellow: Color = yellow200

// Named colours of the light palette for settings rows, reached as Color.X.
val Color.Companion.TextDefault: Color get() = gray500
val Color.Companion.TextSecondary: Color get() = gray300
val Color.Companion.TextHint: Color get() = gray200
val Color.Companion.PureError: Color get() = red400
val Color.Companion.successGreen: Color get() = green400
val Color.Companion.focusedActiveYellow: Color get() = yellow200
val Color.Companion.inactiveGrayIndicator: Color get() = gray200
