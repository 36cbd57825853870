/*
 * Row payload: the level that a row stands for, plus the view attributes that the builder works
 * out for it.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

sealed class OmniAccessLevelListItemData {
    data class AccessLevelItemData(
        val level: OmniAccessLevel,
        val attributes: ViewAttributes
    ) : OmniAccessLevelListItemData()
}
