/*
 * Names the three access levels that the settings list offers.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model

enum class WindowAccessLevel {
    NONE, GUEST, OWNER
}
