/*
 * A shared (BridgeSetupChooseLockBaseItem) -> Unit object whose invoke discards the item it
 * receives.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

internal object NoOpItemCallbackFour : (BridgeSetupChooseLockBaseItem) -> Unit {
    override fun invoke(item: BridgeSetupChooseLockBaseItem) {
    }
}
