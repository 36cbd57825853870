/*
 * Supplies a shared lock-item callback that discards whatever item it is given.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

object NoOpItemConsumer : (BridgeSetupChooseLockBaseItem) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    fun onItemChosen(item: BridgeSetupChooseLockBaseItem) {
        // No implementation needed
    }

    /**
     * Function-call syntax delegates to onItemChosen, which has an empty body.
     */
    override fun invoke(item: BridgeSetupChooseLockBaseItem) {
        onItemChosen(item)
    }
}
