/*
 * Supplies a shared lock-item callback that accepts an item and does nothing with it.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

object LockItemNoOp : (BridgeSetupChooseLockBaseItem) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    fun onItemSelected(item: BridgeSetupChooseLockBaseItem) {
        // No implementation needed
    }

    /**
     * Function-call syntax delegates to onItemSelected, so both entry points behave identically.
     */
    override fun invoke(item: BridgeSetupChooseLockBaseItem) {
        onItemSelected(item)
    }
}
