/*
 * A callback that first asks the view model to switch the siren on, then passes the captured flag
 * and false to assignFlag.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal class EnableSirenAction(
    private val viewModel: CameraLiveStreamViewModel,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.onSetSirenValue(true)
        assignFlag(flag, false)
    }
}
