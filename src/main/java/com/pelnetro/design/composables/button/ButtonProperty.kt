/*
 * Derives a button's text style, content padding, minimum height and icon size from its
 * ButtonType. The constructor runs applyTypeDefaults, so these values are set as soon as an
 * instance exists, taken from the shared dp constants and FontStyles.
 */
package com.pelnetro.design.composables.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.pelnetro.design.composables.button.ButtonType.*
import com.pelnetro.design.theme.FontStyles

class ButtonProperty(val type: ButtonType) {
    /**
     * Fixed at construction, and true only for SMALL_TRAILING and MEDIUM_TRAILING.
     */
    val isTrailing: Boolean = type == SMALL_TRAILING || type == MEDIUM_TRAILING
    /**
     * A type matched by no branch below leaves this and contentPadding unset, and reading either
     * one then throws.
     */
    lateinit var textStyle: TextStyle
    lateinit var contentPadding: PaddingValues
    var minHeight: Dp = Dp.Unspecified
    var iconSize: Dp = Dp.Unspecified

    init {
        applyTypeDefaults()
    }

    /**
     * This is public, so calling it again resets any changed values to the type's defaults.
     */
    fun applyTypeDefaults() {
        when (type) {
            SMALL, SMALL_TRAILING -> {
                minHeight = smallMinHeight
                textStyle = FontStyles.labelSmall
                iconSize = smallIconSize
                contentPadding = ButtonDefaults.ContentPadding
            }
            MEDIUM, MEDIUM_TRAILING -> {
                minHeight = mediumMinHeight
                textStyle = FontStyles.labelMedium
                iconSize = mediumIconSize
                contentPadding = ButtonDefaults.ContentPadding
            }
            ROUND_BUTTON -> {
                minHeight = roundMinHeight
                textStyle = FontStyles.labelMedium
                contentPadding = ButtonDefaults.ContentPadding
                iconSize = roundIconSize
            }
            // ICON keeps the medium sizes but pads 12dp on every side instead of the default
            // padding.
            ICON -> {
                minHeight = mediumMinHeight
                textStyle = FontStyles.labelMedium
                iconSize = mediumIconSize
                contentPadding = PaddingValues(iconPadding)
            }
            else -> { /* Do nothing */ }
        }
    }
}
