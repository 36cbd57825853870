/*
 * Row keys, one per OmniAccessLevel, which the builder pairs with its rows.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model

enum class OmniAccessLevelItemIdentifier {
    ID_NONE,
    ID_GUEST,
    ID_OWNER
}
