/*
 * Builds the rows of a lazy list of remote devices to pick from, with bridges first and window
 * actuator hubs after them. Online devices appear as radio rows. Tapping one stores its id in the
 * shared selected-id state and passes that id and the device serial to the view model. Offline
 * devices appear as plain rows with an offline hint. The object itself is the LazyListScope
 * content lambda.
 */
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
 * The caller owns all three states. The lists and the selection are read from them each time the
 * content is built.
 */
class ExistRemoteDeviceLazyList(
    private val bridgesState: MutableState<List<Bridge>>,
    private val selectedIdState: MutableState<String>,
    private val viewModel: LockConnectToRemoteDeviceViewModel,
    private val hubsState: MutableState<List<WindowActuatorHub>>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) = populateList(lazyListScope)

    /**
     * Bridge rows and hub rows check against, and write to, the same selected-id state. Picking a
     * row of either kind therefore unchecks all other rows.
     */
    private fun populateList(lazyColumn: LazyListScope) {
        // Bridges.
        lazyColumn.items(bridgesState.value) {
            if (it.isOnline) {
                // The state is written before the view model call, so the id passed on is already
                // the new one.
                PelneTroRadioItem(
                    title = it.serial,
                    checked = it.id == selectedIdState.value,
                    onClick = { _ ->
                        selectedIdState.value = it.id
                        viewModel.setSelectRemoteDeviceIdAndType(
                            selectedIdState.value,
                            it.serial
                        )
                    }
                )
            } else {
                // This row gets no click handler, so an offline bridge cannot change the
                // selection.
                PelneTroListItem(
                    title = it.serial,
                    subtitle = stringResource(id = R.string.wa_hub_setup_select_hub_offline_hint)
                )
            }
        }

        // Window actuator hubs.
        lazyColumn.items(hubsState.value) {
            if (it.isOnline()) {
                // Hubs use systemId as their id and getSerial() as their title and reported
                // serial.
                PelneTroRadioItem(
                    title = it.getSerial(),
                    checked = it.systemId == selectedIdState.value,
                    onClick = { _ ->
                        selectedIdState.value = it.systemId
                        viewModel.setSelectRemoteDeviceIdAndType(
                            selectedIdState.value,
                            it.getSerial()
                        )
                    }
                )
            } else {
                PelneTroListItem(
                    title = it.getSerial(),
                    subtitle = stringResource(id = R.string.wa_hub_setup_select_hub_offline_hint)
                )
            }
        }
    }
}
