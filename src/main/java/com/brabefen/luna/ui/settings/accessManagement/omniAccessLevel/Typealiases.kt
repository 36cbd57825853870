/*
 * Names the list row type for access levels: a ListItemModel keyed by an
 * OmniAccessLevelItemIdentifier and carrying OmniAccessLevelListItemData.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelListItemData

typealias ListOmniAccessState = ListItemModel<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>
