/*
 * Produces CreationExtras on demand, preferring the optional producer and falling back to the
 * activity's defaultViewModelCreationExtras when the producer is null.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
