/*
 * Binds a click callback to one item index; when invoked, it reports WINDOW_ACTUATOR_WA together
 * with that index.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import com.brabefen.luna.commons.model.AAEDeviceType

internal class WaClick(
    private val onClick: (AAEDeviceType?, Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onClick(AAEDeviceType.WINDOW_ACTUATOR_WA, index)
    }
}
