/*
 * Routes every String text composable through BaseText, which hands the text, modifier, style,
 * colour, alignment, line limit, overflow mode and layout callback straight to Material Text. Each
 * public variant differs only in which MainTheme.typography style it passes and, for the dialog
 * variants, its default colour. The AnnotatedString overload calls Text itself because BaseText
 * takes only a String. Title and Subtitle take their default style from FontStyles rather than
 * MainTheme.typography, and ActionText appends clickable after the caller's modifier.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.pelnetro.design.theme.FontStyles
import com.pelnetro.design.theme.MainTheme

/**
 * The text composables of the design system: each draws its text in one style of the theme's
 * typography, in the theme's primary content colour unless the caller gives another.
 */
@Composable
private fun BaseText(
    modifier: Modifier,
    text: String,
    style: TextStyle,
    color: Color,
    textAlign: TextAlign?,
    maxLines: Int,
    overflow: TextOverflow,
    onTextLayout: (TextLayoutResult) -> Unit
) {
    // With the default maxLines of Int.MAX_VALUE the text wraps without limit; the overflow mode
    // only acts when the text goes past maxLines or its bounds.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        style = style
    )
}

/**
 * displayMedium: bold 32 sp on 40 sp lines under defaultTypography.
 */
@Composable
fun PelneTroDisplayMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.displayMedium, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * headerLarge: bold 28 sp on 34 sp lines under defaultTypography.
 */
@Composable
fun PelneTroHeaderLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.headerLarge, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * headerMedium: bold 24 sp on 30 sp lines under defaultTypography.
 */
@Composable
fun PelneTroHeaderMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.headerMedium, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * headerSmall: bold 20 sp on 26 sp lines under defaultTypography.
 */
@Composable
fun PelneTroHeaderSmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.headerSmall, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * labelLarge: semibold 18 sp on 24 sp lines, the same style Title uses by default.
 */
@Composable
fun PelneTroLabelLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.labelLarge, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * labelMedium: semibold 16 sp on 22 sp lines. Setting rows use it for their titles and the
 * snackbar for its action label.
 */
@Composable
fun PelneTroLabelMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.labelMedium, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * labelSmall: semibold 14 sp on 18 sp lines, the style ActionText always uses.
 */
@Composable
fun PelneTroLabelSmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.labelSmall, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * paragraphLarge: regular 18 sp on 26 sp lines, 2 sp taller per line than labelLarge at the same
 * size.
 */
@Composable
fun PelneTroParagraphLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.paragraphLarge, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * This String overload and the AnnotatedString one share a name; the compiler picks between them
 * by the type of text.
 */
@Composable
fun PelneTroParagraphMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.paragraphMedium, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * paragraphSmall: regular 14 sp on 20 sp lines, used for setting subtitles and tooltip text.
 */
@Composable
fun PelneTroParagraphSmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.paragraphSmall, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * paragraphExtraSmall: regular 12 sp on 16 sp lines, the smallest text style.
 */
@Composable
fun PelneTroParagraphExtraSmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.paragraphExtraSmall, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * The colour defaults to dialogPrimary instead of contentPrimary; dialogHeader is medium weight at
 * 20 sp on 26 sp lines.
 */
@Composable
fun PelneTroDialogHeaderText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.dialogPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.dialogHeader, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * The colour defaults to dialogSecondary; dialogContent is regular 16 sp on 22 sp lines.
 */
@Composable
fun PelneTroDialogContentText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.dialogSecondary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.dialogContent, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * The colour defaults to contentAccent, so dialog actions stand out from the dialog text;
 * dialogAction is medium 14 sp on 18 sp lines.
 */
@Composable
fun PelneTroDialogActionText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentAccent,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = BaseText(modifier, text, MainTheme.typography.dialogAction, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * For text with spans (bold parts, links) in the medium paragraph style.
 */
@Composable
fun PelneTroParagraphMediumText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    color: Color = MainTheme.colors.contentPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) {
    // Same parameters and defaults as the String version, so the spans' own styles are drawn on
    // top of paragraphMedium.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        style = MainTheme.typography.paragraphMedium
    )
}

/**
 * A title line (top bars, list items, section headers); fontStyle picks its style.
 */
@Composable
fun Title(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    fontStyle: TextStyle = FontStyles.labelLarge,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) = BaseText(modifier, text, fontStyle, color, null, maxLines, overflow) {}

/**
 * The line under a Title, in the small paragraph style unless fontStyle says otherwise.
 */
@Composable
fun Subtitle(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentSecondary,
    fontStyle: TextStyle = FontStyles.paragraphSmall,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) = BaseText(modifier, text, fontStyle, color, null, maxLines, overflow) {}

/**
 * A tappable label (e.g. a section header's action): onClick runs on a tap on the text.
 */
@Composable
fun ActionText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MainTheme.colors.contentPrimary,
    onClick: () -> Unit
) = BaseText(
    modifier.clickable(onClick = onClick),
    text,
    MainTheme.typography.labelSmall,
    color,
    null,
    Int.MAX_VALUE,
    TextOverflow.Clip
) {}
