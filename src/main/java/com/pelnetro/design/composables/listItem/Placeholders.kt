/*
 * Draws grey skeleton shapes that stand in for a list item while its content loads.
 * PelneTroLoadingItem builds a full-width row of fixed height: an optional square header block
 * sized by ListItemHeaderType, then a ConstraintLayout holding two stacked title bars, an optional
 * trailing bar and a bottom divider. The size constants are shared by every placeholder here, so
 * changing one reshapes all the pieces that use it.
 */
package com.pelnetro.design.composables.listItem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelnetro.design.theme.MainTheme

/**
 * Also reused as the gap between the two title bars, so the title block is 13 + 13 + 13 = 39dp
 * tall.
 */
val BarHeight = 13.dp
val LongBarWidth = 49.dp
val ShortBarWidth = 77.dp

val IconSize = 24.dp
val IconStartPadding = 12.dp

val ArtworkSize = 48.dp

val RowHeight = 72.dp

@Composable
fun HeaderPlaceholder(header: ListItemHeaderType) {
    // NONE resolves to 0.dp, but PelneTroLoadingItem never renders a header for NONE.
    val size = when (header) {
        ListItemHeaderType.ICON -> IconSize
        ListItemHeaderType.ARTWORK -> ArtworkSize
        else -> 0.dp
    }

    Box(
        modifier = Modifier
            .padding(start = LIST_ITEM_HORIZONTAL_PADDING)
            .size(size)
            .background(MainTheme.colors.backgroundDisabled)
    )
}

@Composable
fun PelneTroLoadingItem(
    modifier: Modifier = Modifier,
    type: ListItemHeaderType = ListItemHeaderType.NONE,
    showTrailer: Boolean = false
) {
    // An icon sits 12dp from the text; every other type, NONE included, uses the list's standard
    // horizontal padding, so text stays inset from the row edge even with no header.
    val headerSpacing =
        if (type == ListItemHeaderType.ICON) IconStartPadding else LIST_ITEM_HORIZONTAL_PADDING

    // Height is fixed before fillMaxSize, so fillMaxSize only stretches the width and the row
    // stays 72dp tall.
    Row(
        modifier = modifier
            .background(MainTheme.colors.backgroundPrimary)
            .height(RowHeight)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Skipping NONE matters because HeaderPlaceholder's start padding would still take up
        // space even with a 0dp box.
        if (type != ListItemHeaderType.NONE) {
            HeaderPlaceholder(type)
        }

        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = headerSpacing)
        ) {
            val (title, trailer, divider) = createRefs()

            // Linking both top and bottom to the parent centres the title block vertically in the
            // row.
            TitlesPlaceholder(
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
            )

            if (showTrailer) {
                TrailerPlaceholder(
                    modifier = Modifier.constrainAs(trailer) {
                        // Linked to the title's edges rather than the parent, so the trailer stays
                        // centred on the title block.
                        top.linkTo(title.top)
                        bottom.linkTo(title.bottom)
                        end.linkTo(parent.end)
                    }
                )
            }

            // Starting at the title's start makes the divider line up with the text, leaving the
            // header area without a line.
            Divider(
                modifier = Modifier.constrainAs(divider) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(title.start)
                },
                color = MainTheme.colors.borderDivider
            )
        }
    }
}

@Composable
fun TitlesPlaceholder(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .height(BarHeight)
                .width(LongBarWidth)
                .background(MainTheme.colors.backgroundDisabled)
        )
        // A top padding equal to BarHeight leaves a one-bar gap between the two bars.
        Box(
            modifier = Modifier
                .padding(top = BarHeight)
                .height(BarHeight)
                .width(ShortBarWidth)
                .background(MainTheme.colors.backgroundDisabled)
        )
    }
}

@Composable
fun TrailerPlaceholder(modifier: Modifier = Modifier) {
    // Padding comes before width, so the bar keeps its full 49dp and the padding is added outside
    // it, away from the row's end.
    Box(
        modifier = modifier
            .padding(end = LIST_ITEM_HORIZONTAL_PADDING)
            .width(LongBarWidth)
            .height(BarHeight)
            .background(MainTheme.colors.backgroundDisabled)
    )
}
