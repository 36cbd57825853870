package com.brabefen.luna.windowactuators.dashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * [ActivityCreationExtrasLambda] returns the produced creation extras, or the activity's default ones
 */
internal class ActivityCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Any given producer wins. Only when it is null are the activity defaults used, which
        // needs an attached fragment.
        return (extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras)
    }
}
