/*
 * Supplies CreationExtras lazily: on each call it returns the given producer's result when a
 * producer exists, otherwise the activity's defaultViewModelCreationExtras.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasFallbackProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
