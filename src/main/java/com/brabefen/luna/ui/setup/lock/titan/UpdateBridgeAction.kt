/*
 * When the result is true, updates the activity's lock through the bridge repository and logs
 * success or failure. When it is false, does nothing.
 */
package com.brabefen.luna.ui.setup.lock.titan

import android.util.Log
import com.brabefen.luna.utils.AuResult

class UpdateBridgeAction(val activity: TitanWiFiSetupActivity) : (Boolean) -> Unit {

  override fun invoke(result: Boolean) { updateBridge(result) }

  fun updateBridge(it: Boolean) {
    if(it) {
      Log.d("Unregister","subscribe")
      // blockingGet holds the calling thread until updateRx emits, and it rethrows an Rx error
      // signal instead of yielding Failure.
      when (val result = activity.bridgeRepository.updateRx(activity.lock, null).blockingGet()) {
        is AuResult.Success -> {
          TitanWiFiSetupActivity.logger.info("update bridge success")
        }
        is AuResult.Failure -> {
          TitanWiFiSetupActivity.logger.error("update bridge fail ${result.error}")
        }
      }
    }
  }
}
