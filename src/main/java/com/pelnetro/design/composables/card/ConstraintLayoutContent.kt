// The helpers hash code is published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelnetro.design.composables.card

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * Builds a card's content inside the given ConstraintLayout scope: a title, an optional subtitle,
 * optional secondary text and an icon, with colours chosen by isActive.
 */
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val subtitle: String?,
    private val isActive: Boolean,
    private val label: String,
    private val secondaryText: String?,
    private val icon: Icons
) {
    @Composable
    operator fun invoke() {
        with(scope) {
            // The hash is read before reset and the new guidelines are created, so the comparison
            // at the end can detect a change in guideline setup.
            val previousHelpersHashCode = helpersHashCode
            // Clears the scope's earlier references and helpers, so each composition declares its
            // layout again from scratch.
            reset()

            // All four references are created even when subtitle or secondaryText is null and
            // their reference then constrains nothing.
            val (titleRef, descriptionRef, valueRef, iconRef) = createRefs()

            val cardPadding = dimens().spacing12
            val verticalPadding = dimens().spacing4
            val horizontalPadding = dimens().spacing16

            // The title takes one line when a non-empty subtitle exists; a null or empty subtitle
            // lets it use two.
            PelneTroLabelMediumText(
                modifier = Modifier
                    .constrainAs(titleRef, ParentTopStartConstraint)
                    .padding(
                        start = cardPadding,
                        top = cardPadding,
                        end = cardPadding
                    ),
                text = label,
                color = if (isActive) MainTheme.colors.contentPrimary else MainTheme.colors.contentTertiary,
                maxLines = if (subtitle != null && subtitle.isNotEmpty()) 1 else 2,
                overflow = TextOverflow.Ellipsis
            )

            if (subtitle != null) {
                // Keyed on the title reference and padding, so the same constraint object is
                // reused until either of them changes.
                val subtitleConstraint = remember(titleRef, verticalPadding) {
                    SubtitleConstraint(titleRef, verticalPadding)
                }
                PelneTroLabelSmallText(
                    modifier = Modifier
                        .constrainAs(descriptionRef, subtitleConstraint)
                        .padding(
                            start = cardPadding,
                            end = cardPadding
                        ),
                    text = subtitle,
                    color = MainTheme.colors.contentTertiary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Together with the bottom guideline, this fixes the point that the icon is centred
            // on.
            val endOfThe = createGuidelineFromEnd(34.dp)
            val bottomOfThe = createGuidelineFromBottom(MainTheme.dimens.spacing32)

            if (secondaryText != null) {
                // The secondary text runs from the card padding to the icon's start and is centred
                // on the bottom guideline.
                val valueConstraint = remember(cardPadding, iconRef, horizontalPadding, bottomOfThe) {
                    FillWidthConstraint(cardPadding, iconRef, horizontalPadding, bottomOfThe)
                }
                PelneTroLabelSmallText(
                    modifier = Modifier
                        .constrainAs(valueRef, valueConstraint),
                    text = secondaryText,
                    color = if (isActive) MainTheme.colors.contentSecondary else MainTheme.colors.contentTertiary,
                    maxLines = 2
                )
            }

            // The icon's centre sits where the two guidelines cross, so its 40-size box extends
            // equally around that point.
            val iconConstraint = remember(endOfThe, bottomOfThe) {
                GuidelineBoxConstraint(endOfThe, bottomOfThe)
            }
            PelneTroIcon(
                modifier = Modifier
                    .constrainAs(iconRef, iconConstraint)
                    .size(dimens().spacing40),
                icon = icon,
                tint = if (isActive) MainTheme.colors.contentPrimary else MainTheme.colors.contentTertiary
            )

            // The layout callback fires only when creating the guidelines changed the helpers
            // hash, not on every recomposition.
            if (helpersHashCode != previousHelpersHashCode) {
                onLayoutChanged()
            }

        }
    }
}
