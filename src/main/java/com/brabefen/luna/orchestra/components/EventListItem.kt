/*
 * Draws one event row with a round image on the left, a text column (title, description, and
 * status text with an optional icon before it), a chevron on the right, and a divider underneath.
 * Null text arguments are drawn as empty text rather than removing their lines.
 */
package com.brabefen.luna.orchestra.components

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * iconRes has no default, so callers must pass it, even as null. The other arguments default to
 * null, and modifier applies only to the outer column.
 */
@Composable
fun EventListItem(
    modifier: Modifier = Modifier,
    imageUri: Uri? = null,
    title: String? = null,
    description: String? = null,
    status: String? = null,
    @DrawableRes iconRes: Int?
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The image slot is 80dp wide: 16dp padding, the 48dp image, then 16dp padding. That
            // width is the divider's start inset below.
            RoundImage(
                imageUri, modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 32.dp)
                    .size(48.dp)
            )

            // weight(1f) gives the text column all the width left after the image slot and the
            // chevron, so text stays between them.
            Column(
                modifier = Modifier
                    .padding(vertical = 14.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // A null title or description still produces an empty text element that takes part
                // in the 4dp spacing.
                PelneTroLabelMediumText(text = title ?: "")
                PelneTroParagraphSmallText(text = description ?: "")
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    // Without an icon, the status text starts at the column's left edge. With one,
                    // it shifts 24dp: the 16dp icon plus 8dp end padding.
                    if (iconRes != null) {
                        Icon(
                            painter = painterResource(id = iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(16.dp),
                            tint = MainTheme.colors.backgroundInversePrimary
                        )
                    }
                    PelneTroLabelSmallText(text = status ?: "")
                }
            }

            // The 24dp chevron with 16dp padding on all sides takes 56dp of width on the right.
            PelneTroIcon(
                modifier = Modifier
                    .padding(16.dp)
                    .size(24.dp),
                icon = Icons.CHEVRON_RIGHT,
                tint = MainTheme.colors.contentDisabled
            )
        }

        // Starting the divider at 80dp lines it up with the text column, past the image slot.
        Divider(
            color = MainTheme.colors.borderDivider,
            thickness = 1.dp,
            modifier = Modifier.padding(start = 80.dp)

        )
    }
}

@Preview
@Composable
fun EventListItemPreview() {
    // The preview leaves imageUri null and passes an icon, so the status row shows the icon case.
    EventListItem(
        modifier = Modifier.size(300.dp, 80.dp),
        title = "Postnord package delivery",
        description = "The access request created on this day in history 123/345",
        status = "Request Pending",
        iconRes = Icons.KEY.resId
    )
}
