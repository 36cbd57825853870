package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroRadioItem

/**
 * Passed directly as the content of a lazy list. Bridges are listed first, then window actuator
 * hubs, and both share one selected-id state, so a single selection spans the two groups.
 */
class ExistRemoteDeviceLazyList(
    private val bridgesState: MutableState<List<Bridge>>,
    private val selectedIdState: MutableState<String>,
    private val viewModel: LockConnectToRemoteDeviceViewModel,
    private val hubsState: MutableState<List<WindowActuatorHub>>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) = populateList(lazyListScope)

    private fun populateList(lazyColumn: LazyListScope) {
        // Bridges.
        lazyColumn.items(bridges(bridgesState)) {
            // Offline bridges get a plain item with a hint and no radio button, so they can never
            // become the selection.
            if (it.isOnline) {
                PelneTroRadioItem(
                    title = it.serial,
                    isChecked = it.id == selectedId(selectedIdState),
                    onChecked = { _ ->
                        setSelectedId(selectedIdState, it.id)
                        viewModel.setSelectRemoteDeviceIdAndType(
                            selectedId(selectedIdState),
                            it.serial
                        )
                    }
                )
            } else {
                PelneTroListItem(
                    headline = it.serial,
                    supportingText = stringResource(id = R.string.wa_hub_setup_select_hub_offline_hint)
                )
            }
        }

        // Window actuator hubs.
        lazyColumn.items(hubs(hubsState)) {
            // Hubs are matched and stored by systemId rather than id. The view model is handed the
            // state's value right after it is written, together with the serial.
            if (it.isOnline) {
                PelneTroRadioItem(
                    title = it.serial,
                    isChecked = it.systemId == selectedId(selectedIdState),
                    onChecked = { _ ->
                        setSelectedId(selectedIdState, it.systemId)
                        viewModel.setSelectRemoteDeviceIdAndType(
                            selectedId(selectedIdState),
                            it.serial
                        )
                    }
                )
            } else {
                PelneTroListItem(
                    headline = it.serial,
                    supportingText = stringResource(id = R.string.wa_hub_setup_select_hub_offline_hint)
                )
            }
        }
    }
}
