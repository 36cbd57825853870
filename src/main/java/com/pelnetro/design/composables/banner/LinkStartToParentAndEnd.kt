/*
 * Constraint block for the leading element: it starts BannerStartMargin in from the parent's
 * start, ends BannerTextEndMargin before endReference's start, and is centered vertically.
 */
package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class LinkStartToParentAndEnd(
    private val endReference: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, BannerStartMargin)
            centerVerticallyTo(parent)
            end.linkTo(endReference.start, BannerTextEndMargin)
            // Width equals the space between the two links rather than the content's natural
            // width.
            width = Dimension.fillToConstraints
        }
    }
}
