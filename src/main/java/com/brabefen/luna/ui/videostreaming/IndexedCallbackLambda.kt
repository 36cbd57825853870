/*
 * Binds a fixed index to an Int callback and passes that index on each no-argument call.
 */
package com.brabefen.luna.ui.videostreaming

class IndexedCallbackLambda(private val callback: (Int) -> Unit, private val index: Int) : Function0<Unit> {
  override fun invoke() {
    this.callback.invoke(index)
  }
}
