package com.brabefen.luna.ui.settings.accessManagement.model

import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel

/**
 * A row in the access control list. Each implementation returns its own constructor flags from
 * isClickable, isEnabled and isVisible.
 */
interface AccessControlBaseItem {
    /**
     * Item's type.
     */
    val type: AccessControlModelType

    val userWrapper: AccessControlViewModel.AccessControlViewState.UserWrapper

    /**
     * Flag for whether the item can be clicked.
     */
    fun isClickable(): Boolean

    /**
     * Flag for item's active state.
     */
    fun isEnabled(): Boolean

    /**
     * Flag to determine item visibility.
     */
    fun isVisible(): Boolean
}
