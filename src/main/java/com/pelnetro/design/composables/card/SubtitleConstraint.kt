/*
 * Aligns an element with the parent's start and places it below a reference element, separated by
 * a fixed top margin.
 */
package com.pelnetro.design.composables.card

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SubtitleConstraint(
    private val reference: ConstrainedLayoutReference,
    private val topMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            // The margin is the gap between the reference's bottom edge and this element's top
            // edge.
            top.linkTo(reference.bottom, margin = topMargin)
        }
    }
}
