/*
 * Immutable screen state holding the linked account list, an optional pending UI event (null when
 * none) and a step token, all defaulted.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel

import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel

data class LinkedAccountListUiState(val linkedAccountList: List<LinkedAccountModel> = emptyList(),
                                    val uiEvent: LinkedAccountUiEvent? = null,
                                    val stepToken: String = ""
)
