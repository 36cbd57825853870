package com.brabefen.luna.windowactuators.settings.view

/**
 * A single shared object, so passing it allocates nothing per use.
 */
internal object NoOpCallbackLambda : () -> Unit {
  override fun invoke() {
    // Intentionally empty - no operation needed
  }
}
