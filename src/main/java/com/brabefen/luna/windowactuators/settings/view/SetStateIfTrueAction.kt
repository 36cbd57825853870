/*
 * Only a true value reaches setPositiveBannerShown, and false leaves the flag untouched.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

internal class SetStateIfTrueAction(
    private val flag: MutableState<Boolean>,
) {
    suspend operator fun invoke(value: Boolean) {
        if (value) {
            setPositiveBannerShown(flag, true)
        }
    }
}
