/*
 * Immutable screen state for a one-time-code step. stringList starts as six empty slots, and
 * OneTimeEvent.NONE means no event is pending.
 */
package com.brabefen.luna.onboard.common.vm

data class OTPUiState(
    val stringList: List<String> = listOf("", "", "", "", "", ""),
    val isBannerShown: Boolean = false,
    val countTime: String ="",
    val isShowFrequentOperation: Boolean = false,
    val showCommonErrorAlert: Boolean = false,
    val verifying: Boolean = false,
    val oneTimeEvent: OnboardVerifyViewModel.OneTimeEvent = OnboardVerifyViewModel.OneTimeEvent.NONE,
    val incorrectVerifyCode: Boolean = false,
    val resending: Boolean = false,
    val isQuitDialogShown: Boolean = false,
) {

    companion object {
        /**
         * Returns a state with every default, the same as calling the constructor with no
         * arguments.
         */
        fun initState() = OTPUiState()
    }
}
