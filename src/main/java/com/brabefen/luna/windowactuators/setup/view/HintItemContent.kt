/*
 * Renders the hint text shown above the device rows, padded by theme spacing and top-aligned in a
 * Box. Its modifier is built inside the given ConstraintLayoutScope, so the Box is bound to the
 * reference, and the reference's top is then linked to the parent's top.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

class HintItemContent(
    private val scope: ConstraintLayoutScope,
    private val reference: ConstrainedLayoutReference,
) {

    @Composable
    fun HintItem(item: LazyItemScope) {
        Box(
            modifier = with(scope) {
                Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing28,
                        end = MainTheme.dimens.spacing16,
                        bottom = MainTheme.dimens.spacing20,
                    )
                    .constrainAs(reference, ConstrainTopToParent::constrainTop)
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // The text is resolved from string resources, so the hint follows the current locale.
            PelneTroParagraphMediumText(
                text = stringResource(R.string.wa_hub_setup_select_device_hint),
            )
        }
    }
}
