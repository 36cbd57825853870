/*
 * Builds a bottom-sheet-style selection list in Compose: a column framed by a rounded top strip
 * and a plain bottom strip, with caller-supplied rows stacked between them. Each row is a
 * full-width clickable bar showing a tinted icon and a single-line label, and a tap anywhere on it
 * runs the caller's onClick. All sizes and colors are read from MainTheme, so both composables
 * must run where MainTheme values are available.
 */
package com.pelnetro.design.composables.selectionPopup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroHorizontalSpacer16
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The strips and PelneTroSelectionBottomSheetItem both default to MainTheme.colors.surface, so
 * with defaults the sheet draws as one continuous surface.
 */
@Composable
fun PelneTroSelectionBottomSheet(
        backgroundColor: Color = MainTheme.colors.surface,
        content: @Composable ColumnScope.() -> Unit
) {

    Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        // Top strip: clip comes before background, so the fill is cut to the rounded shape. The
        // corner radius (spacing16) is half the strip height (spacing32), so both curves fit
        // inside the strip. Dropping or reordering the clip would draw square corners.
        Box(
                modifier =
                        Modifier.fillMaxWidth()
                                .clip(
                                        RoundedCornerShape(
                                                topStart = MainTheme.dimens.spacing16,
                                                topEnd = MainTheme.dimens.spacing16
                                        )
                                )
                                .height(MainTheme.dimens.spacing32)
                                .background(backgroundColor)
        )
        // The caller's rows are stacked in order directly between the two strips, with no spacing
        // added; the ColumnScope receiver lets them use column modifiers such as weight or align.
        content()
        // The bottom strip matches the top strip's height but is not clipped, so its corners stay
        // square.
        Box(
                modifier =
                        Modifier.fillMaxWidth()
                                .height(MainTheme.dimens.spacing32)
                                .background(backgroundColor)
        )
    }
}

@Composable
fun PelneTroSelectionBottomSheetItem(
        name: String,
        icon: Icons,
        backgroundColor: Color = MainTheme.colors.surface,
        onClick: () -> Unit
) {
    // clickable sits after background and before padding, so the whole full-width bar, padding
    // area included, takes taps and draws its ripple over the background.
    Box(
            modifier =
                    Modifier.fillMaxWidth()
                            .background(backgroundColor)
                            .clickable { onClick.invoke() }
                            .padding(
                                    start = MainTheme.dimens.spacing16,
                                    end = MainTheme.dimens.spacing16
                            ),
            contentAlignment = Alignment.TopStart
    ) {

        // The Row adds its own 16 horizontal padding on top of the Box's, so the icon and label
        // sit 32 from each edge. The fixed 56.dp height keeps every item the same height whatever
        // the label length.
        Row(
                Modifier.padding(
                                start = MainTheme.dimens.spacing16,
                                end = MainTheme.dimens.spacing16
                        )
                        .fillMaxWidth()
                        .height(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
        ) {
            PelneTroIcon(
                    Modifier.size(MainTheme.dimens.spacing24),
                    icon = icon,
                    tint = MainTheme.colors.contentPrimary
            )
            PelneTroHorizontalSpacer16()
            // The label fills the remaining width, less 8 of padding on each side; long names are
            // cut to one line ending in an ellipsis.
            PelneTroLabelMediumText(
                    text = name,
                    modifier = Modifier.padding(MainTheme.dimens.spacing8).fillMaxWidth(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PelneTroSelectionBottomSheetContentPreview() {
    // With empty content the preview shows only the two strips stacked, twice spacing32 tall.
    PelneTroSelectionBottomSheet {

    }
}
