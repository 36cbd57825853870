/*
 * Lists the titles a module setting row can show.
 */
package com.brabefen.luna.ui.settings.enrollment.model

enum class SettingTitle {
    YALE_REMOVABLE_MODULE,
    ENTRY_CODE_MANAGEMENT
}
