/*
 * Effect cleanup that calls reset on the create-account view model when its DisposableEffect is
 * disposed.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewModel

private class SetupCreateAccountDisposeEffect(
    private val viewModel: SetupCreateAccountViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.reset()
    }
}
