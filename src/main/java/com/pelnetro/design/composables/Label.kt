/*
 * Draws short text as labels on a rounded overlay pill in three text sizes, plus time labels built
 * on them. BaseLabel paints the themed overlay background in a rounded shape and centres whatever
 * content it is given. Each size variant fills it with padded white text. The time overloads
 * either take a ready string or turn a ZonedDateTime into one through a caller-supplied resolver,
 * then pass it to the matching size variant.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.white
import java.time.ZonedDateTime

@Composable
fun BaseLabel(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The background is chained after the caller's modifier, so padding passed in lies outside the
    // pill, while size modifiers set the pill's own size.
    Box(
        modifier =
        modifier
            .background(
                color = MainTheme.colors.backgroundOverlay,
                shape = RoundedCornerShape(MainTheme.dimens.spacing8),
            ),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
fun PelneTroLabelSmall(
    modifier: Modifier = Modifier,
    label: String,
) {
    BaseLabel(modifier) {
        // This padding sits inside the pill and insets the text from the rounded edge.
        PelneTroLabelSmallText(
            Modifier.padding(horizontal = MainTheme.dimens.spacing8, vertical = 2.dp),
            label,
            color = white,
        )
    }
}

@Composable
fun PelneTroLabelLarge(
    modifier: Modifier = Modifier,
    label: String,
) {
    BaseLabel(modifier) {
        PelneTroLabelLargeText(
            Modifier.padding(horizontal = MainTheme.dimens.spacing8, vertical = 2.dp),
            label,
            color = white,
        )
    }
}

/**
 * Unlike the other label functions, modifier has no default here, so callers must always pass one.
 */
@Composable
fun PelneTroLabelExtraSmall(
    modifier: Modifier,
    label: String,
) {
    BaseLabel(modifier) {
        PelneTroParagraphExtraSmallText(
            Modifier.padding(horizontal = MainTheme.dimens.spacing8, vertical = 2.dp),
            label,
            color = white,
        )
    }
}

@Composable
fun PelneTroTimeLabelExtraSmall(
    modifier: Modifier = Modifier,
    label: String,
) {
    // Unlike the other string time overloads, this one draws bare paragraph text with no pill
    // background.
    PelneTroParagraphExtraSmallText(modifier, label)
}

@Composable
fun PelneTroTimeLabelLarge(
    modifier: Modifier = Modifier,
    label: String,
) {
    PelneTroLabelLarge(modifier, label)
}

@Composable
fun PelneTroTimeLabelSmall(
    modifier: Modifier = Modifier,
    label: String,
) {
    PelneTroLabelSmall(modifier, label)
}

@Composable
fun PelneTroTimeLabelExtraSmall(
    modifier: Modifier = Modifier,
    date: ZonedDateTime,
    relativeTimeResolver: (ZonedDateTime) -> String,
) {
    // The resolver runs on every recomposition, because its result is not remembered.
    PelneTroLabelExtraSmall(modifier, relativeTimeResolver(date))
}

@Composable
fun PelneTroTimeLabelLarge(
    modifier: Modifier = Modifier,
    date: ZonedDateTime,
    relativeTimeResolver: (ZonedDateTime) -> String,
) {
    PelneTroLabelLarge(modifier, relativeTimeResolver(date))
}

@Composable
fun PelneTroTimeLabelSmall(
    modifier: Modifier = Modifier,
    date: ZonedDateTime,
    relativeTimeResolver: (ZonedDateTime) -> String,
) {
    PelneTroLabelSmall(modifier, relativeTimeResolver(date))
}
