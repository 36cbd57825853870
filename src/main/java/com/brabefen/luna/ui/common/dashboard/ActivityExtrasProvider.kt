/*
 * Supplies view-model creation extras: the given producer's result when one exists, otherwise the
 * host activity's default extras.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras

    }
}
