package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

/**
 * Anonymous object implementation of (Boolean) -> Unit which will set the boolean state.
 */
internal class SetBooleanStateLambda(
  private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // Forwards every value to setFailed together with the state held here.
    state.setFailed(value)
  }
}
