/*
 * Fills a lazy list with a centred hint header, followed by one compact row per string in the
 * list. Each row shows the theme's error-tinted exclamation icon. The builder is itself a
 * LazyListScope lambda, so it can be passed straight to a lazy column as content. The header is
 * placed through the given ConstraintLayoutScope and reference, so both must come from the
 * enclosing layout.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal class FailedListBuilder(
    private val list: List<String>,
    private val scope: ConstraintLayoutScope,
    private val reference: ConstrainedLayoutReference,
) : (LazyListScope) -> Unit {

    // Header hint shown above the list of failed devices
    private class FailedHintItem(
        private val scope: ConstraintLayoutScope,
        private val reference: ConstrainedLayoutReference,
    ) {
        @Composable
        fun LazyItemScope.content() {
            PelneTroParagraphMediumText(
                text = stringResource(R.string.wa_ota_update_failed_list_hint),
                textAlign = TextAlign.Center,
                modifier = with(scope) {
                    // constrainAs exists only on ConstraintLayoutScope, so the modifier chain is
                    // built inside with(scope). The padding is spacing16 on both sides, spacing28
                    // above and spacing40 below.
                    Modifier
                        .padding(
                            start = MainTheme.dimens.spacing16,
                            top = MainTheme.dimens.spacing28,
                            end = MainTheme.dimens.spacing16,
                            bottom = MainTheme.dimens.spacing40
                        )
                        .constrainAs(reference) {
                            // Only the top edge is linked, which ties the hint to the top of its
                            // constraint parent.
                            top.linkTo(parent.top)
                        }
                }
            )
        }
    }

    override fun invoke(lazyColumn: LazyListScope) = buildList(lazyColumn)

    private fun buildList(lazyColumn: LazyListScope) = with(lazyColumn) {
        item {
            // apply runs content() with this item's LazyItemScope as receiver, so the hint is
            // emitted as the first list entry.
            FailedHintItem(scope, reference).apply { content() }
        }
        // An empty list yields only the header. No key is given, so rows are keyed by position,
        // and duplicate strings still each get their own row.
        items(list) {
            PelneTroCompactItem(
                title = it,
                iconRes = Icons.EXCLAMATION_CIRCLE.resId,
                iconTint = MainTheme.colors.error
            )
        }
    }
}
