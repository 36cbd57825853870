/*
 * Gives view-model creation extras from the optional producer, falling back to the activity's
 * default extras only when no producer exists.
 */
package com.brabefen.luna.ui.setup.setupLock

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider6(
  private val extrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity,
) : () -> CreationExtras {
  public override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
      activity.defaultViewModelCreationExtras
}
