package com.brabefen.luna.onboard.third.party.vm

/**
 * All flags default to false, so a fresh state shows no errors.
 */
data class ThirdPartyAccountExistUiState(
    //A common error occurred and cannot proceed
    val showCommonError: Boolean = false,
    //Third-party accounts cannot be authenticated
    val unableAuthenticate: Boolean = false,
    val isShowFrequentOperation: Boolean = false,
    val isShowAttemptsReachLimit: Boolean = false,
    //login method
    val isWechatInstalled: Boolean = false,
    val isSupportGoogleLogin: Boolean = false,
)
