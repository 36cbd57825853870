/*
 * Error callback that writes the Throwable's string form to the Android debug log.
 */
package com.brabefen.luna.ui.setup.lock.titan

import android.util.Log

class UnregisterFailureLogger : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    Log.d("UnregisterFailure ", e.toString())
  }

  companion object {
    val instance = UnregisterFailureLogger()
  }
}
