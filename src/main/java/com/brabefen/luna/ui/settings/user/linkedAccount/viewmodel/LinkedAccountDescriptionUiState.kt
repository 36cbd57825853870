/*
 * Holds the linked-account description screen's state: the account shown, the list of linked
 * platforms, a pending UI event and a step token.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel

import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel

data class LinkedAccountDescriptionUiState(
    val linkedAccountList: List<LinkedAccountModel> = listOf(),
    val linkedAccount: LinkedAccountModel,
    val uiEvent: LinkedAccountUiEvent? = null,
    val stepToken: String = "",
)
