/*
 * Callback the bridge adapter uses to report which bridge was tapped.
 */
package com.brabefen.luna.ui.setup.chooseWifi.model

import com.brabefen.luna.model.Bridge

interface ChooseExistBridgeListener {

    fun onItemClicked(bridge: Bridge)
}
