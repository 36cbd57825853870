/*
 * Function0 wrapper whose invoke simply forwards to the wrapped callback.
 */
package com.brabefen.luna.ui.common.universal.setting

internal class InvokeCallback(
  private val callback: () -> Unit
) : Function0<Unit> {
  override fun invoke(): Unit = callback()
}
