package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem

/**
 * The geofence area list: a select-all row, then one checkbox row per area. The checkbox rows
 * report the box's current state on a click, so this list hands on what the click asks for:
 * selectArea/deselectArea for one area, and the new select-all state (CHECKED selects every
 * area, UNCHECKED clears the selection) for the select-all row.
 */
@Composable
fun AreasSelection(
    paddingValues: PaddingValues,
    areas: List<SecurityArea>,
    selectedAreaIds: List<String>,
    selectArea: (String) -> Unit,
    deselectArea: (String) -> Unit,
    onSelectAllChanged: (CheckboxState) -> Unit
) {
    val allSelected = areas.isNotEmpty() && areas.all { it.areaId in selectedAreaIds }
    val selectAllState = when {
        allSelected -> CheckboxState.CHECKED
        areas.none { it.areaId in selectedAreaIds } -> CheckboxState.UNCHECKED
        else -> CheckboxState.INDETERMINATE
    }

    LazyColumn(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
    ) {
        item {
            PelneTroCheckboxItem(
                title = stringResource(R.string.select_devices_screen_select_all),
                state = selectAllState,
                onClick = { current ->
                    onSelectAllChanged(
                        if (current == CheckboxState.CHECKED) CheckboxState.UNCHECKED else CheckboxState.CHECKED
                    )
                }
            )
        }
        items(areas, key = { it.areaId }) { area ->
            val checked = area.areaId in selectedAreaIds
            PelneTroCheckboxItem(
                title = area.name,
                subtitle = area.hubFirmwareAreaId.areaName,
                state = if (checked) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                onClick = {
                    if (checked) deselectArea(area.areaId) else selectArea(area.areaId)
                }
            )
        }
    }
}
