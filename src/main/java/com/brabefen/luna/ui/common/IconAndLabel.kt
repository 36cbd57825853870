/*
 * Draws one row with a 24-unit icon from the design library, a 16-unit spacer and then a medium
 * label holding the given text, all packed to the start and centred vertically. The theme's
 * padding (16 horizontal, 12 vertical) is added to the caller's modifier, so the content sits
 * inside that inset.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelnetro.design.composables.PelneTroHorizontalSpacer16
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The modifier has no default, so every call site must pass one, while color may be left out.
 */
@Composable
fun IconAndLabel(
    modifier: Modifier,
    icon: Icons,
    color: Color? = null,
    text: String
) {
    Row(
        modifier = modifier
            .padding(
                horizontal = MainTheme.dimens.spacing16,
                vertical = MainTheme.dimens.spacing12
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null color omits the tint argument and leaves PelneTroIcon's own default tint, rather
        // than passing a tint.
        if (color != null) {
            PelneTroIcon(
                modifier = Modifier.size(MainTheme.dimens.spacing24),
                icon = icon,
                tint = color
            )
        } else {
            PelneTroIcon(
                modifier = Modifier.size(MainTheme.dimens.spacing24),
                icon = icon
            )
        }
        // The label gets no modifier or colour, so its look comes from the label composable's own
        // defaults.
        PelneTroHorizontalSpacer16()
        PelneTroLabelMediumText(
            text = text
        )
    }

}
