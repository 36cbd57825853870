/*
 * Draws a fixed-width tooltip made of an optional small arrow above a rounded body. The body holds
 * a message and a tappable acknowledgement label, and the arrow and body share the same inverse
 * divider colour. The arrowPosition value drives two separate choices: the padding that offsets
 * the arrow, and the side the arrow is aligned to. NO_ARROW skips the arrow entirely. Tooltip is a
 * BoxScope extension, so each preview below places it inside a Box and renders one arrow position.
 */
package com.brabefen.luna.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

/**
 * Tap handling is split: the body swallows taps with an empty handler, and only the label forwards
 * to onLabelClicked, leaving dismissal to the caller.
 */
@Composable
fun BoxScope.Tooltip(modifier: Modifier = Modifier,
                     text: String,
                     arrowPosition: ArrowPosition,
                     onLabelClicked: () -> Unit,
                     textAlign: TextAlign = TextAlign.Center) {

    // Offsets the arrow from the edge it is aligned to. For example, END aligns right and pads the
    // end by spacing64, so its arrow sits further in than FAR_END's, which pads only spacing12.
    // MIDDLE and NO_ARROW add no padding.
    val arrowStartEndPadding: PaddingValues = when(arrowPosition) {
        ArrowPosition.START -> {
            PaddingValues(
                start = MainTheme.dimens.spacing12
            )
        }
        ArrowPosition.MIDDLE -> {
            PaddingValues(0.dp)
        }
        ArrowPosition.NO_ARROW -> {
            PaddingValues()
        }
        ArrowPosition.END -> {
            PaddingValues(
                end = MainTheme.dimens.spacing64
            )
        }
        ArrowPosition.FAR_END -> {
            PaddingValues(
                end = MainTheme.dimens.spacing12
            )
        }
    }

    // END, FAR_END and NO_ARROW all fall to End, but NO_ARROW's value is never used because that
    // case draws no arrow.
    val horizontalAlignment = when(arrowPosition) {
        ArrowPosition.START -> Alignment.Start
        ArrowPosition.MIDDLE -> Alignment.CenterHorizontally
        else -> Alignment.End
    }

    // The width stays 296dp whatever the text length, so long text wraps inside the body. Children
    // default to Start, and the arrow overrides that with its own align.
    Column(
        modifier = modifier
            .width(296.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (arrowPosition != ArrowPosition.NO_ARROW) {
            // Padding comes before background, so the padded gap stays transparent and only the
            // 17x14dp area is filled in the TriangleEdge shape.
            Box(
                modifier = Modifier
                    .padding(arrowStartEndPadding)
                    .align(horizontalAlignment)
                    .background(MainTheme.colors.borderInverseDivider, TriangleEdge)
                    .width(17.dp)
                    .height(14.dp)
            )
        }

        Column(
            modifier = Modifier
                // Empty handler keeps taps on the tooltip body from reaching what lies beneath
                .clickable(onClick = {})
                .background(
                    MainTheme.colors.borderInverseDivider,
                    shape = RoundedCornerShape(MainTheme.dimens.spacing8)
                )
        ) {
            // The inverse primary colour keeps the text readable on the divider-coloured body, and
            // textAlign defaults to Center.
            PelneTroParagraphMediumText(
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16),
                text = text,
                color = MainTheme.colors.contentInversePrimary,
                textAlign = textAlign
            )

            // clickable follows padding, so only the label text responds to taps, not its 16dp
            // margin.
            PelneTroLabelMediumText(
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16)
                    .align(Alignment.End)
                    .clickable(onClick = { onLabelClicked() }),
                stringResource(R.string.Got_It),
                MainTheme.colors.contentInversePrimary
            )
        }

    }
}

@Preview
@Composable
fun TooltipArrowPositionEndPreview() {
    Box {
        Tooltip(
            text = stringResource(id = R.string.panic_button_tooltip_instructions),
            arrowPosition = ArrowPosition.END,
            onLabelClicked = {}
        )
    }
}

@Preview
@Composable
fun TooltipArrowPositionFarEndPreview() {
    Box {
        Tooltip(
            text = stringResource(id = R.string.panic_button_tooltip_instructions),
            arrowPosition = ArrowPosition.FAR_END,
            onLabelClicked = {}
        )
    }
}

@Preview
@Composable
fun TooltipArrowPositionMiddlePreview() {
    Box {
        Tooltip(
            text = stringResource(id = R.string.panic_button_tooltip_instructions),
            arrowPosition = ArrowPosition.MIDDLE,
            onLabelClicked = {}
        )
    }
}

@Preview
@Composable
fun TooltipArrowPositionStartPreview() {
    Box {
        Tooltip(
            text = stringResource(id = R.string.panic_button_tooltip_instructions),
            arrowPosition = ArrowPosition.START,
            onLabelClicked = {}
        )
    }
}

/**
 * Only this preview wraps the tooltip in MainTheme and sets a 1024x480 canvas; the others render
 * without a theme wrapper.
 */
@Preview(
    widthDp = 1024,
    heightDp = 480
)

@Composable
fun TooltipWithoutArrow() {
    MainTheme {
        Box {
            Tooltip(
                text = stringResource(id = R.string.panic_button_benefit_1),
                arrowPosition = ArrowPosition.NO_ARROW,
                onLabelClicked = {}
            )
        }
    }
}
