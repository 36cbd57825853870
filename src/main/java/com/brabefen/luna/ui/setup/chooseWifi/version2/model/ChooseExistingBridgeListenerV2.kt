/*
 * Callback that reports a tapped bridge by its id string alone.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.model

interface ChooseExistingBridgeListenerV2 {
    fun onItemClicked(bridgeId: String)
}
