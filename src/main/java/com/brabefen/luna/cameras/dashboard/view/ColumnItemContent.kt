/*
 * Renders one doorbell from a lazy column as a camera thumbnail. The column passes an index, which
 * picks the doorbell; that doorbell is then bound into the click, settings and web-content
 * callbacks so the shared handlers know which one was used.
 */
package com.brabefen.luna.cameras.dashboard.view

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brabefen.luna.cameras.ThumbnailUtil
import com.brabefen.luna.cameras.components.CameraDisplayOptions
import com.brabefen.luna.cameras.components.CameraThumbnail
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * The item content renderer for a list (column) of doorbells.
 */
class ColumnItemContent(
    private val doorbells: List<Doorbell>,
    private val displayOptions: (Doorbell) -> CameraDisplayOptions,
    private val onClick: (Doorbell) -> Unit,
    private val onLongClick: (Doorbell) -> Unit,
    private val context: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The opt-in is needed because animateItemPlacement is an experimental foundation API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index beyond doorbells throws, so the column's item count must not exceed the list's
        // size.
        val doorbellItem = doorbells[index]

        // scope.run reaches the LazyItemScope extension that animates the item when its position
        // changes.
        CameraThumbnail(
            modifier = scope.run { Modifier.animateItemPlacement() },
            title = doorbellItem.name,
            relativeTimeResolver = rememberDateResolver(),
            painter = ThumbnailUtil.getThumbnailPainter(doorbellItem),
            displayOptions = displayOptions(doorbellItem),
            onThumbnailClicked = DoorbellClickAction(onClick, doorbellItem),
            onSettingsClicked = DoorbellLongClickAction(onLongClick, doorbellItem),
            onWebContentType = WebContentLauncher(context, doorbellItem)
        )
    }
}
