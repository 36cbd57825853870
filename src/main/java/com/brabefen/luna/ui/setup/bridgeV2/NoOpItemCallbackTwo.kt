/*
 * A singleton item callback that accepts a BridgeSetupChooseLockBaseItem and performs no work.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

internal object NoOpItemCallbackTwo : (BridgeSetupChooseLockBaseItem) -> Unit {
    override fun invoke(item: BridgeSetupChooseLockBaseItem) {
    }
}
