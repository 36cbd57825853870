/*
 * Turns one integration's connected security areas into the editable area list. It reads the
 * loaded areas from a read-only state and writes the view model's result into a mutable state.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ConnectedAreasLoader(
    private val model: SharedUseCasesViewModel,
    private val integration: IntegrationsDto,
    private val areasState: State<List<SecurityArea>>,
    private val editableAreasState: MutableState<List<SecurityArea>>
) {
    fun load() {
        // With no areas loaded yet, the editable list is left as it was rather than cleared.
        if (areasState.value.isNotEmpty()) {
            editableAreasState.value = model.getConnectedAreas(integration, areasState.value)
        }
    }
}
