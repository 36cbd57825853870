package com.pelnetro.design.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The spacing scale of the design system; each name is its default size in dp.
 */
@Immutable
data class Dimens(
    val spacing4: Dp = 4.dp,
    val spacing6: Dp = 6.dp,
    val spacing8: Dp = 8.dp,
    val spacing12: Dp = 12.dp,
    val spacing16: Dp = 16.dp,
    val spacing20: Dp = 20.dp,
    val spacing24: Dp = 24.dp,
    val spacing28: Dp = 28.dp,
    val spacing32: Dp = 32.dp,
    val spacing40: Dp = 40.dp,
    val spacing48: Dp = 48.dp,
    val spacing64: Dp = 64.dp,
    val spacing72: Dp = 72.dp,
    val spacing80: Dp = 80.dp,
    val spacing96: Dp = 96.dp,
    val spacing160: Dp = 160.dp,
    val buttonRoundedCornerSize: Dp = 8.dp
)

/**
 * Which set of dimensions a theme uses; mainDimens builds it.
 */
enum class DimensSpecification {
    DEFAULT
}

fun defaultDimens(): Dimens = Dimens()

fun mainDimens(specification: DimensSpecification): Dimens {
    return when (specification) {
        DimensSpecification.DEFAULT -> defaultDimens()
    }
}

/**
 * The dimensions of the surrounding MainTheme.
 */
@Composable
fun dimens(): Dimens = LocalDimens.current
