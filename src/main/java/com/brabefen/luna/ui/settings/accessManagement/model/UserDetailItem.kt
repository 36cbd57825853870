/*
 * Wraps a UserWrapper as an AccessControlBaseItem whose click, enabled and visible flags are fixed
 * when the item is built.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel

/**
 * By default the item is not clickable but is visible and enabled; each interface method just
 * returns the private flag of the same name.
 */
class UserDetailItem(
    override val type: AccessControlModelType,
    private val isClickable: Boolean = false,
    private val isVisible: Boolean = true,
    private val isEnabled: Boolean = true,
    override val userWrapper: AccessControlViewModel.AccessControlViewState.UserWrapper) :
    AccessControlBaseItem {

    override fun isClickable(): Boolean = isClickable

    override fun isEnabled(): Boolean = isEnabled

    override fun isVisible(): Boolean = isVisible
}
