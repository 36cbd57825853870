package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.pelnetro.design.theme.Gray500
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.Red400

private val cornerShape = RoundedCornerShape(6.dp)
private val borderWidth = 2.dp
private val fieldHeight = 48.dp
private val fieldWidth = 113.dp
private val fieldSpacing = 10.dp
private val fieldPadding = 18.dp

/**
 * A fixed-size clickable field showing [text] with a chevron at its end.
 */
@Composable
fun Selector(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    isError: Boolean,
    onClick: () -> Unit,
) {
    val backgroundColor = getBackgroundColor(enabled)
    val borderColor = getBorderColor(isError)
    val textColor = getTextColor(enabled = enabled)

    // Order matters: the end padding comes before the size, so the spacing sits outside the 113 by
    // 48 dp box. Background and border follow the size so they fill it. The 16 dp inset comes
    // after the border, so the clickable area covers only the inner region, not the horizontal
    // inset.
    val modifier = modifier
        .padding(end = fieldSpacing)
        .width(fieldWidth)
        .height(fieldHeight)
        .background(color = backgroundColor, shape = cornerShape)
        .border(
            width = borderWidth,
            color = borderColor,
            shape = cornerShape,
        )
        .padding(horizontal = MainTheme.dimens.spacing16)
        .clickable(
            enabled = enabled,
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        )
    Column(
        modifier = modifier,
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxSize(),
        ) {
            val (sampleText, chevronDown) = createRefs()

            PelneTroParagraphMediumText(
                modifier = Modifier.constrainAs(sampleText) {
                    start.linkTo(parent.start)
                    end.linkTo(chevronDown.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // Text fills the space between the start edge and the chevron. With one line
                    // and an ellipsis, long text is cut off instead of pushing the chevron out.
                    width = Dimension.fillToConstraints
                },
                text = text,
                color = textColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            PelneTroIcon(
                modifier = Modifier.constrainAs(chevronDown) {
                    start.linkTo(sampleText.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                res = Icons.CHEVRON_DOWN,
                color = textColor,
            )
        }
    }
}

@Composable
@Suppress("LongMethod")
private fun getBackgroundColor(enabled: Boolean): Color {
    return if (enabled) {
        MainTheme.colors.backgroundSecondary
    } else {
        MainTheme.colors.backgroundDisabled
    }
}

private fun getBorderColor(isError: Boolean, isFocused: Boolean = false): Color {
    // An error outranks focus. Selector never passes focus, so its border is transparent unless
    // there is an error.
    return if (isError) {
        Red400
    } else if (isFocused) {
        Gray500
    } else {
        Color.Transparent
    }
}

@Composable
@Suppress("LongMethod")
private fun getHintColor(enabled: Boolean): Color {
    return if (enabled) {
        MainTheme.colors.contentNegative
    } else {
        MainTheme.colors.contentPrimary
    }
}

/**
 * Builds a [TextFieldValue] whose cursor sits where [valueCursorSelection] asks.
 */
private fun createTextFieldValue(
    value: String,
    valueCursorSelection: CursorSelection,
): TextFieldValue {
    val textValue = when (valueCursorSelection) {
        CursorSelection.START -> TextFieldValue(value, TextRange.Zero)
        // The cursor collapses after the last character, for example at 3 for "abc".
        CursorSelection.END -> TextFieldValue(value, TextRange(value.length))
        else -> {
            TextFieldValue(value)
        }
    }
    return textValue
}

@Composable
private fun getTextColor(isError: Boolean = false, enabled: Boolean): Color {
    // Disabled outranks error, so a disabled field never shows the error text color.
    return if (!enabled) {
        MainTheme.colors.contentDisabled
    } else if (isError) {
        MainTheme.colors.contentSecondary
    } else {
        MainTheme.colors.contentPrimary
    }
}
