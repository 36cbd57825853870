/*
 * Renders a camera card: a title row with a cog icon sits above a cropped image preview, which
 * carries a relative time label, a play button in the expanded form and an optional low-battery
 * icon. The compact flag picks one of two fixed card sizes along with smaller text, padding, icons
 * and time label. The caller turns the date into text through relativeTimeResolver. Taps on the
 * image area and the play button both call onClick, while the cog calls onIconClick.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import java.time.ZonedDateTime

/**
 * Fixed card size used when compact is true.
 */
val CompactSize = DpSize(164.dp, 116.dp)
/**
 * Fixed card size used when compact is false, about twice the compact size on each axis.
 */
val ExpandedSize = DpSize(343.dp, 232.dp)

/**
 * The card size is fixed by the compact flag, so the image area gets whatever height is left below
 * the title row.
 */
@Composable
fun PelneTroCameraThumbnail(
	modifier: Modifier = Modifier,
	title: String,
	date: ZonedDateTime,
	relativeTimeResolver: (ZonedDateTime) -> String,
	painter: Painter,
	lowBattery: Boolean = false,
	compact: Boolean = false,
	onIconClick: () -> Unit = {},
	onClick: () -> Unit = {}
) {
	Card(
		modifier = modifier.size(if (compact) CompactSize else ExpandedSize).fillMaxWidth(),
		shape = RoundedCornerShape(MainTheme.dimens.spacing8),
		border = BorderStroke(1.dp, MainTheme.colors.borderDivider),
		elevation = 0.dp
	) {
		Column(
			modifier = Modifier,
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// The title is weighted and the cog is not, so the Row measures the cog first and the
			// title takes the remaining width, ending in an ellipsis instead of pushing the cog
			// out of the card.
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
			) {
				// Title with conditional padding
				if (compact) {
					PelneTroLabelSmallText(
						modifier = Modifier.padding(start = MainTheme.dimens.spacing12, top = MainTheme.dimens.spacing4, end = 0.dp, bottom = MainTheme.dimens.spacing4).weight(9f),
						text = title,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis
					)
				} else {
					PelneTroLabelLargeText(
						modifier = Modifier.padding(start = MainTheme.dimens.spacing12, top = MainTheme.dimens.spacing12, end = 0.dp, bottom = MainTheme.dimens.spacing12).weight(9f),
						text = title,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis
					)
				}

				// Settings Icon
				val source = remember { MutableInteractionSource() }
				// The interaction source is remembered across recompositions, and the null
				// indication means a tap on the cog shows no visual feedback.
				PelneTroIcon(
					modifier = Modifier
						.padding(end = if (compact) MainTheme.dimens.spacing8 else MainTheme.dimens.spacing16)
						.size(if (compact) MainTheme.dimens.spacing16 else MainTheme.dimens.spacing24)
						.clickable(interactionSource = source, indication = null, onClick = { onIconClick() })
						.fillMaxHeight(),
					icon = Icons.COG,
					tint = MainTheme.colors.contentSecondary
				)
			}

			// Thumbnail
			Box(
				modifier = Modifier.weight(1f).clickable { onClick() },
				contentAlignment = Alignment.Center,
			) {
				// Crop scales the picture to cover the whole box and cuts off the overflow, so
				// images of any aspect ratio fill the area without blank bars.
				Image(
					painter = painter,
					contentDescription = null,
					modifier = Modifier.fillMaxSize(),
					contentScale = ContentScale.Crop
				)

				// Box draws later children over earlier ones, so the time label appears on top of
				// the image, pinned to the top-left with padding that grows in the expanded form.
				if (compact) {
					// Time Label for Compact Mode
					PelneTroTimeLabelExtraSmall(
						modifier = Modifier.padding(start = MainTheme.dimens.spacing8, top = MainTheme.dimens.spacing4).align(
							Alignment.TopStart),
						date = date,
						relativeTimeResolver = relativeTimeResolver
					)
				} else {
					// Time Label for Normal Mode
					PelneTroTimeLabelSmall(
						modifier = Modifier
							.padding(start = MainTheme.dimens.spacing12, top = MainTheme.dimens.spacing12)
							.align(Alignment.TopStart),
						date = date,
						relativeTimeResolver = relativeTimeResolver
					)
				}

				// No alignment is given, so the play button takes the Box's centre alignment. It
				// calls the same onClick as the image area.
				if (!compact) {
					PelneTroRoundIconButton(
						icon = Icons.PLAY,
						filled = true,
						onClick = onClick
					)
				}

				// The battery icon is aligned to the bottom-left and then padded, so it sits inset
				// from that corner.
				if (lowBattery) {
					PelneTroIcon(
						modifier = Modifier.align(Alignment.BottomStart).padding(MainTheme.dimens.spacing8),
						icon = Icons.BATTERY_LOW,
						tint = MainTheme.colors.contentNegative
					)
				}
			}
		}
	}
}
