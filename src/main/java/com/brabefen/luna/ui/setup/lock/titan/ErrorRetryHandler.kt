/*
 * Error callback that ignores the Throwable and finishes the setup activity as cancelled.
 */
package com.brabefen.luna.ui.setup.lock.titan

class ErrorRetryHandler(val activity: TitanWiFiSetupActivity) : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    activity.finishWithCancel()
  }
}
