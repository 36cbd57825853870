/*
 * Builds the submit click handler. It first clears focus. If the phone status is Valid, it submits
 * the dial code, phone number and password. Otherwise it shows a negative banner with a right icon
 * button and the given message.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.ui.focus.FocusManager
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.PhoneStatus
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.utils.phone.CountryBean
import com.pelnetro.design.composables.banner.BannerType

/**
 * 提交按钮点击事件
 */
fun SubmitAction(
    focusManager: FocusManager,
    phoneState: PhoneState,
    uiState: LoginScreenUIState,
    submit: (
        code: String,
        phone: String,
        password: String,
    ) -> Unit,
    passwordState: SinglePasswordState,
    bannerState: BannerState,
    message: String,
): () -> Unit {
    return {
        focusManager.clearFocus()
        if (phoneState.phoneStatus() == PhoneStatus.Valid) {
            // The dial code comes from the first country whose code equals the phone's region
            // code. If the country list is null or no country matches, an empty code is sent
            // instead.
            submit.invoke(
                /* code = */uiState.countryList?.firstOrNull { it.code == phoneState.regionCode }?.dialCode
                    ?: "", /* phone = */
                phoneState.phoneNumber, /* password = */
                passwordState.password
            )
        } else {
            bannerState.showBanner(
                content = message,
                bannerType = BannerType.NEGATIVE_BANNER,
                showRightIconButton = true,
            )
        }
    }
}
