/*
 * Sealed set of two user actions: open one linked account's description screen, or start linking a
 * third-party login of a given type.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel

import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel

sealed class LinkedAccountEvent {
    data class NavigateToDescriptionScreen(val linkedAccount: LinkedAccountModel): LinkedAccountEvent()
    data class LinkToThirdParty(val type: LoginType): LinkedAccountEvent()
}
