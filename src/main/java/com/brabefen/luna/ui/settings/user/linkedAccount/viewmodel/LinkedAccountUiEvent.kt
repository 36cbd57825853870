/*
 * Sealed set of one loading indicator and several dialogs and banners for linking and delinking;
 * because it is sealed, a when expression over it can be checked for exhaustiveness.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel

import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel

sealed class LinkedAccountUiEvent {
    data object ShowLoadingProgress: LinkedAccountUiEvent()

    data object DelinkingProcessingDialog: LinkedAccountUiEvent()

    data object LinkingProcessingDialog: LinkedAccountUiEvent()

    data object DelinkSuccessBanner: LinkedAccountUiEvent()

    data object FailedToDelinkErrorBanner: LinkedAccountUiEvent()

    /**
     * Carries the account this delink confirmation refers to.
     */
    data class DelinkConfirmDialog(val linkedAccount: LinkedAccountModel): LinkedAccountUiEvent()

    data object UnableToAuthenticateErrorBanner: LinkedAccountUiEvent()

    data object FailedToLinkErrorBanner: LinkedAccountUiEvent()

    /**
     * Carries the login type whose linking attempt this dialog reports.
     */
    data class UnableToLinkErrorDialog(val type: LoginType): LinkedAccountUiEvent()

    data object CommonErrorDialog: LinkedAccountUiEvent()

    data object LinkedSuccessBanner: LinkedAccountUiEvent()
}
