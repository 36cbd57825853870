package com.brabefen.luna.ui.settings.accessManagement.model

import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel

/**
 * Defaults to a visible, enabled, non-clickable row; callers must supply only type and
 * userWrapper.
 */
class UserDetailItem(
    override val type: AccessControlModelType,
    override val isClickable: Boolean = false,
    override val isVisible: Boolean = true,
    override val isEnabled: Boolean = true,
    override val userWrapper: AccessControlViewModel.AccessControlViewState.UserWrapper) :
    AccessControlBaseItem
