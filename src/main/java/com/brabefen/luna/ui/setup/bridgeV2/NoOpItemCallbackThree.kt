/*
 * A callback object for BridgeSetupChooseLockBaseItem values; any item passed in is dropped
 * without effect.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

internal object NoOpItemCallbackThree : (BridgeSetupChooseLockBaseItem) -> Unit {
    override fun invoke(item: BridgeSetupChooseLockBaseItem) {
    }
}
