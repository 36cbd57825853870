/*
 * Forwards a no-argument call to onDismiss; the operation-error dialog uses it.
 */
package com.brabefen.luna.ui.videostreaming

class OperationErrorDismissLambda(private val onDismiss: () -> Unit) : Function0<Unit> {
  override fun invoke() {
    this.onDismiss.invoke()
  }
}
