/*
 * Builds the hub-selection list for a setup screen laid out with ConstraintLayout. The two
 * top-level constraint lambdas place the list between the top of the parent and a bottom bar
 * pinned to the parent's bottom. HubListBuilder fills a lazy list with a hint header, then one row
 * per hub. Online hubs get radio rows; other hubs get read-only rows. The builder keeps no
 * selection state: it compares each hub with the `selected` value it was given and reports clicks
 * through `onSelected`.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.brabefen.luna.windowactuators.model.setup.WaHubStatus
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.MainTheme

// Hub list fills the space between the top of the parent and the given reference.
internal fun hubListConstraints(bottomReference: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(bottomReference.top)
    height = Dimension.fillToConstraints
}

/**
 * No height is set, so the bar wraps its content, and the list ends at the bar's top edge.
 */
internal val bottomBarConstraints: ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

/**
 * The checked row is decided by `==`, so `WASystemData` equality decides which hub appears
 * selected.
 */
internal class HubListBuilder(
    private val hubs: List<WASystemData>,
    private val scope: ConstraintLayoutScope,
    private val reference: ConstrainedLayoutReference,
    private val selected: WASystemData,
    private val onSelected: (WASystemData) -> Unit
) {

    /**
     * Call this from a LazyColumn content lambda. It adds one header item plus one item per hub,
     * for example three hubs give four items. An empty `hubs` list yields only the header.
     */
    fun buildList(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            item {
                // The `constrainAs` modifier is only available inside the ConstraintLayout scope.
                with(scope) {
                    Box(
                        modifier = Modifier
                            .padding(
                                start = MainTheme.dimens.spacing16,
                                top = MainTheme.dimens.spacing28,
                                end = MainTheme.dimens.spacing16,
                                bottom = MainTheme.dimens.spacing20
                            )
                            .constrainAs(reference) {
                                // The header's `reference` is tied to the parent top here.
                                top.linkTo(parent.top)
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        PelneTroParagraphMediumText(
                            text = stringResource(id = R.string.wa_hub_setup_select_hub_hint)
                        )
                    }
                }
            }

            // Rows keep the order of `hubs` and are not keyed.
            items(hubs) { hub ->
                if (hub.hubStatus == WaHubStatus.ONLINE) {
                    // Clicking only reports the hub. The check moves only after the caller
                    // supplies a new `selected` and the list is rebuilt.
                    PelneTroRadioItem(
                        title = hub.hubName,
                        subtitle = hub.houseName,
                        checked = selected == hub,
                        onClick = {
                            onSelected(hub)
                        }
                    )
                } else {
                    // Any status other than ONLINE gets this row, which has no click handler, so
                    // such hubs cannot be selected.
                    PelneTroListItem(
                        title = hub.hubName,
                        subtitle = hub.houseName,
                        trailingTitle = stringResource(id = R.string.wa_hub_setup_select_hub_offline_hint)
                    )
                }
            }
        }
    }
}
