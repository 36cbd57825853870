/*
 * Produces CreationExtras for building a ViewModel: the given producer's result when a producer
 * was passed, otherwise the activity's default extras.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
