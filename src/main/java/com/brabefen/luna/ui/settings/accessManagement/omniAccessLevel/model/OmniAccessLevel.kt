/*
 * The three access levels that a row can show, select or stage.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model

enum class OmniAccessLevel {
    NONE,
    GUEST,
    OWNER
}
