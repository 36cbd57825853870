/*
 * Holds a row that shows a device name under a given row kind. Unlike AccessControlSettingsItem it
 * defaults to not clickable, while visible and enabled default to true, and the overrides return
 * these stored flags unchanged.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel

class DeviceTitleItem constructor(
    override val type: AccessControlModelType,
    private val isClickable: Boolean = false,
    private val isVisible: Boolean = true,
    private val isEnabled: Boolean = true,
    override val userWrapper: AccessControlViewModel.AccessControlViewState.UserWrapper,
    val deviceName: String
) : AccessControlBaseItem {

    override fun isClickable(): Boolean {
        return isClickable
    }

    override fun isEnabled(): Boolean {
        return isEnabled
    }

    override fun isVisible(): Boolean {
        return isVisible
    }
}
