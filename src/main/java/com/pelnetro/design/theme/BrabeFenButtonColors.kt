/*
 * Turns a flat palette of button colors into Material ButtonColors for primary, secondary and
 * tertiary buttons, each with a normal and a pressed variant. Every getter calls the composable
 * ButtonDefaults.buttonColors, so it can only be read during composition and returns a new value
 * on each read. Each pressed variant differs from its normal one only in enabled background.
 */
package com.pelnetro.design.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * As a data class it compares by value, so two palettes holding the same colors are equal.
 */
@Stable
data class BrabeFenButtonColors(
    val buttonBGPrimary: Color,
    val buttonBGPrimaryPressed: Color,
    val buttonBGPrimaryDisabled: Color,
    val buttonBGSecondary: Color,
    val buttonBGSecondaryPressed: Color,
    val buttonStroke: Color,
    val buttonStrokePressed: Color,
    val buttonContentPrimary: Color,
    val buttonContentSecondary: Color,
    val buttonContentDisabled: Color
){

    /**
     * Content uses buttonContentSecondary, not buttonContentPrimary, over the filled primary
     * background.
     */
    val primaryButtonColors: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            backgroundColor = buttonBGPrimary,
            contentColor = buttonContentSecondary,
            disabledBackgroundColor = buttonBGPrimaryDisabled,
            disabledContentColor = buttonContentDisabled
        )

    val primaryButtonPressedColors: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            backgroundColor = buttonBGPrimaryPressed,
            contentColor = buttonContentSecondary,
            disabledBackgroundColor = buttonBGPrimaryDisabled,
            disabledContentColor = buttonContentDisabled
        )

    /**
     * Background is transparent both enabled and disabled, so only the content color shows; the
     * values match the tertiary set.
     */
    val secondaryButtonColors: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = buttonContentPrimary,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = buttonContentDisabled
        )

    /**
     * Only the enabled background changes when pressed; the disabled background stays transparent.
     */
    val secondaryButtonPressedColors: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            backgroundColor = buttonBGSecondaryPressed,
            contentColor = buttonContentPrimary,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = buttonContentDisabled
        )

    val tertiaryButtonColors: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = buttonContentPrimary,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = buttonContentDisabled
        )

    /**
     * Uses the same colors as the secondary pressed set, including buttonBGSecondaryPressed.
     */
    val tertiaryButtonPressedColors: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            backgroundColor = buttonBGSecondaryPressed,
            contentColor = buttonContentPrimary,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = buttonContentDisabled
        )
}
