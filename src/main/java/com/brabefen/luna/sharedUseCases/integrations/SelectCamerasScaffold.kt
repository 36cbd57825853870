/*
 * Builds a camera-picking screen as a Material Scaffold with a top bar, a bottom dock and a device
 * list. The same selectedCameras and searchQuery state holders go to both the dock and the list,
 * so all three parts see one shared state. Changes coming from the dock pass through a size check
 * against maxSelection before the state and the caller's callback are touched.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.AAEDevice

@Composable
fun SelectCamerasScaffold(
    title: String,
    isMultiSelect: Boolean,
    onBackClick: () -> Unit,
    maxSelection: Int,
    onSelectionChanged: (List<String>) -> Unit,
    selectedCameras: MutableState<List<String>>,
    searchQuery: MutableState<String>,
    devices: List<AAEDevice>,
    columns: Int,
    isLoading: Boolean
) {
    Scaffold(
        topBar = {
            TopBarContent(
                title = title,
                isMultiSelect = isMultiSelect,
                onBackClick = onBackClick
            )
        },
        bottomBar = {
            BottomDockContent(
                isMultiSelect = isMultiSelect,
                onSelectionChanged = { newSelection ->
                    if (newSelection.size <= maxSelection) {
                        // Lists longer than maxSelection are dropped: the state keeps its old
                        // value and the callback is skipped. For example, with maxSelection 3, a
                        // four-item list changes nothing.
                        selectedCameras.value = newSelection
                        // The state is set before this call, so the caller's callback already sees
                        // selectedCameras holding newSelection.
                        onSelectionChanged(newSelection)
                    }
                },
                selectedCameras = selectedCameras,
                searchQuery = searchQuery,
                maxSelection = maxSelection
            )
        },
        content = {
            LazyColumnContent(
                padding = it,
                isMultiSelect = isMultiSelect,
                cameras = devices,
                columns = columns,
                searchQuery = searchQuery,
                isLoading = isLoading,
                selectedCameras = selectedCameras
            )
        }
    )
}
