/*
 * Holds a stored composable lambda that passes its Modifier on to drawTextColumn. That function
 * stacks a small header and two paragraphs made from one message string, and each is followed by a
 * 16 dp spacer, including the last one.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.theme.MainTheme

internal object HeroWithBodyTextColumnLambda {
    @Composable
    fun drawTextColumn(mod: Modifier) {
        // Horizontal padding from the theme's spacing16 dimension is added to the caller's
        // modifier, while any vertical padding is left to the caller.
        Column(
            modifier = mod.padding(
                horizontal = MainTheme.dimens.spacing16
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val myText = "Some Message Displayed Here"
            PelneTroHeaderSmallText(
                text = myText,
            )
            PelneTroVerticalSpacer16()
            PelneTroParagraphMediumText(
                text = myText,
            )
            PelneTroVerticalSpacer16()
            // The shared string is reused here with a fixed suffix, so a change to myText updates
            // the header and both paragraphs together.
            PelneTroParagraphMediumText(
                text = "$myText again and again and again",
            )
            PelneTroVerticalSpacer16()
        }
    }

    val instance: @Composable (Modifier) -> Unit = { mod ->
        drawTextColumn(mod)
    }
}
