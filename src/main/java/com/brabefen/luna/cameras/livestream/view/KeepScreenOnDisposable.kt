/*
 * Compose disposal handle that clears the window's keep-screen-on flag when the effect is
 * disposed; a null window makes dispose a no-op.
 */
package com.brabefen.luna.cameras.livestream.view

import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDisposable(
    private val window: Window?
) : DisposableEffectResult {
    override fun dispose() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
