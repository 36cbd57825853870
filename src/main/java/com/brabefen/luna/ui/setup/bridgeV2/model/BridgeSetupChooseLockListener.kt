package com.brabefen.luna.ui.setup.bridgeV2.model

/**
 * Receives the lock row the user picked, after the adapter has updated the selection.
 */
interface BridgeSetupChooseLockListener {
    fun onItemClicked(item: BridgeSetupChooseLockBaseItem)
}
