package com.brabefen.luna.windowactuators.settings.view

/**
 * Anonymous object implementation of () -> Unit which performs no operation.
 */
internal object NoOpActionLambda : () -> Unit {
  /**
   * Fills a required () -> Unit slot where nothing should happen.
   */
  override fun invoke() {
    // Intentionally empty - no operation needed
  }
}
