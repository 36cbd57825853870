/*
 * Wraps the API client's bridge lookup as a (String) -> SingleSource function, so it can be passed
 * wherever such a mapper is expected.
 */
package com.brabefen.luna.ui.setup.lock.titan

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.network.http.BrabeFenAPIClient
import io.reactivex.SingleSource

class BridgeInfoFetcher : (String) -> SingleSource<out Bridge> {

  override fun invoke(bridgeId: String): SingleSource<out Bridge> {
    return BrabeFenAPIClient.getBridgeInfo(bridgeId)
  }

  companion object {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    val instance = BridgeInfoFetcher()
  }
}
