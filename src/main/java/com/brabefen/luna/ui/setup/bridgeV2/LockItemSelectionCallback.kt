/*
 * Binds one lock item to a selection callback and exposes the pair as a Boolean callback.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

class LockItemSelectionCallback(
    private val onSelected: (BridgeSetupChooseLockBaseItem) -> Unit,
    private val item: BridgeSetupChooseLockBaseItem
) : (Boolean) -> Unit {
    /**
     * The confirmed flag is not read, so both true and false call onSelected with the bound item.
     */
    fun onConfirmed(confirmed: Boolean) {
        onSelected(item)
    }

    override fun invoke(confirmed: Boolean) {
        onConfirmed(confirmed)
    }
}
