/*
 * Constraint block for an element between two references: its start follows startReference's end,
 * and its end stops BannerTextEndMargin before endReference's start.
 */
package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class LinkBetweenReferencesConstraints(
    private val startReference: ConstrainedLayoutReference,
    private val endReference: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(startReference.end)
            centerVerticallyTo(parent)
            end.linkTo(endReference.start, BannerTextEndMargin)
            // Width becomes the span between those two links rather than the content's own width.
            width = Dimension.fillToConstraints
        }
    }
}
