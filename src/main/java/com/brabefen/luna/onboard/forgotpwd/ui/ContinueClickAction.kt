/*
 * Handles a Continue click. It clears focus first, then takes one of two paths: for an invalid
 * number it shows a negative banner and calls the optional onInvalid callback, and otherwise it
 * passes the number, prefixed with the selected region's dial code, to onValidPhone.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.PhoneStatus
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdUiState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

class ContinueClickAction(
    val manager: FocusManager,
    val banner: BannerState,
    val invalidPhoneMessage: String,
    val onInvalid: (() -> Unit)?,
    val uiState: ForgotMyPwdUiState,
    val onValidPhone: (String) -> Unit,
    val phoneState : MutableState<PhoneState>
) : () -> Unit {
    override fun invoke(): Unit = this.onContinue()
}

private fun ContinueClickAction.onContinue() {
    manager.clearFocus()
    // Only NotValid leads to the error path, and every other status goes on. With dial code "+1"
    // and number "5550100" the callback gets "+15550100"; with no country list or no match it gets
    // just the number.
    if (phoneState.value.phoneStatus() == PhoneStatus.NotValid) {
        banner.showBanner(
            content = invalidPhoneMessage, bannerType = BannerType.NEGATIVE_BANNER,
            showRightIconButton = true
        )
        onInvalid?.invoke()
    } else {
        // Prefix the number with the dial code of the selected region, if known
        onValidPhone(uiState.countryList?.find { it.code == phoneState.value.regionCode }?.dialCode.orEmpty() + phoneState.value.phoneNumber)
    }
}
