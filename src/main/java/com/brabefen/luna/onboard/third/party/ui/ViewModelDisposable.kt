/*
 * When the hosting DisposableEffect leaves composition or restarts, dispose resets the given view
 * model.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.runtime.DisposableEffectResult

import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoViewModel

internal class ViewModelDisposable(private val viewModel: ThirdPartySecurityInfoViewModel) :
    DisposableEffectResult {
    override fun dispose() {
        viewModel.reset()
    }
}
