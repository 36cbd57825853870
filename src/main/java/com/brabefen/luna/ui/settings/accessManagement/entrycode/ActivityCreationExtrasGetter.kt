/*
 * Supplies creation extras for an activity-scoped view model, using the given producer when
 * present and otherwise the host activity's defaults.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasGetter(
    val extrasProducer: (() -> CreationExtras)?,
    val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity at call time.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
