/*
 * Supplies creation extras for an activity-scoped view model, taking the caller's producer first
 * and falling back to the host activity's defaults.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FallbackActivityCreationExtrasGetter(
    val extrasProducer: (() -> CreationExtras)?,
    val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer means the activity is read here, which needs the fragment to be
        // attached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
