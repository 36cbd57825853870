/*
 * Renders one area of areasList as a radio row. The row is checked when its areaId equals the
 * shared selected id, and a click passes the area to AreaCheckedChangeHandler so that it becomes
 * the selection.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.listItem.PelneTroRadioItem

class RadioItemRenderer(
    private val areasList: List<SecurityArea>,
    private val selectedAreaId: MutableState<String>
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must be a valid position in areasList.
        val securityArea = areasList[index]
        PelneTroRadioItem(
            title = securityArea.name,
            subtitle = securityArea.hubFirmwareAreaId.areaName,
            checked = selectedAreaId.value == securityArea.areaId,
            onClick = AreaCheckedChangeHandler(
                securityArea, selectedAreaId
            )
        )
    }
}
