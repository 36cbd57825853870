package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent

/**
 * Anonymous object implementation of (Intent) -> Unit which ignores the intent parameter.
 */
internal object IntentIgnoringLambda : (Intent) -> Unit {
  /**
   * Fills a required result callback; any intent delivered is dropped.
   */
  override fun invoke(it: Intent) {
    // Intentionally ignore intent value
  }
}
