/*
 * Returns the fragment's arguments bundle for code that requires it.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsGetter(
    val fragment: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle {
        // A fragment created without arguments makes this throw IllegalStateException instead of
        // returning null.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
