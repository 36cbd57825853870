/*
 * A callback that hands the screen state, the dialog visibility, the stored callback holder and
 * the retry function to handleRecordAction. onRetry is passed on here rather than called directly.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel

internal class RetryAction(
    private val onRetry: () -> Unit,
    private val screenState: State<LiveStreamScreenModel>,
    private val dialogVisible: MutableState<Boolean>,
    private val callbackState: MutableState<(() -> Unit)?>
) : () -> Unit {
    override fun invoke() {
        handleRecordAction(screenState, dialogVisible, callbackState, onRetry)
    }
}
