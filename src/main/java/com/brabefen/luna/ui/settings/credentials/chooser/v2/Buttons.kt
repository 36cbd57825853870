package com.brabefen.luna.ui.settings.credentials.chooser.v2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.pelnetro.design.composables.button.ButtonProperty
import com.pelnetro.design.composables.button.ButtonType
import com.pelnetro.design.theme.MainTheme
import java.util.Locale

/**
 * Draws a themed, shadowless button whose size preset sets its minimum height, padding and text
 * style. It shows an optional label in capitals. The default interaction source is remembered, so
 * press state survives recomposition unless the caller passes its own.
 */
@Composable
fun ContinueButton(modifier: Modifier, text: String?, size: ButtonType = ButtonType.MEDIUM,
                   colors: ButtonColors = getPrimaryColors(), border: BorderStroke? = null,
                   interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
                   shape: Shape = RectangleShape,
                   enabled: Boolean, onClick: () -> Unit) {

    // The size preset is turned into measurements on each recomposition. Only minHeight,
    // contentPadding and textStyle are read from it.
    val buttonProperty = ButtonProperty(size)

    Button(
        onClick = onClick,
        modifier = modifier.requiredHeightIn(min = buttonProperty.minHeight),
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = null,
        shape = shape,
        border = border,
        colors = colors,
        contentPadding = buttonProperty.contentPadding
    ) {
        Row( horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically ) {
            // With null text the button has no label but keeps its minimum height and still
            // responds to clicks when enabled.
            if (text != null) {
                Text(
                    text = text.uppercase(Locale.ROOT),
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = buttonProperty.textStyle
                )
            }
        }
    }
}

/**
 * Maps theme tokens to the enabled and disabled colours. It reads MainTheme, so it can only be
 * called during composition, as it is when used as ContinueButton's default argument.
 */
@Composable
fun getPrimaryColors(): ButtonColors {
    return ButtonDefaults.buttonColors(
        backgroundColor = MainTheme.colors.backgroundInversePrimary,
        contentColor = MainTheme.colors.contentInversePrimary,
        disabledBackgroundColor = MainTheme.colors.backgroundDisabled,
        disabledContentColor = MainTheme.colors.contentDisabled,
    )
}
