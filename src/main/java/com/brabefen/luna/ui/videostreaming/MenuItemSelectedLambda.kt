/*
 * Handles a menu tap by storing the index in the Compose state, then routing it by value.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.compose.runtime.MutableIntState

internal class MenuItemSelectedLambda(
    private val onMicPhone: () -> Unit,
    private val viewModel: VideoStreamViewModel,
    private val selectedMenuIndex: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedMenuIndex.intValue = index

        // Mic/phone runs the supplied callback; unlock, voice changer and quick reply go to
        // clickMenuItem; any other index is only recorded.
        when (selectedMenuIndex.intValue) {
            MenuIndex.MENU_MIC_PHONE.index -> {
                onMicPhone.invoke()
            }
            MenuIndex.MENU_UNLOCK.index,
            MenuIndex.MENU_VOICE_CHANGER.index,
            MenuIndex.MENU_QUICK_REPLY.index,
            -> {
                viewModel.clickMenuItem(index)
            }
            else -> {
                /* nothing */
            }
        }
    }
}
