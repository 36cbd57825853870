/*
 * A callable that ignores its Boolean argument and always sets the shared positiveBannerShown
 * state to false.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

internal class DialogDismissLambda(private val positiveBannerShown: MutableState<Boolean>) : (Boolean) -> Unit {

    fun clearFlag(doNothing: Boolean) {
        positiveBannerShown.value = false
    }

    override fun invoke(doNothing: Boolean): Unit = clearFlag(doNothing)

}
