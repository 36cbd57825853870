/*
 * Renders one doorbell from a lazy grid as a camera thumbnail, picking it by the index the grid
 * passes and binding it into the click, settings and web-content callbacks. Unlike the column
 * version, it applies no placement-animation modifier.
 */
package com.brabefen.luna.cameras.dashboard.view

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.ThumbnailUtil
import com.brabefen.luna.cameras.components.CameraDisplayOptions
import com.brabefen.luna.cameras.components.CameraThumbnail
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * The item content renderer for a grid of doorbells.
 */
class GridItemContent(
    private val doorbells: List<Doorbell>,
    private val displayOptions: (Doorbell) -> CameraDisplayOptions,
    private val onClick: (Doorbell) -> Unit,
    private val onLongClick: (Doorbell) -> Unit,
    private val context: Context
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index beyond doorbells throws, so the grid's item count must not exceed the list's
        // size.
        val doorbellItem = doorbells[index]

        // The settings button goes to the onLongClick handler.
        CameraThumbnail(
            title = doorbellItem.name,
            relativeTimeResolver = rememberDateResolver(),
            painter = ThumbnailUtil.getThumbnailPainter(doorbellItem),
            displayOptions = displayOptions(doorbellItem),
            onThumbnailClicked = GridDoorbellClickAction(onClick, doorbellItem),
            onSettingsClicked = GridDoorbellLongClickAction(onLongClick, doorbellItem),
            onWebContentType = GridWebContentLauncher(context, doorbellItem)
        )
    }
}
