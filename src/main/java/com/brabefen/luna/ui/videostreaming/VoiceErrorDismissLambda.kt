/*
 * Forwards a no-argument call to onDismiss; the MIC_PHONE_ERROR dialog uses it.
 */
package com.brabefen.luna.ui.videostreaming

class VoiceErrorDismissLambda(private val onDismiss: () -> Unit) : Function0<Unit> {
  override fun invoke() {
    this.onDismiss.invoke()
  }
}
