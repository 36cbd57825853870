/*
 * Hands setPortraitFlag true only when the stored orientation equals ORIENTATION_PORTRAIT, and
 * false for landscape or any other value.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.content.res.Configuration
import androidx.compose.runtime.MutableState

class ApplyBooleanState(
    private val flag: Int,
    private val flagState: MutableState<Boolean>
) {
    operator fun invoke() {
        setPortraitFlag(flagState, flag == Configuration.ORIENTATION_PORTRAIT)
    }
}
