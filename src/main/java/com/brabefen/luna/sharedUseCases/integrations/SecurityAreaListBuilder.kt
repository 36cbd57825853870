/*
 * Fills a lazy list with the security area picker. A description row always comes first, followed
 * by one of three things: an empty-state message, a radio row per area for single selection, or a
 * select-all row and then a checkbox row per area. Selection lives in the two MutableState values
 * passed in: rows read them to draw their checked state, and their handlers write them. Item keys
 * come from the areas, so rows keep their identity when the list changes.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem

class SecurityAreaListBuilder(
        private val showEmptyState: Boolean,
        private val isSingleSelection: Boolean,
        private val areas: List<SecurityArea>,
        private val description: String,
        private val singleAreaState: MutableState<String>,
        private val multiAreaState: MutableState<List<String>>
    ) {

    fun populateList(lazyListScope: LazyListScope) {
        lazyListScope.item {
            DescriptionItemRenderer(description = description).renderDescriptionItem(this)
        }

        when {
            showEmptyState -> lazyListScope.item {
                emptyStateItem()
            }
            isSingleSelection -> lazyListScope.items(
                count = areas.size,
                key = ItemKeyLookup(AreaIdExtractor, areas),
                contentType = ItemContentTypeLookup(NullContentType, areas),
                itemContent = { RadioItemRenderer(areas, singleAreaState).renderItem(this, it) }
            )
            else -> {
                lazyListScope.item {
                    SelectAllItemRenderer(areas, multiAreaState).renderSelectAllItem(this)
                }

                // This path has one more row than the single-selection path, because the
                // select-all item above comes before the per-area items.
                lazyListScope.items(
                    count = areas.size,
                    key = ItemKeyLookup(AreaIdKeyExtractor, areas),
                    contentType = ItemContentTypeLookup(NullContentType, areas)
                ) { index ->
                    val area = areas[index]
                    PelneTroCheckboxItem(
                        title = area.name,
                        subtitle = area.hubFirmwareAreaId.areaName,
                        state = if (multiAreaState.value.contains(area.areaId)) {
                            CheckboxState.CHECKED
                        } else {
                            CheckboxState.UNCHECKED
                        },
                        onClick = AreaSelectionChangeHandler(area, multiAreaState)
                    )
                }
            }
        }
    }

}

/**
 * The row shown instead of the areas when there are none to choose from.
 */
@Composable
private fun emptyStateItem() {
    // The message is taken from the loading-error string resource and padded only horizontally.
    PelneTroParagraphMediumText(
        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
        text = stringResource(R.string.error_loading_security_areas)
    )
}
