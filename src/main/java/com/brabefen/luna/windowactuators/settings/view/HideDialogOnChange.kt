/*
 * A (Boolean) -> Unit handler that hides the reset banner on any change and ignores the new value.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

class HideDialogOnChange(
    private val resetBannerVisible: MutableState<Boolean>
    ) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        resetBannerVisible.value = false
    }
}
