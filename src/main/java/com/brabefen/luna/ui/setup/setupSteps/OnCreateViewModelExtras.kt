/*
 * Supplies creation extras for a view model lookup: the caller's producer when given, else the
 * activity's defaults.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class OnCreateViewModelExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
