/*
 * Compose text helpers that give enrollment screens one look: Proxima Nova at 17sp, centered.
 * Plain text and paragraph text use a fixed default color, while button text sets no color of its
 * own.
 */
package com.brabefen.luna.ui.settings.enrollment.design

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelnetro.design.theme.MainFontFamilies
import com.pelnetro.design.theme.MainTheme

@Composable
fun ModuleEnrollmentText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color(0xFF454547)
) {
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontFamily = MainFontFamilies.proximaNova,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 23.sp
    )
}

/**
 * No color is passed here, so Material Text takes the surrounding content color, such as the one
 * set by the enclosing button.
 */
@Composable
fun ModuleEnrollmentButtonText(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier,
        fontFamily = MainFontFamilies.proximaNova,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 23.sp
    )
}

/**
 * Paragraph text uses a tighter 19sp line height and always gets vertical spacing.
 */
@Composable
fun ModuleEnrollmentParagraph(modifier: Modifier, text: String) {
    Text(
        modifier = modifier.padding(vertical = MainTheme.dimens.spacing20),
        text = text,
        color = Color(0xFF454547),
        fontFamily = MainFontFamilies.proximaNova,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 19.sp
    )
}
