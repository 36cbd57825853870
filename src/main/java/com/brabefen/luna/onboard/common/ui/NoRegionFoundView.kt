/*
 * Shows a rounded card telling the user that no region was found, with an info icon, a title, a
 * gray explanatory paragraph and a secondary "try again" button. The view holds no state. It is
 * built only from theme values and string resources, and it hands every button tap to the caller
 * through onTryAgain, which owns the retry logic. A preview function renders the card with a no-op
 * callback.
 */
package com.brabefen.luna.onboard.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun NoRegionFoundView(onTryAgain: () -> Unit) {

    val theme = MainTheme
    // The clip comes before the background so the backdrop gets the rounded corners. The padding
    // comes after the background, so the spacing40 band at the top is still filled with the
    // background colour.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(theme.dimens.spacing16))
            .background(theme.colors.backgroundPrimary)
            .padding(top = theme.dimens.spacing40),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The padding sits inside the size, so the drawn glyph area is spacing64 minus twice
        // spacing8.
        PelneTroIcon(
            modifier = Modifier
                .size(theme.dimens.spacing64)
                .padding(theme.dimens.spacing8),
            icon = Icons.INFO_CIRCLE,
            tint = theme.colors.contentSecondary
        )

        PelneTroLabelLargeText(
            modifier = Modifier.padding(top = theme.dimens.spacing28),
            text = stringResource(R.string.no_region_found),
            color = theme.colors.contentSecondary
        )

        PelneTroParagraphMediumText(
            modifier = Modifier.padding(theme.dimens.spacing16),
            text = stringResource(R.string.could_not_find_region),
            color = Color.Gray,
            textAlign = TextAlign.Center
        )

        // The callback is passed straight through, so each click calls onTryAgain once. The
        // padding comes after fillMaxWidth, which insets the button by spacing40 on every side
        // within the full width.
        PelneTroSecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(theme.dimens.spacing40),
            text = stringResource(R.string.all_try_again),
            onClick = onTryAgain
        )

        // This spacer fills the largest height the Column's constraints allow after the other
        // children. In a bounded, taller parent, it takes up the leftover room below the button.
        Spacer(modifier = Modifier.fillMaxHeight())

    }
}

@Composable
@Preview
fun NoRegionFoundViewPreview() {
    // The empty lambda means tapping the button in the preview does nothing.
    NoRegionFoundView(onTryAgain = {})
}
