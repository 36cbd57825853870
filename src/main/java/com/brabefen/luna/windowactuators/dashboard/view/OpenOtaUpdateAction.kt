/*
 * Starts WaOtaUpdateActivity for the fragment's systemId with forceUpdate false; requireContext
 * throws if the fragment is not attached.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import com.brabefen.luna.windowactuators.ota.WaOtaUpdateActivity

internal class OpenOtaUpdateAction(
    private val fragment: WindowActuatorFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.startActivity(
            WaOtaUpdateActivity.createIntent(
                fragment.requireContext(),
                fragment.systemId,
                forceUpdate = false
            )
        )
    }
}
