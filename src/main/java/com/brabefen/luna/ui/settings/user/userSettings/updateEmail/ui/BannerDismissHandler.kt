/*
 * Handles a banner's dismissal: it runs the dismiss and hide callbacks, hides the shared banner
 * state, then focuses the first OTP field and shows the soft keyboard so typing can resume.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

internal class BannerDismissHandler(
    private val onDismissCallback: () -> Unit,
    private val onHideCallback: () -> Unit,
    private val bannerState: BannerState,
    private val focusRequesters: List<FocusRequester>,
    private val keyboardController: SoftwareKeyboardController?
) : (BannerType) -> Unit {

    override fun invoke(type: BannerType) {
        onBannerDismissed(type)
    }

    private fun onBannerDismissed(type: BannerType) {
        // Both callbacks run before the banner state is hidden.
        onDismissCallback()
        onHideCallback()
        
        bannerState.hide()
        
        // An empty requester list or a null keyboard controller skips that step.
        focusRequesters.firstOrNull()?.requestFocus()
        keyboardController?.show()
    }
}
