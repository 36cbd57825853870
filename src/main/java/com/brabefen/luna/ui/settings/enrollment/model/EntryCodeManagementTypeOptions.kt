/*
 * Lists the options for how entry codes are managed.
 */
package com.brabefen.luna.ui.settings.enrollment.model

enum class EntryCodeManagementTypeOptions {
    YALE, EXTERNALSYSTEM
}
