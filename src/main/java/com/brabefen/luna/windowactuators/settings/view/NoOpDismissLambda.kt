package com.brabefen.luna.windowactuators.settings.view

/**
 * Anonymous object implementation of () -> Unit which performs no operation.
 */
internal object NoOpDismissLambda : () -> Unit {
  /**
   * Fills a required dismiss slot where dismissal needs no action.
   */
  override fun invoke() {
    // Intentionally empty - no operation needed
  }
}
