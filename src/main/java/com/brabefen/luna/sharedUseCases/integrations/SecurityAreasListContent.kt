/*
 * Hosts the area list in a LazyColumn padded by the given content padding, and delegates every
 * item to a SecurityAreaListBuilder built from this class's fields.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.brabefen.luna.alarms.model.SecurityArea

class SecurityAreasListContent(
    private val showEmptyState: Boolean,
    private val isSingleSelection: Boolean,
    private val areas: List<SecurityArea>,
    private val description: String,
    private val singleAreaState: MutableState<String>,
    private val multiAreaState: MutableState<List<String>>
    ) {

    @Composable
    fun LazyColumnContent(contentPadding: PaddingValues) {
        // contentPadding is applied as a modifier around the whole column rather than as the
        // list's own contentPadding, so the scrolling viewport itself is inset.
        LazyColumn(
            modifier = Modifier.padding(contentPadding),
            content =  {
                SecurityAreaListBuilder(
                    showEmptyState = showEmptyState,
                    isSingleSelection = isSingleSelection,
                    areas = areas,
                    description = description,
                    singleAreaState = singleAreaState,
                    multiAreaState = multiAreaState
                ).populateList(this)
            })

    }

 }
