package com.brabefen.luna.ui.setup.setupSteps

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The producer runs again on every invoke, and its result is never cached here.
 */
class SpecialViewModelExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Try extras producer first; otherwise use ComponentActivity's default creation extras
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
