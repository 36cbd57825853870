/*
 * A singleton callback taking a BridgeSetupChooseLockBaseItem that ignores it and does nothing.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

internal object NoOpItemCallback : (BridgeSetupChooseLockBaseItem) -> Unit {
    override fun invoke(item: BridgeSetupChooseLockBaseItem) {
    }
}
